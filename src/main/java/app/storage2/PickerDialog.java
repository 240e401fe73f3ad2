/*
 * Shows an information dialog built from a Packet decoded from the fragment's arguments. The
 * packet's index becomes the title, its count formats the message, and its ids become joined label
 * text. onCreateDialog decodes the packet, createContentView inflates and fills the body, and the
 * small function classes carry each click or per-view step. ResourceLabels holds the two format
 * resource ids and the map from each format to its argument label, and it decides whether a
 * negative button is added. The rename button opens a RenameDialogFragment that gets the same
 * arguments bundle.
 */
package app.storage2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.R;
import app.browser.SettingsPage;
import app.intents.DialogListeners;
import app.ui2.ClickHandlers;
import app.ui2.ViewHelpers;
import app.ui2.ViewWrapper;

import scala.collection.immutable.Nil$;


import scala.runtime.ObjectRef;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.VolatileByteRef;

import scala.Option;
import scala.Predef$;
import scala.Tuple2;
import scala.Predef;
import scala.Tuple4;
import scala.Product$class;
import scala.Product;
import scala.None$;
import scala.Some;

import scala.collection.Seq$;
import scala.collection.Iterator;
import scala.collection.Seq;

import java.io.Serializable;

public class PickerDialog extends DialogFragment {
  /**
   * Fills the message view: the packet's count is used as a string resource id and formatted with
   * the primary label string as its one argument.
   */
  private final class TitleUpdater extends scala.runtime.AbstractFunction1 implements Serializable {
    private final Packet packet;
    public TitleUpdater(Packet p) { packet = p; }
    public final void updateText(TextView view) {
      view.setText(PickerDialog.this.getString(packet.getCount(), PickerDialog.this.getString(R.string.primary_label)));
    }
    @Override public final Object apply(Object o) { updateText((TextView) o); return scala.runtime.BoxedUnit.UNIT; }
  }

  /**
   * Click action for the rename button; it defers to showSubDialog, so the sub-dialog is built
   * only on click.
   */
  private final class ShowDialogAction extends scala.runtime.AbstractFunction0 implements Serializable {
    @Override public final Object apply() { applyUnit(); return scala.runtime.BoxedUnit.UNIT; }
    public final void applyUnit() { apply$mcV$sp(); }
    @Override public void apply$mcV$sp() { PickerDialog.this.showSubDialog(); }
  }

  private final class CloseAction extends scala.runtime.AbstractFunction0 implements Serializable {
    @Override public final Object apply() { applyUnit(); return scala.runtime.BoxedUnit.UNIT; }
    public final void applyUnit() { apply$mcV$sp(); }
    @Override public void apply$mcV$sp() { PickerDialog.this.dismiss(); }
  }

  /**
   * Click action for the negative button added by NegativeButtonBinder; it reaches the dialog
   * through the binder's owner and opens the settings page via showHelp.
   */
  public static final class DismissAction extends scala.runtime.AbstractFunction0 implements Serializable {
    private final NegativeButtonBinder binder;
    public DismissAction(NegativeButtonBinder binder) { this.binder = binder; }
    @Override public final Object apply() { applyUnit(); return scala.runtime.BoxedUnit.UNIT; }
    public final void applyUnit() { apply$mcV$sp(); }
    @Override public void apply$mcV$sp() { binder.getOwner().showHelp(); }
  }

  /**
   * Runs only when labels_text exists and resolveLabels produced text; it sets the text and forces
   * the view visible.
   */
  public static final class TextViewUpdater extends scala.runtime.AbstractFunction1 implements Serializable {
    private final String text;
    public TextViewUpdater(TextBinder binder, String text) { this.text = text; }
    public final void applyText(TextView view) {
      view.setText(text);
      view.setVisibility(View.VISIBLE);
    }
    @Override public final Object apply(Object o) { applyText((TextView) o); return scala.runtime.BoxedUnit.UNIT; }
  }

  /**
   * Reducer for resolveLabels: joins two labels with no separator, so "A" and "B" give "AB".
   */
  public static final class LabelJoiner extends scala.runtime.AbstractFunction2<String, String, String> implements Serializable {
    @Override public final String apply(String a, String b) { return new scala.collection.mutable.StringBuilder().append(a).append(b).toString(); }
  }

