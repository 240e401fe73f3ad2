package app.storage2;

import android.app.DialogFragment;
import android.os.Bundle;

import app.state.BundleCodec;
import app.state.BundleCodecs;
import app.state.PrimitiveCodecs;
import app.storage3.DirProp;
import app.storage3.StorageEntry;
import app.util.FragmentLauncher;

import c5.l0_2;

import y4.a1_2;
import y4.g1_2;
import y4.k2_2;
import y4.m2_2;

import z4.h3_2;
import z4.j3_2;
import z4.j5_2;
import z4.s6;

import java.io.File;
import java.io.Serializable;

public final class PickerDialogs {
  public static PickerDialogs MODULE$;
  private final BundleCodec<PickerDialog.Packet> packetCodec;

  static { new PickerDialogs(); }

  /**
   * Entries are written to the packet as paths, with directories first.
   */
  public DialogFragment newInstance(StorageEntry root, int layoutIndex, int menuIndex, j3_2<Object> extras) {
    // Directories first, then the rest.
    n5.w_2 order = m2_2.MODULE$.f().c(new SelectedPredicate(), n5.w_2.a_2.MODULE$).reverse();
    s6 names = (s6) ((j5_2) root.listEntries().sorted(order)).map(new NameMapper(), h3_2.MODULE$.g());
    o5.e_2 tags = o5.e_2.MODULE$;
    String[] tagArray = (String[]) names.toArray(tags.r(String.class));
    // Each listed path is created as a directory if it does not exist yet, before the dialog
    // opens; regular files included.
    g1_2.MODULE$.L(tagArray).foreach(new DirectoryCreator());
    // Layout index becomes the dialog title id and menu index the message format id.
    Bundle codecBundle = getCodec().toBundle(new PickerDialog.Packet(layoutIndex, menuIndex, tagArray, (int[]) extras.toArray(tags.h())));
    return FragmentLauncher.MODULE$.launch(new PickerDialog(), new ArgumentsSetter(codecBundle));
  }

  private PickerDialogs() {
    MODULE$ = this;
    BundleCodecs codecs = BundleCodecs.MODULE$;
    PrimitiveCodecs.IntCodec intField = PrimitiveCodecs.IntCodec.MODULE$;
    // Codec field order must match PacketFactory.a and unapply: index, count, names, ids.
    this.packetCodec = codecs.makeCodec(PickerDialog.PacketFactory.MODULE$,
        new PacketMapper(), codecs.stringCodec(), intField, intField,
        PrimitiveCodecs.StringArrayCodec.MODULE$, PrimitiveCodecs.IntArrayCodec.MODULE$);
  }

  public BundleCodec<PickerDialog.Packet> getCodec() {
    return packetCodec;
  }

  /**
   * A failure of mkdirs is ignored here.
   */
  public void ensureDirectory(String path) {
    File dir = new File(path);
    if (!dir.exists()) {
      dir.mkdirs();
    }
  }

  public static final class DefaultPacketSupplier extends p5.e_2<PickerDialog.Packet> implements Serializable {
    @Override
    public final PickerDialog.Packet apply() {
      y4.a_2 arrays = y4.a_2.MODULE$;
      l0_2 empty = l0_2.MODULE$;
      o5.e_2 tags = o5.e_2.MODULE$;
      // Empty arrays, not null, so getNames and getIds stay usable on the fallback.
      return new PickerDialog.Packet(0, 0, (String[]) arrays.a(empty, tags.r(String.class)), (int[]) arrays.a(empty, tags.h()));
    }
  }

  public j3_2<Object> defaultIds() { return (j3_2) h3_2.MODULE$.a(l0_2.MODULE$); }

  public PickerDialog.Packet fromBundle(Bundle bundle) { return getCodec().compose(bundle).p(new DefaultPacketSupplier()); }

  public static final class PacketMapper extends p5.l_2<PickerDialog.Packet, a1_2<k2_2<Object, Object, String[], int[]>>> implements Serializable {
    @Override public final a1_2<k2_2<Object, Object, String[], int[]>> apply_2(PickerDialog.Packet packet) { return PickerDialog.PacketFactory.MODULE$.unapply(packet); }
  }

  public static final class NameMapper extends p5.l_2<DirProp, String> implements Serializable {
    /**
     * Maps each entry to its path; these become the packet's names.
     */
    @Override public final String apply_2(DirProp entry) { return entry.getPath(); }
  }

  public static final class DirectoryCreator extends p5.l_2 implements Serializable {
    public final void ensureDir(String path) { PickerDialogs.MODULE$.ensureDirectory(path); }
    @Override public final Object apply_2(Object o) { ensureDir((String) o); return p5.w_2.b; }
  }

  public static final class ArgumentsSetter extends p5.l_2 implements Serializable {
    public ArgumentsSetter(Bundle bundle) { this.bundle = bundle; }
    public final void applyArgs(PickerDialog fragment) {
      fragment.setArguments(bundle);
    }
    @Override public final Object apply_2(Object o) { applyArgs((PickerDialog) o); return p5.w_2.b; }
    private final Bundle bundle;
  }

  public static final class SelectedPredicate extends p5.l_2 implements Serializable {
    public final boolean isSelected(DirProp item) { return item.isDir(); }
    @Override public final Object apply_2(Object o) { return p5.x_2.a(isSelected((DirProp) o)); }
  }
}
