/*
 * Function from a Context to a new LegacyHappyMediaController; MediaControllerFactory picks it
 * when layout support exists on SDK levels below 28, for example 27.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;

import java.io.Serializable;

import jp.co.ixnerex.drm.android.video.detail.DebouncedMediaController;

public final class LegacyHappyControllerFactory extends scala.runtime.AbstractFunction1<Context, DebouncedMediaController> implements Serializable {
    public LegacyHappyControllerFactory() { }

    @Override
    public final DebouncedMediaController apply(Context context) {
        return new LegacyHappyMediaController(this, context);
    }
}
