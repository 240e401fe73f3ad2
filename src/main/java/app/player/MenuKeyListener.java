package app.player;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import binding.ViewBinder;
import binding.ViewSource;

import java.io.Serializable;

import p5.l_2;
import p5.s_2;
import p5.w_2;
import p5.x_2;

import y4.a1_2;
import y4.e1;
import y4.g0_2;

/**
 * Key listener that finishes the activity on Back and opens its options menu on Menu, resolving
 * the activity from the view's context.
 */
public final class MenuKeyListener
        implements View.OnKeyListener {

    /**
     * Singleton instance, set by the constructor that the static initializer runs once.
     */
    public static MenuKeyListener MODULE$;

    static {
        new MenuKeyListener();
    }

    private MenuKeyListener() {
        MODULE$ = this;
    }

    private final e1<Object, g0_2<Activity, w_2>>
            handlers = new BackMenuKeyHandler();

    private e1<Object, g0_2<Activity, w_2>>
            getHandlers()   {
        return handlers;
    }

    /**
     * Keys without a handler yield an empty result, so onKey returns false and the event
     * propagates.
     */
    private final a1_2 handleKey(View view, int keyCode) {
        return ((a1_2) getHandlers().lift()
                .apply_2(x_2.f(keyCode)))
                .m(new ViewKeyAction(view));
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the first ACTION_DOWN is handled; repeats and key-ups fall through unconsumed.
        boolean action = (event.getRepeatCount() == 0) &&
                (event.getAction() == KeyEvent.ACTION_DOWN);
        return action && handleKey(view, keyCode).q();
    }

    /**
     * Partial handler defined only for Back and Menu; any other key goes to the supplied default.
     */
    public static final class BackMenuKeyHandler
            extends s_2<Object, g0_2<Activity, w_2>>
            implements Serializable {

        public final boolean isBackOrMenu(int key)       {
            return key == KeyEvent.KEYCODE_BACK || key == KeyEvent.KEYCODE_MENU;
        }

        public final Object
                dispatch(int key, g0_2 default0) {
            if (key == KeyEvent.KEYCODE_BACK) {
                return new FinishActivityAction();
            } else if (key == KeyEvent.KEYCODE_MENU) {
                return new OpenMenuAction();
            }
            return default0.apply_2(x_2.f(key));
        }

        @Override
        public final boolean isDefinedAt(Object k) {
            return isBackOrMenu(x_2.y(k));
        }

        @Override
        public final Object
                applyOrElse(Object k, g0_2 default0) {
            return dispatch(x_2.y(k), default0);
        }

        private final class FinishActivityAction
                extends l_2
                implements Serializable {

            public void finishActivity(Activity activity) {
                activity.finish();
            }

            @Override
            public final Object apply_2(Object o) {
                finishActivity((Activity) o);
                return w_2.b;
            }
        }

        private final class OpenMenuAction
                extends l_2
                implements Serializable {
            public void openMenu(Activity activity) {
                activity.openOptionsMenu();
            }

            @Override
            public final Object apply_2(Object o) {
                openMenu((Activity) o);
                return w_2.b;
            }
        }
    }

    /**
     * Runs the chosen action against the Activity behind the view's context; if that context is
     * not an Activity nothing runs.
     */
    public static final class ViewKeyAction
            extends l_2<g0_2<Activity, w_2>, a1_2<w_2>>
            implements Serializable {

        private final View view;

        public ViewKeyAction(View v) {
            this.view = v;
        }

        private final class ViewKeyCallback extends l_2
                implements Serializable {

            private final g0_2
                    action;

            public ViewKeyCallback(g0_2 action) {
                this.action = action;
            }

            public void perform(Activity a) {
                action.apply_2(a);
            }

            @Override
            public final Object apply_2(Object a) {
                perform((Activity)a);
                return w_2.b;
            }
        }

        @Override
        public final a1_2<w_2>
                apply_2(g0_2<Activity, w_2> action) {
            return ViewBinder.MODULE$.of(view.getContext()).as(o5.e_2.MODULE$.r(Activity.class),
                    ViewSource.MODULE$.evidence()).r(new ViewKeyCallback(action));
        }
    }
}
