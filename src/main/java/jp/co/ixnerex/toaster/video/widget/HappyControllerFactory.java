/*
 * Function from a Context to a new HappyMediaController; MediaControllerFactory picks it when
 * layout support exists and the SDK level is 28 or higher.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;

import java.io.Serializable;

public final class HappyControllerFactory extends scala.runtime.AbstractFunction1<Context, ThrottledMediaController> implements Serializable {
    public HappyControllerFactory() { }

    @Override
    public final ThrottledMediaController apply(Context context) {
        return new HappyMediaController(this, context);
    }
}
