/*
 * Keeps a channel number per key in SharedPreferences, stored under the "s!" key prefix. update
 * builds a fresh EntryValue (channel, next serial, current time), encodes it with EntryCodec and
 * writes it, or removes the key when the channel is 0. get decodes the stored string back to its
 * channel. The serial counter is stored in the same preferences under "!!serial" and is
 * incremented and committed each time an entry is built. compact gathers every prefixed key whose
 * value decodes, keeps those the EntryStoreFactory store's filter accepts, and removes the rest in
 * one commit. Every write goes through edit.
 */
package prefs;

import android.content.SharedPreferences;

import scala.collection.immutable.StringOps;


import java.io.Serializable;

import app.logging.TaggedLogger;

import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractPartialFunction;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import scala.Option;
import scala.Option$;
import scala.Function1;
import scala.Predef$;
import scala.Tuple2;
import scala.Predef;
import scala.MatchError;

import scala.collection.Map;
import scala.collection.Seq$;
import scala.collection.Seq;
import scala.collection.JavaConverters$;

public class PreferenceStore implements SettingsStore {
  private final TaggedLogger logger;
  private final EntryAllocator allocator;
  private final EntryStoreFactory entryFactory;
  public final SharedPreferences prefs;

  public PreferenceStore(SharedPreferences prefs) {
    this.prefs = prefs;
    SettingsStoreDefaults.init(this);
    logger = TaggedLogger.forObject(this);
    entryFactory = EntryStoreFactory.MODULE$;
    // Anonymous allocator whose initialiser block hands itself to EntryFactory.register during
    // construction.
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
        // Builds "!!serial" from the ReservedKeys prefix. It does not start with "s!", so findAll
        // never returns it.
        String key = new scala.collection.mutable.StringBuilder().append(ReservedKeys.MODULE$.getPrefix()).append("serial").toString();
        // Starts at 1 when nothing is stored; for example, a stored 41 gives 42, which is written
        // back and returned.
        int next = prefs.getInt(key, 0) + 1;
        class SerialWriter extends AbstractFunction1 implements Serializable {
          public static final long serialVersionUID = 0L;

          public final void apply(SharedPreferences.Editor editor) {
            editor.putInt(key, next);
          }

          @Override
          public final Object apply(Object v1) {
            apply((SharedPreferences.Editor) v1);
            return BoxedUnit.UNIT;
          }
        };
        // Committed before returning, so building each entry costs one synchronous preference
        // write.
        edit(new SerialWriter());
        return next;
      }
    };
  }

  private Option<EntryValue> loadEntry(String key) {
    // None for a null key; otherwise reads the prefixed key and keeps the string only if
    // EntryCodec can decode it.
    return KeyPrefixer.MODULE$.findKey(key).flatMap(new LoadEntryFunction(this));
  }

  private EntryAllocator getAllocator() {
    return allocator;
  }

  // Stored entries whose key carries the prefix and whose value decodes to an entry.
  private Seq<Tuple2<String, EntryValue>> findAll() {
    // Partial function, so collect filters and maps in one pass. isDefinedAt and applyOrElse
    // repeat the same three checks and must stay in step.
    final class EntryPairFunction extends AbstractPartialFunction<Tuple2<String, Object>, Tuple2<String, EntryValue>> implements Serializable {

      @Override
      public final boolean isDefinedAt(Tuple2<String, Object> entry) {

        if (entry != null) {
          String key = entry._1();
          Object value = entry._2();
          // Values that are not strings, such as the int serial counter, are skipped.
          if (KeyPrefixer.MODULE$.hasPrefix(key) && (value instanceof String)) {
            String str = (String) value;
            Option<EntryValue> option = EntryCodec.MODULE$.unapply(str);
            if (!option.isEmpty()) {
              return true;
            }
          }
        }
        return false;
      }

      @Override
      public final <A1 extends Tuple2<String, Object>, B1> B1 applyOrElse(A1 entry, Function1<A1, B1> fallback) {
        if (entry != null) {
          String key = entry._1();
          Object value = entry._2();
          if (KeyPrefixer.MODULE$.hasPrefix(key) && (value instanceof String)) {
            String encoded = (String) value;
            Option<EntryValue> option = EntryCodec.MODULE$.unapply(encoded);
            if (!option.isEmpty()) {
              EntryValue entryValue = option.get();
                return (B1) Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(key), entryValue);
            }
          }
        }
        // Handing the pair to the fallback tells collect to leave it out.
        return fallback.apply(entry);
      }
    };

    // getAll() is converted to a Scala map and then to a sequence of (key, value) pairs, in
    // whatever order the map yields them.
    return (Seq) ((Map) JavaConverters$.MODULE$.mapAsScalaMapConverter(prefs.getAll()).asScala()).toSeq()
        .collect(new EntryPairFunction(), Seq$.MODULE$.canBuildFrom());
  }

  @Override
  public void update(String key0, int channel) {
    // A null key0 gives None, so nothing is logged or written.
    KeyPrefixer.MODULE$.findKey(key0).foreach(new UpdateAction(this, key0, channel));
  }

  @Override
  public Option<Object> get(String key) {
    final class ValueGetter extends AbstractFunction1 implements Serializable {

      @Override
      public final Object apply(Object entry) {
        return BoxesRunTime.boxToInteger(channelOf((EntryValue) entry));
      }

      public final int channelOf(EntryValue entryValue) {
        return entryValue.getChannel();
      }
    };

    return loadEntry(key).map(new ValueGetter());
  }

  /**
   * Writes one channel under an already prefixed key; key0 is kept for the log message.
   */
  public static final class UpdateAction extends AbstractFunction1 implements Serializable {
    private final PreferenceStore store;
    private final String key0;
    public final int channel;

    public UpdateAction(PreferenceStore store, String key0, int channel) {
      this.store = store;
      this.key0 = key0;
      this.channel = channel;
    }

    @Override
    public final Object apply(Object v1) {
      write((String) v1);
      return BoxedUnit.UNIT;
    }

    public final void write(String fullKey) {
      // Logs the channel, then the unprefixed key, for example "update(): 2 <- k".
      store.getLogger().info(new StringOps(Predef$.MODULE$.augmentString("update(): %s <- %s"))
          .format(Predef$.MODULE$.genericWrapArray(new Object[] { BoxesRunTime.boxToInteger(channel), key0 })));
      store.edit(new WriteEntryAction(this, fullKey));
    }

    public PreferenceStore getStore() {
      return store;
    }

    public static final class WriteEntryAction extends AbstractFunction1 implements Serializable {
      private final PreferenceStore.UpdateAction action;
      private final String fullKey;

      public WriteEntryAction(PreferenceStore.UpdateAction action, String fullKey) {
        this.action = action;
        this.fullKey = fullKey;
      }

      @Override
      public final Object apply(Object v1) {
        apply((SharedPreferences.Editor) v1);
        return BoxedUnit.UNIT;
      }

      public final void apply(SharedPreferences.Editor editor) {
        // Channel 0 clears the key instead of storing an entry, so get then returns None for it.
        if (action.channel == 0) {
          editor.remove(fullKey);
        } else {
          // keyForEntry advances and commits the serial through its own editor while this editor
          // is still open. This editor's change is committed afterwards by edit.
          editor.putString(fullKey, action.getStore().keyForEntry(action.channel));
        }
      }
    }
  }

  @Override
  public void compact() {
    Seq<Tuple2<String, EntryValue>> map = findAll();
    // Pairs for which keepFilter holds are retained, and filterNot leaves the ones to delete. A
    // new store, and so a new cutoff time, is created on every call.
    Seq<Tuple2<String, EntryValue>> purge = (Seq) map.filterNot(getEntryFactory().createStore().keepFilter(map));
    // Logs the discarded count over the total, for example "compact(): discarding 3 / 12.".
    getLogger().info((new StringOps(Predef$.MODULE$.augmentString("compact(): discarding %s / %s.")))
        .format(Predef$.MODULE$.genericWrapArray(new Object[] {
            BoxesRunTime.boxToInteger(purge.size()), BoxesRunTime.boxToInteger(map.size()) })));
    // When nothing is to be removed, no editor is opened and nothing is committed.
    if (purge.nonEmpty()) {
      edit(new CompactAction(this, purge));
    }
  }

  /**
   * Removes every listed key through the single editor that edit then commits.
   */
  public static final class CompactAction extends AbstractFunction1 implements Serializable {
    private final Seq entries;

    public CompactAction(PreferenceStore store, Seq entries) {
      this.entries = entries;
    }

    public final void apply(SharedPreferences.Editor editor) {
      entries.foreach(new RemoveEntryAction(this, editor));
    }

    @Override
    public final Object apply(Object v1) {
      apply((SharedPreferences.Editor) v1);
      return BoxedUnit.UNIT;
    }

    public static final class RemoveEntryAction extends AbstractFunction1<Tuple2<String, EntryValue>, SharedPreferences.Editor>
            implements Serializable {

      private final SharedPreferences.Editor editor;

      public RemoveEntryAction(PreferenceStore.CompactAction action, SharedPreferences.Editor editor) {
        this.editor = editor;
      }

      @Override
      public final SharedPreferences.Editor apply(Tuple2<String, EntryValue> entry) {
        return editor.remove(entry._1());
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

  /**
   * Opens an editor, lets block stage its changes, then commit() writes them synchronously on the
   * calling thread.
   */
  public void edit(Function1<SharedPreferences.Editor, BoxedUnit> block) {
    SharedPreferences.Editor editor = prefs.edit();
    block.apply(editor);
    editor.commit();
  }

  /**
   * Each call builds a new entry with a fresh serial and the current time, so two calls for the
   * same channel encode different EntryValues.
   */
  public String keyForEntry(int channel) {
    return EntryCodec.MODULE$.apply(getAllocator().newEntry(channel));
  }

  public TaggedLogger getLogger() {
    return logger;
  }

  public static final class LoadEntryFunction extends AbstractFunction1<String, Option<EntryValue>> implements Serializable {
    private final PreferenceStore store;

    public LoadEntryFunction(PreferenceStore store) {
      this.store = store;
    }

    @Override
    public final Option<EntryValue> apply(String key) {
      // Option.apply turns the null for a missing key into None. Strings EntryCodec cannot decode
      // are filtered out before they are decoded again for the result.
      return Option$.MODULE$.apply(this.store.prefs.getString(key, null)).withFilter(new HasEntryPredicate(this)).map(new EntryGetter(this));
    }

    public static final class HasEntryPredicate extends AbstractFunction1 implements Serializable {
      private final PreferenceStore.LoadEntryFunction owner;


      public HasEntryPredicate(PreferenceStore.LoadEntryFunction owner) {
        this.owner = owner;
      }

      public final boolean isPresent(String encoded) {
        return !EntryCodec.MODULE$.unapply(encoded).isEmpty();
      }

      @Override
      public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(isPresent((String) v1));
      }
    }

    public static final class EntryGetter extends AbstractFunction1<String, EntryValue> implements Serializable {
      private final PreferenceStore.LoadEntryFunction owner;

      public EntryGetter(PreferenceStore.LoadEntryFunction owner) {
        this.owner = owner;
      }

      @Override
      public final EntryValue apply(String key) {
        Option<EntryValue> match0 = EntryCodec.MODULE$.unapply(key);
        if (match0.isEmpty()) {
          // Reached only if unapply rejects a string that HasEntryPredicate, which calls the same
          // unapply, already accepted.
          throw new MatchError(key);
        }
        return match0.get();
      }
    }
  }

  /**
   * Maps caller keys into the "s!" namespace that holds stored entries.
   */
  public static class KeyPrefixer {
    public static KeyPrefixer MODULE$ = null;

    private final String prefix;

    static {
      new KeyPrefixer();
    }

    public KeyPrefixer() {
      MODULE$ = this;
      prefix = "s!";
    }

    public String getPrefix() {
      return prefix;
    }

    /**
     * For example, "vol" becomes "s!vol".
     */
    public String prefixKey(String index) {
      return new scala.collection.mutable.StringBuilder().append(getPrefix()).append(index).toString();
    }

    public Option<String> findKey(String key0) {
      // A null key gives None; any other key gives Some of the prefixed key.
      return Option$.MODULE$.apply(key0).map(new KeyPrefixMapper());
    }

    public boolean hasPrefix(String key) {
      return key.startsWith(getPrefix());
    }

    public static final class KeyPrefixMapper extends AbstractFunction1<String, String> implements Serializable {

      @Override
      public final String apply(String v1) {
        return KeyPrefixer.MODULE$.prefixKey(v1);
      }
    }
  }
}
