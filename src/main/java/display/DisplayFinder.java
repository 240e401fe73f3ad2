package display;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import java.util.WeakHashMap;

public final class DisplayFinder {

    /**
     * Keyed weakly by context, so an entry can be dropped once nothing else holds that context;
     * the finder holds only the application context.
     */
    private static final WeakHashMap<Context, DisplayFinder> instances = new WeakHashMap<Context, DisplayFinder>();

    private final Context context;

    private DisplayFinder(Context context) {
        super();
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
    }

    public static DisplayFinder getInstance(Context context) {
        // Locking the map makes lookup and insert one step, so two threads never create two
        // finders for one context.
        synchronized (instances) {
            DisplayFinder finder = instances.get(context);
            if (finder == null) {
                finder = new DisplayFinder(context);
                instances.put(context, finder);
            }
            return finder;
        }
    }

    /** Finds Android {@link Display}s for the specified {@code category}.
     *  The result may be empty. */
    public Display[] findDisplays(String category) {
        return ((DisplayManager)context.getSystemService(Context.DISPLAY_SERVICE)).getDisplays(category);
    }
}
