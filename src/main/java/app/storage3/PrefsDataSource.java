/*
 * Folder-name source that prefers a set saved in the default SharedPreferences under the key named
 * by the pageFoldersKey string. It converts that set from a Java set to an immutable Scala set,
 * and falls back to the base class's resource array when no set is saved.
 */
package app.storage3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.resources.ResIds;


import java.io.Serializable;
import java.util.Set;

import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;

import scala.Option$;

import scala.collection.JavaConverters$;
import scala.collection.TraversableOnce;

public class PrefsDataSource extends SourceBase {
    public PrefsDataSource(Context context) {
        super(context);
    }

    // The folder set saved in preferences, or the resource defaults when none is saved.
    @Override
    public scala.collection.immutable.Set<String> loadSet() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(super.getContext());
        // A saved but empty set is still Some and yields an empty result rather than the defaults;
        // only an absent key falls back.
        return Option$.MODULE$.apply(preferences.getStringSet(super.getContext().getString(ResIds.pageFoldersKey), null))
                .map(new StringSetToSet())
                .getOrElse(new DefaultSet());
    }

    final class DefaultSet extends AbstractFunction0<scala.collection.immutable.Set<String>> implements Serializable {
        @Override
        public final scala.collection.immutable.Set<String> apply() {
            return loadDefaultSet();
        }
    }

    final class StringSetToSet extends AbstractFunction1<Set<String>, scala.collection.immutable.Set<String>> implements Serializable {
        @Override
        public final scala.collection.immutable.Set<String> apply(Set<String> from) {
            return ((TraversableOnce) JavaConverters$.MODULE$.asScalaSetConverter(from).asScala()).toSet();
        }
    }

    public scala.collection.immutable.Set loadDefaultSet() {
        // Calls the base loadSet, not this override, so DefaultSet reads the resource array
        // instead of reading preferences again.
        return super.loadSet();
    }
}
