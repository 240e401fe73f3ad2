package app.storage3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.resources.ResIds;

import c5.t0_2;

import java.io.Serializable;
import java.util.Set;

import p5.e_2;
import p5.l_2;

import y4.b1_2;

import z4.n2_2;
import z4.s6;

public class PrefsDataSource extends SourceBase {
    public PrefsDataSource(Context context) {
        super(context);
    }

    // The folder set saved in preferences, or the resource defaults when none is saved.
    @Override
    public t0_2<String> loadSet() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(super.getContext());
        // getStringSet returns null when nothing is saved, which selects the resource defaults.
        return b1_2.MODULE$.a(preferences.getStringSet(super.getContext().getString(ResIds.pageFoldersKey), null))
                .r(new StringSetToSet())
                .p(new DefaultSet());
    }

    final class DefaultSet extends e_2<t0_2<String>> implements Serializable {
        @Override
        public final t0_2<String> apply() {
            return loadDefaultSet();
        }
    }

    /**
     * Converts the platform string set into an immutable set.
     */
    final class StringSetToSet extends l_2<Set<String>, t0_2<String>> implements Serializable {
        @Override
        public final t0_2<String> apply_2(Set<String> from) {
            return ((s6) n2_2.MODULE$.b(from).a()).toSet_2();
        }
    }

    public t0_2 loadDefaultSet() {
        return super.loadSet();
    }
}
