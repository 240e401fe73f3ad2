/*
 * Function from a Context to a bare DebouncedMediaController; MediaControllerFactory picks it when
 * neither layout support nor the action bar is available.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;

import java.io.Serializable;

import jp.co.ixnerex.drm.android.video.detail.DebouncedMediaController;

public final class PlainControllerFactory extends scala.runtime.AbstractFunction1<Context, DebouncedMediaController> implements Serializable {
    public PlainControllerFactory() { }

    @Override
    public final DebouncedMediaController apply(Context context) {
        return new DebouncedMediaController(context);
    }
}
