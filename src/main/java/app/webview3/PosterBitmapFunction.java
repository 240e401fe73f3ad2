/*
 * Scala function that decodes the poster placeholder drawable into a Bitmap using the activity's
 * resources; VideoChromeHelper.getPosterBitmap returns null instead when the fragment has no
 * activity.
 */
package app.webview3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Serializable;

import app.resources.DrawableIds;
import scala.runtime.AbstractFunction1;

public final class PosterBitmapFunction extends AbstractFunction1<androidx.fragment.app.FragmentActivity, Bitmap> implements Serializable {
    public PosterBitmapFunction(VideoHost outer) {
    }

    @Override
    public final Bitmap apply(androidx.fragment.app.FragmentActivity activity) {
        return BitmapFactory.decodeResource(activity.getResources(), DrawableIds.posterPlaceholder);
    }
}