  /**
   * Maps one format resource id to its formatted string; the holder and flag are shared by every
   * lookup of one resolveLabels call, so the label map is built at most once per call.
   */
  public static final class ResourceLookup extends scala.runtime.AbstractFunction1 implements Serializable {
    private final Resources resources;
    private final ObjectRef lazyHolder;
    private final VolatileByteRef flags;
    public ResourceLookup(Resources resources, ObjectRef holder1, VolatileByteRef flag) {
      this.resources = resources;
      lazyHolder = holder1;
      flags = flag;
    }
    // Formats the string with the argument string mapped to it.
    public final String lookupLabel(int id) {
      // For secondary_format the map gives secondary_label; that string is loaded and passed as
      // the format argument. An id absent from the map makes Map.apply throw
      // NoSuchElementException.
      return resources.getString(id,
          resources.getString(scala.runtime.BoxesRunTime.unboxToInt(ResourceLabels.MODULE$.lazyValue(lazyHolder, flags).apply(scala.runtime.BoxesRunTime.boxToInteger(id)))));
    }
    @Override public final Object apply(Object o) { return lookupLabel(scala.runtime.BoxesRunTime.unboxToInt(o)); }
  }

  /**
   * Writes the joined label text into labels_text; findView returns an Option, so a layout without
   * that view is skipped.
   */
  public static final class TextBinder extends scala.runtime.AbstractFunction1 implements Serializable {
    private final ViewWrapper view;
    public TextBinder(PickerDialog owner, ViewWrapper view) { this.view = view; }
    public final void bindText(String text) {
      view.findView(R.id.labels_text,
          scala.reflect.ManifestFactory$.MODULE$.classType(TextView.class)).foreach(new TextViewUpdater(this, text));
    }
    @Override public final Object apply(Object o) { bindText((String) o); return scala.runtime.BoxedUnit.UNIT; }
  }

  /**
   * Adds the negative button with the given resource id and returns the builder; it keeps the
   * dialog as owner so the click action can reach showHelp.
   */
  public static final class NegativeButtonBinder extends scala.runtime.AbstractFunction1 implements Serializable {
    private final PickerDialog owner;
    private final AlertDialog.Builder builder;
    public NegativeButtonBinder(PickerDialog outer, AlertDialog.Builder builder) { owner = outer; this.builder = builder; }
    public final AlertDialog.Builder addNegativeButton(int resId) {
      return builder.setNegativeButton(resId,
          DialogListeners.MODULE$.clickListener(new DismissAction(this)));
    }
    @Override public final Object apply(Object o) { return addNegativeButton(scala.runtime.BoxesRunTime.unboxToInt(o)); }
    public PickerDialog getOwner() { return owner; }
  }

  /**
   * Inflates packet_dialog with no parent, fills the message and label views, and wires the rename
   * button; the unwrapped root is what AlertDialog.Builder.setView receives.
   */
  public View createContentView(Packet packet) {
    ViewHelpers viewFactory = ViewHelpers.MODULE$;
    ViewWrapper tree = viewFactory.wrapView(getActivity().getLayoutInflater().inflate(R.layout.packet_dialog, null));
    tree.findView(R.id.message_text,
            scala.reflect.ManifestFactory$.MODULE$.classType(TextView.class)).foreach(new TitleUpdater(packet));
    bindItems(tree, packet);
    // Unlike the text views, rename_button is looked up directly rather than through an Option, so
    // the layout must contain it.
    viewFactory.unwrap(tree).findViewById(R.id.rename_button).setOnClickListener(ClickHandlers.MODULE$.clickListenerFromAction(new ShowDialogAction()));
    return viewFactory.unwrap(tree);
  }

  public void showSubDialog() {
    RenameDialogFragment dialog = new RenameDialogFragment();
    // The rename dialog receives this fragment's own arguments bundle, so it decodes the same
    // packet.
    dialog.setArguments(getArguments());
    dialog.show(getFragmentManager(), RenameDialogFragment.class.getName());
  }

  public void showHelp() {
    SettingsPage.INSTANCE.launch(getActivity());
  }

  /**
   * With no ids, resolveLabels yields None and labels_text is left as the layout defines it.
   */
  public void bindItems(ViewWrapper tree, Packet packet) {
    ResourceLabels.MODULE$.resolveLabels(Predef$.MODULE$.wrapIntArray(packet.getIds()), getResources()).foreach(new TextBinder(this, tree));
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    // fromBundle falls back to an empty packet (index 0, count 0, no names or ids) when the
    // arguments decode to nothing.
    Packet packet = PickerDialogs.MODULE$.fromBundle(getArguments());
    // The packet index goes to setTitle as a string resource id; the OK button only dismisses.
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
      .setIcon(android.R.drawable.ic_dialog_info)
      .setTitle(packet.getIndex())
      .setView(createContentView(packet))
      .setNeutralButton(android.R.string.ok, DialogListeners.MODULE$.clickListener(new CloseAction()));
    // A negative button is added only when the ids contain the secondary format id; its label is
    // secondary_button.
    ResourceLabels.MODULE$.findResource(Predef$.MODULE$.wrapIntArray(packet.getIds())).foreach(new NegativeButtonBinder(this, builder));
    return builder.create();
  }

