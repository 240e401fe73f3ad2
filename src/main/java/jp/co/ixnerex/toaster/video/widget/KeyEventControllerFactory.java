/*
 * Function from a Context to a new KeyEventMediaController; MediaControllerFactory picks it when
 * there is no layout support but the action bar is supported.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;

import java.io.Serializable;

import jp.co.ixnerex.drm.android.video.detail.DebouncedMediaController;

public final class KeyEventControllerFactory extends scala.runtime.AbstractFunction1<Context, DebouncedMediaController> implements Serializable {
    public KeyEventControllerFactory() { }

    @Override
    public final DebouncedMediaController apply(Context context) {
        return new KeyEventMediaController(this, context);
    }
}
