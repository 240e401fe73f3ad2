/*
 * Handles the Back and Menu keys for a view: Back finishes the hosting activity and Menu opens its
 * options menu. onKey reacts only to the first key-down of a press, looks the key code up in a
 * partial function of per-key actions, and runs the chosen action on the Activity obtained from
 * the view's context. A single shared instance is created when the class loads and published in
 * MODULE$.
 */
package app.player;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import binding.ViewBinder;
import binding.ViewSource;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractPartialFunction;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import scala.Option;
import scala.PartialFunction;
import scala.Function1;

public final class MenuKeyListener
        implements View.OnKeyListener {

    /**
     * Assigned by the private constructor that the static initializer runs; callers use this field
     * rather than constructing.
     */
    public static MenuKeyListener MODULE$;

    static {
        new MenuKeyListener();
    }

    private MenuKeyListener() {
        MODULE$ = this;
    }

    private final PartialFunction<Object, Function1<Activity, BoxedUnit>>
            handlers = new BackMenuKeyHandler();

    private PartialFunction<Object, Function1<Activity, BoxedUnit>>
            getHandlers()   {
        return handlers;
    }

    /**
     * lift turns the handler into a lookup that gives an empty Option for keys other than Back and
     * Menu; flatMap then runs the action only if an Activity is obtained from the view, so the
     * result is defined only when both steps succeed.
     */
    private final Option handleKey(View view, int keyCode) {
        return ((Option) getHandlers().lift()
                .apply(BoxesRunTime.boxToInteger(keyCode)))
                .flatMap(new ViewKeyAction(view));
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Repeats and key-up events return false, so holding Back finishes the activity at most
        // once per press.
        boolean action = (event.getRepeatCount() == 0) &&
                (event.getAction() == KeyEvent.ACTION_DOWN);
        // Returning true consumes the event; unhandled keys return false and pass on to other
        // listeners.
        return action && handleKey(view, keyCode).isDefined();
    }

    public static final class BackMenuKeyHandler
            extends AbstractPartialFunction<Object, Function1<Activity, BoxedUnit>>
            implements Serializable {

        public final boolean isBackOrMenu(int key)       {
            return key == KeyEvent.KEYCODE_BACK || key == KeyEvent.KEYCODE_MENU;
        }

        /**
         * Picks the action for Back or Menu; any other key goes to default0, the fallback supplied
         * by the caller such as lift.
         */
        public final Object
                dispatch(int key, Function1 default0) {
            if (key == KeyEvent.KEYCODE_BACK) {
                return new FinishActivityAction();
            } else if (key == KeyEvent.KEYCODE_MENU) {
                return new OpenMenuAction();
            }
            return default0.apply(BoxesRunTime.boxToInteger(key));
        }

        @Override
        public final boolean isDefinedAt(Object k) {
            return isBackOrMenu(BoxesRunTime.unboxToInt(k));
        }

        @Override
        public final Object
                applyOrElse(Object k, Function1 default0) {
            return dispatch(BoxesRunTime.unboxToInt(k), default0);
        }

        private final class FinishActivityAction
                extends AbstractFunction1
                implements Serializable {

            public void finishActivity(Activity activity) {
                activity.finish();
            }

            @Override
            public final Object apply(Object o) {
                finishActivity((Activity) o);
                return BoxedUnit.UNIT;
            }
        }

        private final class OpenMenuAction
                extends AbstractFunction1
                implements Serializable {
            public void openMenu(Activity activity) {
                activity.openOptionsMenu();
            }

            @Override
            public final Object apply(Object o) {
                openMenu((Activity) o);
                return BoxedUnit.UNIT;
            }
        }
    }

    public static final class ViewKeyAction
            extends AbstractFunction1<Function1<Activity, BoxedUnit>, Option<BoxedUnit>>
            implements Serializable {

        private final View view;

        public ViewKeyAction(View v) {
            this.view = v;
        }

        private final class ViewKeyCallback extends AbstractFunction1
                implements Serializable {

            private final Function1
                    action;

            public ViewKeyCallback(Function1 action) {
                this.action = action;
            }

            public void perform(Activity a) {
                action.apply(a);
            }

            @Override
            public final Object apply(Object a) {
                perform((Activity)a);
                return BoxedUnit.UNIT;
            }
        }

        /**
         * Resolves the view's context as an Activity through ViewBinder and, if that yields a
         * value, wraps the action in a callback that runs it on that Activity.
         */
        @Override
        public final Option<BoxedUnit>
                apply(Function1<Activity, BoxedUnit> action) {
            return ViewBinder.MODULE$.of(view.getContext()).as(scala.reflect.ClassTag$.MODULE$.apply(Activity.class),
                    ViewSource.MODULE$.evidence()).map(new ViewKeyCallback(action));
        }
    }
}