  /**
   * Product-style value holding index, count, names and ids; the arrays are kept as the references
   * passed in, not copied.
   */
  public static class Packet implements Product, Serializable {
    /**
     * Holds the value returned by getIndex, which the dialog uses as its title resource.
     */
    private final int names;
    private final int count;
    private final String[] nameList;
    private final int[] ids;
    public Packet(int names1, int count1, String[] nameList1, int[] ids1) {
      names = names1;
      count = count1;
      nameList = nameList1;
      ids = ids1;
      Product$class.$init$(this);
    }
    
    public String[] getNames() { return nameList; }
    /**
     * Mixes index, count, names and ids in that order from a fixed seed; names and ids are hashed
     * through Statics.anyHash.
     */
    @Override public int hashCode() { return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, getIndex()), getCount()), Statics.anyHash(getNames())), Statics.anyHash(getIds())), 4); }
    // Arrays are compared by reference.
    @Override public boolean equals(Object o) {
      if (this != o) {
        if (o instanceof Packet) {
          Packet other = (Packet) o;
          if (getIndex() == other.getIndex() && getCount() == other.getCount() && getNames() == other.getNames() && getIds() == other.getIds() && other.canEqual(this)) {
            return true;
          }
        }
        return false;
      }
      return true;
    }
    @Override public String toString() { return ScalaRunTime$.MODULE$._toString(this); }
    
    
    public int[] getIds() { return ids; }
    @Override public boolean canEqual(Object o) { return o instanceof Packet; }
    public int getCount() { return count; }
    public int getIndex() { return names; }
    @Override public Iterator<Object> productIterator() { return ScalaRunTime$.MODULE$.typedProductIterator(this); }
    @Override public String productPrefix() { return "Packet"; }
    @Override public int productArity() { return 4; }
    /**
     * Order matches the constructor: 0 index and 1 count as boxed Integers, 2 names, 3 ids; any
     * other n throws IndexOutOfBoundsException with n as its message.
     */
    @Override public Object productElement(int n) {
      switch (n) {
        default: 
          throw new IndexOutOfBoundsException(scala.runtime.BoxesRunTime.boxToInteger(n).toString());
        case 3: 
          return getIds();
        case 2: 
          return getNames();
        case 1: 
          return scala.runtime.BoxesRunTime.boxToInteger(getCount());
        case 0: 
          return scala.runtime.BoxesRunTime.boxToInteger(getIndex());
      }
    }
  }

  /**
   * Singleton companion for Packet: the static block runs the constructor, which stores itself in
   * MODULE$. It is the build function of the Packet bundle codec, and unapply supplies the reverse
   * mapping.
   */
  public static class PacketFactory extends scala.runtime.AbstractFunction4 implements Serializable {
    public static PacketFactory MODULE$;
    static { new PacketFactory(); }
    public PacketFactory() { MODULE$ = this; }
    public Packet create(int index, int count, String[] nameList, int[] ids) { return new Packet(index, count, nameList, ids); }
    /**
     * Returns None for a null packet; otherwise Some of (index, count, names, ids) with both ints
     * boxed.
     */
    public Option<Tuple4<Object, Object, String[], int[]>> unapply(Packet packet) { return packet == null ? (Option<Tuple4<Object, Object, String[], int[]>>) (Option) None$.MODULE$ : new Some<>(new Tuple4<>(scala.runtime.BoxesRunTime.boxToInteger(packet.getIndex()), scala.runtime.BoxesRunTime.boxToInteger(packet.getCount()), packet.getNames(), packet.getIds())); }
    @Override public final String toString() { return "Packet"; }
    /**
     * Generic four-argument entry: unboxes the two ints, casts the arrays and delegates to create.
     */
    @Override public Object apply(Object v1, Object v2, Object v3, Object v4) {
      return this.create(scala.runtime.BoxesRunTime.unboxToInt(v1), scala.runtime.BoxesRunTime.unboxToInt(v2), (String[]) v3, (int[]) v4);
    }
  }

  /**
   * Singleton holding the primary and secondary format resource ids; it builds the body labels and
   * decides on the negative button.
   */
  public static class ResourceLabels {
    public static ResourceLabels MODULE$;
    
    private final int titleRes;
    private final int subtitleRes;

    static { new ResourceLabels(); }

    public ResourceLabels() {
      MODULE$ = this;
      titleRes = R.string.primary_format;
      subtitleRes = R.string.secondary_format;
    }
    // Builds the format-to-argument map once; the flag bit marks it as built.
    private final scala.collection.immutable.Map initLazy(ObjectRef live, VolatileByteRef bitmap) {
      // Locking and rechecking the bit stops two threads that both saw it clear from building the
      // map twice.
      synchronized (this) {
        if ((byte) (bitmap.elem & 1) == 0) {
          Predef$ predef = Predef$.MODULE$;
          scala.collection.generic.GenMapFactory mapBuilder = predef.Map();
          Tuple2[] pairs = new Tuple2[2];
          Predef.ArrowAssoc$ arrow = Predef.ArrowAssoc$.MODULE$;
          pairs[0] = arrow.$minus$greater$extension(predef.ArrowAssoc(scala.runtime.BoxesRunTime.boxToInteger(getTitleRes())), scala.runtime.BoxesRunTime.boxToInteger(R.string.primary_label));
          pairs[1] = arrow.$minus$greater$extension(predef.ArrowAssoc(scala.runtime.BoxesRunTime.boxToInteger(getSubtitleRes())), scala.runtime.BoxesRunTime.boxToInteger(R.string.secondary_label));
          // The map pairs primary_format with primary_label and secondary_format with
          // secondary_label.
          live.elem = (scala.collection.immutable.Map) mapBuilder.apply(predef.wrapRefArray(pairs));
          bitmap.elem |= 1;
        }
        scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT;
      }
      return (scala.collection.immutable.Map) live.elem;
    }

    /**
     * False gives [primary_format] and true gives [primary_format, secondary_format]; only the
     * second makes findResource return a button label.
     */
    public Seq<Object> buildIds(boolean includeSubtitle) {
      scala.collection.mutable.ArrayBuffer buffer = (scala.collection.mutable.ArrayBuffer) scala.collection.mutable.ArrayBuffer$.MODULE$.apply(Nil$.MODULE$);
      buffer.$plus$eq(
          scala.runtime.BoxesRunTime.boxToInteger(getTitleRes()));
      if (includeSubtitle) {
        buffer.$plus$eq(scala.runtime.BoxesRunTime.boxToInteger(getSubtitleRes()));
      } else { scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT; }
      return Predef$.MODULE$.wrapIntArray((int[]) buffer.toArray(scala.reflect.ClassTag$.MODULE$.Int()));
    }

    /**
     * The fast path reads the flag without locking; only an unbuilt map goes through initLazy.
     */
    public final scala.collection.immutable.Map lazyValue(ObjectRef holder, VolatileByteRef bitmap) { return (byte) (bitmap.elem & 1) == 0 ? initLazy(holder, bitmap) : (scala.collection.immutable.Map) holder.elem; }
    public int getTitleRes() { return titleRes; }
    public int getSubtitleRes() { return subtitleRes; }
    /**
     * Looks only for the secondary format id: present anywhere in ids gives
     * Some(secondary_button), otherwise None.
     */
    public Option<Object> findResource(Seq<Object> ids) {
      return ids.indexOf(
          scala.runtime.BoxesRunTime.boxToInteger(getSubtitleRes())) < 0 ? (Option<Object>) (Option) None$.MODULE$ : new Some<>(
              scala.runtime.BoxesRunTime.boxToInteger(R.string.secondary_button));
    }

    /**
     * A fresh holder and flag per call mean the label map is rebuilt on each call but shared by
     * all its lookups. Example: ids [primary_format, secondary_format] give the formatted primary
     * string followed directly by the formatted secondary one; empty ids give None.
     */
    public Option<String> resolveLabels(Seq<Object> ids, Resources resources) {
      ObjectRef<Object> lazyHolder = ObjectRef.zero();
      VolatileByteRef flags = VolatileByteRef.create((byte) 0);
      return ((Seq) ids.map(new ResourceLookup(resources, lazyHolder, flags), (scala.collection.generic.CanBuildFrom) Seq$.MODULE$.canBuildFrom()))
                .reduceOption(new LabelJoiner());
    }
  }
}
