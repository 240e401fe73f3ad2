/*
 * Base for tasks that produce a Drawable from FolderContents and show it in one ImageView.
 * Subclasses supply the loading work, and onPostExecute puts the result into the view given at
 * construction.
 */
package app.storage2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import jp.co.ixnerex.toolbox.os.SimpleAsyncTask;

public abstract class ThumbnailLoadTask extends SimpleAsyncTask<FolderContents, scala.runtime.BoxedUnit, Drawable> {
    final private ImageView imageView;

    @Override
    public void onPostExecute(Drawable icon) {
        // A null result is passed through unchanged, which clears the view's image.
        targetView().setImageDrawable(icon);
    }

    public ThumbnailLoadTask(ImageView view) {
        imageView = view;
    }

    public ImageView targetView()
    {
        return imageView;
    }
}
