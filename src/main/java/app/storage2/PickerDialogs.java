/*
 * Creates PickerDialog fragments and converts their Packet to and from a Bundle. newInstance sorts
 * the root's entries with directories first, takes their paths, creates any missing directory for
 * each path, and stores the paths with the two indexes and extra ids in the fragment's arguments
 * through the shared packet codec. fromBundle reads that packet back and substitutes an empty one
 * when decoding gives nothing.
 */
package app.storage2;

import android.app.DialogFragment;
import android.os.Bundle;

import app.state.BundleCodec;
import app.state.BundleCodecs;
import app.state.PrimitiveCodecs;
import app.storage3.DirProp;
import app.storage3.StorageEntry;
import util.Taps;

import scala.collection.immutable.Nil$;

import scala.Option;
import scala.Predef$;
import scala.Tuple4;
import scala.package$;

import scala.collection.Seq$;
import scala.collection.Seq;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;

import java.io.File;
import java.io.Serializable;

public final class PickerDialogs {
  public static PickerDialogs MODULE$;
  private final BundleCodec<PickerDialog.Packet> packetCodec;

  static { new PickerDialogs(); }

  public DialogFragment newInstance(StorageEntry root, int layoutIndex, int menuIndex, Seq<Object> extras) {
    // Directories first, then the rest.
    scala.math.Ordering order = package$.MODULE$.Ordering().by(new SelectedPredicate(), scala.math.Ordering.Boolean$.MODULE$).reverse();
    TraversableOnce names = (TraversableOnce) ((TraversableLike) root.listEntries().sorted(order)).map(new NameMapper(), Seq$.MODULE$.canBuildFrom());
    scala.reflect.ClassTag$ tags = scala.reflect.ClassTag$.MODULE$;
    String[] tagArray = (String[]) names.toArray(tags.apply(String.class));
    // Each path is passed to ensureDirectory before the packet is built.
    Predef$.MODULE$.refArrayOps(tagArray).foreach(new DirectoryCreator());
    // layoutIndex becomes the packet index (the dialog title) and menuIndex its count (the message
    // format).
    Bundle codecBundle = getCodec().toBundle(new PickerDialog.Packet(layoutIndex, menuIndex, tagArray, (int[]) extras.toArray(tags.Int())));
    // The new fragment gets the encoded bundle as its arguments via ArgumentsSetter.
    return Taps.MODULE$.tap(new PickerDialog(), new ArgumentsSetter(codecBundle));
  }

  /**
   * The codec builds packets with PacketFactory and takes them apart with PacketMapper, using
   * field codecs int, int, string array and int array in the same order as the Packet fields.
   */
  private PickerDialogs() {
    MODULE$ = this;
    BundleCodecs codecs = BundleCodecs.MODULE$;
    PrimitiveCodecs.IntCodec intField = PrimitiveCodecs.IntCodec.MODULE$;
    this.packetCodec = codecs.quadCodec(PickerDialog.PacketFactory.MODULE$,
        new PacketMapper(), codecs.quadKeys(), intField, intField,
        PrimitiveCodecs.StringArrayCodec.MODULE$, PrimitiveCodecs.IntArrayCodec.MODULE$);
  }

  public BundleCodec<PickerDialog.Packet> getCodec() {
    return packetCodec;
  }

  /**
   * mkdirs also creates missing parent directories; an existing path is left alone.
   */
  public void ensureDirectory(String path) {
    File dir = new File(path);
    if (!dir.exists()) {
      dir.mkdirs();
    }
  }

  /**
   * Fallback packet with index 0, count 0 and empty names and ids.
   */
  public static final class DefaultPacketSupplier extends scala.runtime.AbstractFunction0<PickerDialog.Packet> implements Serializable {
    @Override
    public final PickerDialog.Packet apply() {
      scala.Array$ arrays = scala.Array$.MODULE$;
      Nil$ empty = Nil$.MODULE$;
      scala.reflect.ClassTag$ tags = scala.reflect.ClassTag$.MODULE$;
      return new PickerDialog.Packet(0, 0, (String[]) arrays.apply((scala.collection.Seq) empty, tags.apply(String.class)), (int[]) arrays.apply((scala.collection.Seq) empty, tags.Int()));
    }
  }

  /**
   * Empty id list; with it findResource returns None and resolveLabels returns None.
   */
  public Seq<Object> defaultIds() { return (Seq) Seq$.MODULE$.apply(Nil$.MODULE$); }

  /**
   * getOrElse takes the supplier as a by-name value, so the empty packet is built only when
   * compose returns None.
   */
  public PickerDialog.Packet fromBundle(Bundle bundle) { return getCodec().compose(bundle).getOrElse(new DefaultPacketSupplier()); }

  public static final class PacketMapper extends scala.runtime.AbstractFunction1<PickerDialog.Packet, Option<Tuple4<Object, Object, String[], int[]>>> implements Serializable {
    @Override public final Option<Tuple4<Object, Object, String[], int[]>> apply(PickerDialog.Packet packet) { return PickerDialog.PacketFactory.MODULE$.unapply(packet); }
  }

  public static final class NameMapper extends scala.runtime.AbstractFunction1<DirProp, String> implements Serializable {
    @Override public final String apply(DirProp entry) { return entry.getPath(); }
  }

  public static final class DirectoryCreator extends scala.runtime.AbstractFunction1 implements Serializable {
    public final void ensureDir(String path) { PickerDialogs.MODULE$.ensureDirectory(path); }
    @Override public final Object apply(Object o) { ensureDir((String) o); return scala.runtime.BoxedUnit.UNIT; }
  }

  public static final class ArgumentsSetter extends scala.runtime.AbstractFunction1 implements Serializable {
    public ArgumentsSetter(Bundle bundle) { this.bundle = bundle; }
    public final void applyArgs(PickerDialog fragment) {
      fragment.setArguments(bundle);
    }
    @Override public final Object apply(Object o) { applyArgs((PickerDialog) o); return scala.runtime.BoxedUnit.UNIT; }
    private final Bundle bundle;
  }

  /**
   * Sort key for newInstance: true for directory entries.
   */
  public static final class SelectedPredicate extends scala.runtime.AbstractFunction1 implements Serializable {
    public final boolean isSelected(DirProp item) { return item.isDir(); }
    @Override public final Object apply(Object o) { return scala.runtime.BoxesRunTime.boxToBoolean(isSelected((DirProp) o)); }
  }
}
