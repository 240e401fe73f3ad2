/*
 * Scala function that inflates the placeholder layout from an activity's inflater with no parent
 * view; VideoChromeHelper.getPlaceholderView applies it when the host fragment has an activity.
 */
package app.webview3;

import android.view.View;

import java.io.Serializable;

import app.resources.LayoutIds;
import scala.runtime.AbstractFunction1;

public final class PlaceholderViewFunction extends AbstractFunction1<androidx.fragment.app.FragmentActivity, View> implements Serializable {
    public PlaceholderViewFunction(VideoHost outer) {
    }

    @Override
    public final View apply(androidx.fragment.app.FragmentActivity activity) {
        return activity.getLayoutInflater().inflate(LayoutIds.placeholderView, null);
    }
}
