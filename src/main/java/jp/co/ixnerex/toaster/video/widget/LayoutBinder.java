/*
 * Singleton that decides whether a media controller gets the extra panel layout, and builds it.
 * bindLayouts reuses an existing panel or creates one through ControllerLayoutSupplier, installs
 * thumbnails, and lets SideLayoutController attach or hide the side views. It then binds the
 * controller buttons to the attached view through ViewBinder. A controller with no existing panel
 * gets nothing when neither the widget settings nor the selection state call for the layout.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;
import android.widget.MediaController;

import prefs.SelectionStateFactory;
import prefs.WidgetSettingsFactory;
import resources.Ids;
import resources.Layouts;
import scala.Option;
import scala.None$;
import scala.Some;

/**
 * レイアウトのバインダー・クラスです。
 */
public final class LayoutBinder {
    /**
     *コンストラクタです。
     */
    private LayoutBinder() {
        super();
        // MODULE$ is set inside the constructor as well as by the static initializer, so the
        // single instance can be reached as soon as construction starts.
        MODULE$ = this;
    }

    public static LayoutBinder MODULE$ = new LayoutBinder();

    /**
     * レイアウトをサポートするかどうか判断します。
     */
    public boolean hasLayoutSupport(Context context) {
        // True when the widget settings are enabled or the selection is not the system one; new
        // settings and selection objects are created on each call.
        return WidgetSettingsFactory.MODULE$
                .createWidgetSettings(context).isEnabled()
                || SelectionStateFactory.MODULE$.create(context).isNotSystem();
    }

    /**
     * {@link MediaController}用のパネルを生成する。
     */
    public final MediaControllerPanel newBinding(final MediaController controller) {
        return new MediaControllerPanel(Layouts.controllerPanel,
                Ids.controllerPanel, controller);
    }

    /**
     * コントローラーに追加すべきLayoutを見つけバインドする。
     * 
     * @param concrete
     *            {@link MediaController}の実装
     * @param existing
     *            既に存在するレイアウト
     * @return 配置したレイアウト。配置しない場合は空
     */
    public Option<MediaControllerPanel> bindLayouts(
            final MediaController concrete,
            Option<MediaControllerPanel> existing) {
        final Context context = concrete.getContext();
        Option result;
        // An existing panel is always rebound, even if support has since been turned off, because
        // hasLayoutSupport is only checked when no panel exists.
        if (existing.isEmpty() && !hasLayoutSupport(context)) {
            result = None$.MODULE$;
        } else {
            MediaControllerPanel masterLayout = existing
                    .getOrElse(new ControllerLayoutSupplier(concrete));
            ThumbnailInstaller.MODULE$.install2(masterLayout);
            SideLayoutController sideViewsController = new SideLayoutController(
                    masterLayout);
            // attachSideViews yields at most one view, and foreach runs the ViewBinder only when
            // that result is Some.
            sideViewsController.attachSideViews().foreach(new ViewBinder(concrete, masterLayout, sideViewsController));
            result = new Some<MediaControllerPanel>(masterLayout);
        }
        return result;
    }
}
