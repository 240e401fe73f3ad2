package app.webview3;

import android.view.View;

import java.io.Serializable;

import app.resources.LayoutIds;
import p5.l_2;

/**
 * Inflates the placeholder view with no parent, leaving layout parameters to whoever attaches it.
 */
public final class PlaceholderViewFunction extends l_2<androidx.fragment.app.e_2, View> implements Serializable {
    public PlaceholderViewFunction(VideoHost outer) {
    }

    @Override
    public final View apply_2(androidx.fragment.app.e_2 activity) {
        return activity.getLayoutInflater().inflate(LayoutIds.placeholderView, null);
    }
}
