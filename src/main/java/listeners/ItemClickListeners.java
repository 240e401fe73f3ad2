package listeners;

import android.view.View;
import android.widget.AdapterView;

import scala.Function2;
import scala.runtime.BoxesRunTime;

/**
 * Adapts functions to AdapterView item-click listeners.
 */
public final class ItemClickListeners {
    public static ItemClickListeners MODULE$ = null;

    static {
        // The constructor stores itself in MODULE$, so the instance exists as soon as the class is
        // loaded.
        new ItemClickListeners();
    }

    private ItemClickListeners() {
        MODULE$ = this;
    }

    /**
     * The callback gets the AdapterView and the clicked position; the row view and id are dropped.
     */
    public AdapterView.OnItemClickListener toListener(final Function2<Object, Object, ?> callback) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is boxed because the function takes Object arguments. A Scala
                // callback still receives it as an Int.
                callback.apply(parent, BoxesRunTime.boxToInteger(position));
            }
        };
    }
}
