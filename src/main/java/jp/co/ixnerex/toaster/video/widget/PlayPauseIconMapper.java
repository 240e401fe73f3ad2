/*
 * ImageResolver that, whenever a player can be reached, ignores the requested id and returns the
 * play icon while the player is paused or the pause icon while it is playing. The player is held
 * weakly, so once it has been collected, map falls back to the requested resource id.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.MediaController;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import resources.Drawables;
import scala.Option$;

public class PlayPauseIconMapper implements MediaImageButton.ImageResolver {
    /**
     * A weak reference, so this mapper does not keep the player alive.
     */
    private final WeakReference<MediaController.MediaPlayerControl> controlRef;

    /**
     * 再生／一時停止アイコンをサポートするためのコンストラクター 再生状態をマップして、ボタンのアイコンを必要に応じて変更します。
     */
    public PlayPauseIconMapper(WeakReference<MediaController.MediaPlayerControl> playerRef) {
        this.controlRef = playerRef;
    }

    /**
     * Option(controlRef.get()) is None when the referent is gone or was null, and getOrElse then
     * runs FallbackResource to yield resId; otherwise IconForState picks the icon. The boxed
     * Integer from either branch is unboxed at the end.
     */
    @Override
    public int map(final int resId) {
        /**
         * コントローラーが無い場合、リソースIDをそのまま返却します。
         */
        final class FallbackResource extends scala.runtime.AbstractFunction0 implements Serializable {
            private final int resource;

            public FallbackResource(int resource) {
                super();
                this.resource = resource;
            }

            public final int applyInt() {
                return apply$mcI$sp();
            }

            @Override
            public final Object apply() {
                return scala.runtime.BoxesRunTime.boxToInteger(applyInt());
            }

            @Override
            public int apply$mcI$sp() {
                return resource;
            }
        }
        final class IconForState extends scala.runtime.AbstractFunction1 implements Serializable {
            @Override
            public final Object apply(Object o) {
                return scala.runtime.BoxesRunTime.boxToInteger(iconFor((MediaController.MediaPlayerControl) o));
            }

            /**
             * 再生状態に対応するアイコンを返します。
             */
            public final int iconFor(MediaController.MediaPlayerControl mc) {
                // E.g. a playing player gives Drawables.icPause, and a paused or stopped one gives
                // Drawables.icPlay.
                return !mc.isPlaying() ? Drawables.icPlay : Drawables.icPause;
            }
        }
        return scala.runtime.BoxesRunTime.unboxToInt(Option$.MODULE$.apply(controlRef.get()).map(new IconForState()).getOrElse(new FallbackResource(resId)));
    }

}
