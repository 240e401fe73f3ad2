package app.webview3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Serializable;

import app.resources.DrawableIds;
import p5.l_2;

/**
 * Loads the placeholder poster image from the activity's resources.
 */
public final class PosterBitmapFunction extends l_2<androidx.fragment.app.e_2, Bitmap> implements Serializable {
    public PosterBitmapFunction(VideoHost outer) {
    }

    @Override
    public final Bitmap apply_2(androidx.fragment.app.e_2 activity) {
        return BitmapFactory.decodeResource(activity.getResources(), DrawableIds.posterPlaceholder);
    }
}
