package binding;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.List;

import scala.Option;
import scala.collection.Iterator;
import scala.collection.Seq;
import scala.reflect.ClassTag;
import scala.runtime.BoxesRunTime;

/**
 * Builds PrefBindings from preference keys given as string resource ids.
 */
public final class PrefBindingFactory {
    public static PrefBindingFactory MODULE$ = null;

    static {
        new PrefBindingFactory();
    }

    private PrefBindingFactory() {
        MODULE$ = this;
    }

    /**
     * Looks each key (a string resource id) up on the screen as it is now; a key that is missing,
     * or not of the tag's class, is left out of the binding.
     */
    public <A extends ListPreference> PrefBinding<A> bind(PreferenceScreen screen, Seq<Object> keys, ClassTag<A> tag,
                                                          ViewSource source, DefaultPrefHandler handler) {
        final Context context = screen.getContext();
        final List<A> preferences = new ArrayList<>();
        for (Iterator<Object> it = keys.iterator(); it.hasNext(); ) {
            // Keys arrive boxed as Object and are unboxed to resource ids, then resolved to key
            // text. tag.unapply gives empty for null or another class.
            Option<A> preference = tag.unapply(screen.findPreference(context.getString(BoxesRunTime.unboxToInt(it.next()))));
            if (preference.isDefined()) {
                preferences.add(preference.get());
            }
        }
        // The list is fixed now. Preferences added to the screen later are not bound.
        return new PrefBinding<>(preferences, handler);
    }
}
