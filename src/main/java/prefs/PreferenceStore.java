package prefs;

import android.content.SharedPreferences;

import c5.x1_2;

import d5.o2_2;

import java.io.Serializable;

import app.logging.TaggedLogger;

import p5.l_2;
import p5.s_2;
import p5.w_2;
import p5.x_2;

import y4.a1_2;
import y4.b1_2;
import y4.g0_2;
import y4.g1_2;
import y4.i2_2;
import y4.k1_2;
import y4.x0_2;

import z4.b3_2;
import z4.h3_2;
import z4.j3_2;
import z4.n2_2;

/**
 * Keeps prefixed keys mapped to encoded entries in SharedPreferences; every write commits at once.
 */
public class PreferenceStore implements SettingsStore {
  private final TaggedLogger logger;
  private final EntryAllocator allocator;
  private final EntryStoreFactory entryFactory;
  public final SharedPreferences prefs;

  public PreferenceStore(SharedPreferences prefs) {
    this.prefs = prefs;
    // Defaults are set up before the allocator is built; the logger and factory are still null at
    // this point.
    SettingsStoreDefaults.init(this);
    logger = TaggedLogger.forObject(this);
    entryFactory = EntryStoreFactory.MODULE$;
    allocator = new EntryAllocator() {
      {
        EntryFactory.register(this);
      }

      @Override
      public EntryValue newEntry(int channel) {
        return EntryFactory.createEntry(this, channel);
      }

      @Override
      public int nextSerial() {
        // The counter lives under the reserved "!!" prefix, so findAll, which only picks up "s!"
        // keys, never sees it and compaction cannot remove it.
        String key = new o2_2().Q3(ReservedKeys.MODULE$.getPrefix()).Q3("serial").toString();
        // A missing counter reads as 0, so the first serial is 1; each call commits the counter
        // before returning.
        int next = prefs.getInt(key, 0) + 1;
        class SerialWriter extends l_2 implements Serializable {
          public static final long serialVersionUID = 0L;

          public final void apply(SharedPreferences.Editor editor) {
            editor.putInt(key, next);
          }

          @Override
          public final Object apply_2(Object v1) {
            apply((SharedPreferences.Editor) v1);
            return w_2.b;
          }
        };
        edit(new SerialWriter());
        return next;
      }
    };
  }

  private a1_2<EntryValue> loadEntry(String key) {
    return KeyPrefixer.MODULE$.findKey(key).m(new LoadEntryFunction(this));
  }

  private EntryAllocator getAllocator() {
    return allocator;
  }

  // Stored entries whose key carries the prefix and whose value decodes to an entry.
  private j3_2<i2_2<String, EntryValue>> findAll() {
    final class EntryPairFunction extends s_2<i2_2<String, Object>, i2_2<String, EntryValue>> implements Serializable {

      @Override
      public final boolean isDefinedAt(i2_2<String, Object> entry) {

        if (entry != null) {
          String key = entry.c();
          Object value = entry.e();
          // Values that are not strings or do not decode are left out, not deleted.
          if (KeyPrefixer.MODULE$.hasPrefix(key) && (value instanceof String)) {
            String str = (String) value;
            a1_2<EntryValue> option = EntryCodec.MODULE$.unapply(str);
            if (!option.isEmpty()) {
              return true;
            }
          }
        }
        return false;
      }

      @Override
      public final <A1 extends i2_2<String, Object>, B1> B1 applyOrElse(A1 entry, g0_2<A1, B1> fallback) {
        if (entry != null) {
          String key = entry.c();
          Object value = entry.e();
          if (KeyPrefixer.MODULE$.hasPrefix(key) && (value instanceof String)) {
            String encoded = (String) value;
            a1_2<EntryValue> option = EntryCodec.MODULE$.unapply(encoded);
            if (!option.isEmpty()) {
              EntryValue entryValue = option.o();
                return (B1) k1_2.MODULE$.a(g1_2.MODULE$.o(key), entryValue);
            }
          }
        }
        return fallback.apply_2(entry);
      }
    };

    // Results come from a snapshot taken by getAll, so writes made later are not seen.
    return (j3_2) ((b3_2) n2_2.MODULE$.e(prefs.getAll()).a()).toSeq_2()
        .collect(new EntryPairFunction(), h3_2.MODULE$.g());
  }

  @Override
  public void update(String key0, int channel) {
    // A null key finds no prefixed key, so nothing is written.
    KeyPrefixer.MODULE$.findKey(key0).foreach(new UpdateAction(this, key0, channel));
  }

  @Override
  public a1_2<Object> get(String key) {
    final class ValueGetter extends l_2 implements Serializable {

      @Override
      public final Object apply_2(Object entry) {
        return x_2.f(channelOf((EntryValue) entry));
      }

      public final int channelOf(EntryValue entryValue) {
        return entryValue.getChannel();
      }
    };

    return loadEntry(key).r(new ValueGetter());
  }

  public static final class UpdateAction extends l_2 implements Serializable {
    private final PreferenceStore store;
    private final String key0;
    public final int channel;

    public UpdateAction(PreferenceStore store, String key0, int channel) {
      this.store = store;
      this.key0 = key0;
      this.channel = channel;
    }

    @Override
    public final Object apply_2(Object v1) {
      write((String) v1);
      return w_2.b;
    }

    public final void write(String fullKey) {
      store.getLogger().info(new x1_2(g1_2.MODULE$.x("update(): %s <- %s"))
          .format(g1_2.MODULE$.d(new Object[] { x_2.f(channel), key0 })));
      store.edit(new WriteEntryAction(this, fullKey));
    }

    public PreferenceStore getStore() {
      return store;
    }

