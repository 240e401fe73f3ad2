/*
 * Finds string resources by name in the app's own package, returning them as a Scala Option.
 */
package app.analytics;

import android.content.Context;

import scala.Option;
import scala.None$;
import scala.Some;

public class StringResourceLookup
{
    private final Context context;

    private int getResourceId(String name, String resType) {
        // Resources.getIdentifier returns 0 when no resource with that name and type exists, and
        // getString treats 0 as absent.
        return this.context.getResources().getIdentifier(name, resType, this.context.getPackageName());
    }

    /** Returns the string resource with the given name, if the app defines one. */
    public Option<String> getString(String name) {
        int id = getResourceId(name, "string");
        if (id != 0) {
            return new Some<java.lang.String>(this.context.getString(id));
        } else {
            return (Option<String>) (Option) None$.MODULE$;
        }
    }

    public StringResourceLookup(Context context) { this.context = context; }
}