    public static final class WriteEntryAction extends l_2 implements Serializable {
      private final PreferenceStore.UpdateAction action;
      private final String fullKey;

      public WriteEntryAction(PreferenceStore.UpdateAction action, String fullKey) {
        this.action = action;
        this.fullKey = fullKey;
      }

      @Override
      public final Object apply_2(Object v1) {
        apply((SharedPreferences.Editor) v1);
        return w_2.b;
      }

      public final void apply(SharedPreferences.Editor editor) {
        // Channel 0 removes the entry instead of storing it, so get then returns empty.
        if (action.channel == 0) {
          editor.remove(fullKey);
        } else {
          // Every write makes a new entry with the next serial and the current time, so a counter
          // write and an entry write each commit.
          editor.putString(fullKey, action.getStore().keyForEntry(action.channel));
        }
      }
    }
  }

  @Override
  public void compact() {
    j3_2<i2_2<String, EntryValue>> map = findAll();
    // Entries the keep filter rejects are removed; the filter is built from the full set so it can
    // compare entries against each other.
    j3_2<i2_2<String, EntryValue>> purge = (j3_2) map.filterNot(getEntryFactory().createStore().keepFilter(map));
    getLogger().info((new x1_2(g1_2.MODULE$.x("compact(): discarding %s / %s.")))
        .format(g1_2.MODULE$.d(new Object[] {
            x_2.f(purge.size()), x_2.f(map.size()) })));
    // No commit happens when there is nothing to remove.
    if (purge.nonEmpty()) {
      edit(new CompactAction(this, purge));
    }
  }

  public static final class CompactAction extends l_2 implements Serializable {
    private final j3_2 entries;

    public CompactAction(PreferenceStore store, j3_2 entries) {
      this.entries = entries;
    }

    public final void apply(SharedPreferences.Editor editor) {
      entries.foreach(new RemoveEntryAction(this, editor));
    }

    @Override
    public final Object apply_2(Object v1) {
      apply((SharedPreferences.Editor) v1);
      return w_2.b;
    }

    public static final class RemoveEntryAction extends l_2<i2_2<String, EntryValue>, SharedPreferences.Editor>
            implements Serializable {

      private final SharedPreferences.Editor editor;

      public RemoveEntryAction(PreferenceStore.CompactAction action, SharedPreferences.Editor editor) {
        this.editor = editor;
      }

      @Override
      public final SharedPreferences.Editor apply_2(i2_2<String, EntryValue> entry) {
        return editor.remove(entry.c());
      }
    }
  }

  @Override
  public int rank(String key) {
    return SettingsStoreDefaults.rank(this, key);
  }

  public EntryStoreFactory getEntryFactory() {
    return this.entryFactory;
  }

  public void edit(g0_2<SharedPreferences.Editor, w_2> block) {
    SharedPreferences.Editor editor = prefs.edit();
    block.apply_2(editor);
    // commit is synchronous; a failure returns false, which is ignored here.
    editor.commit();
  }

  public String keyForEntry(int channel) {
    return EntryCodec.MODULE$.apply(getAllocator().newEntry(channel));
  }

  public TaggedLogger getLogger() {
    return logger;
  }

  public static final class LoadEntryFunction extends l_2<String, a1_2<EntryValue>> implements Serializable {
    private final PreferenceStore store;

    public LoadEntryFunction(PreferenceStore store) {
      this.store = store;
    }

    @Override
    public final a1_2<EntryValue> apply_2(String key) {
      // A stored value that does not decode is read as empty, not as an error.
      return b1_2.MODULE$.a(this.store.prefs.getString(key, null)).w(new HasEntryPredicate(this)).c(new EntryGetter(this));
    }

    public static final class HasEntryPredicate extends l_2 implements Serializable {
      private final PreferenceStore.LoadEntryFunction owner;


      public HasEntryPredicate(PreferenceStore.LoadEntryFunction owner) {
        this.owner = owner;
      }

      public final boolean isPresent(String encoded) {
        return !EntryCodec.MODULE$.unapply(encoded).isEmpty();
      }

      @Override
      public final Object apply_2(Object v1) {
        return x_2.a(isPresent((String) v1));
      }
    }

    public static final class EntryGetter extends l_2<String, EntryValue> implements Serializable {
      private final PreferenceStore.LoadEntryFunction owner;

      public EntryGetter(PreferenceStore.LoadEntryFunction owner) {
        this.owner = owner;
      }

      @Override
      public final EntryValue apply_2(String key) {
        a1_2<EntryValue> match0 = EntryCodec.MODULE$.unapply(key);
        if (match0.isEmpty()) {
          // Cannot happen after HasEntryPredicate, which checks the same decode first.
          throw new x0_2(key);
        }
        return match0.o();
      }
    }
  }

  public static class KeyPrefixer {
    public static KeyPrefixer MODULE$ = null;

    private final String prefix;

    static {
      new KeyPrefixer();
    }

    public KeyPrefixer() {
      MODULE$ = this;
      // Prefix that sets stored entries apart from reserved keys ("!!") and other preferences;
      // "abc" is stored as "s!abc".
      prefix = "s!";
    }

    public String getPrefix() {
      return prefix;
    }

    public String prefixKey(String index) {
      return new o2_2().Q3(getPrefix()).Q3(index).toString();
    }

    public a1_2<String> findKey(String key0) {
      return b1_2.MODULE$.a(key0).r(new KeyPrefixMapper());
    }

    public boolean hasPrefix(String key) {
      return key.startsWith(getPrefix());
    }

    public static final class KeyPrefixMapper extends l_2<String, String> implements Serializable {

      @Override
      public final String apply_2(String v1) {
        return KeyPrefixer.MODULE$.prefixKey(v1);
      }
    }
  }
}
