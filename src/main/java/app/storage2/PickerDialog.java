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
import app.listeners.ActionFactory;
import app.queries.ViewQueries;
import app.util.ViewSource;
import app.views.ClickFactory;
import app.views.ViewFactory;
import app.views.ViewTree;

import c5.l0_2;

import d5.o2_2;

import p5.g0_2;
import p5.p0_2;
import p5.q0_2;
import p5.r0_2;

import y4.a1_2;
import y4.g1_2;
import y4.i2_2;
import y4.k1_2;
import y4.k2_2;
import y4.n1;
import y4.w1_2;
import y4.y0_2;
import y4.z1_2;

import z4.h3_2;
import z4.j2_2;
import z4.j3_2;

import java.io.Serializable;

/**
 * Dialog built from a Packet read out of the fragment arguments, so it can be rebuilt from the
 * same Bundle after recreation.
 */
public class PickerDialog extends DialogFragment {
  private final class TitleUpdater extends p5.l_2 implements Serializable {
    private final Packet packet;
    public TitleUpdater(Packet p) { packet = p; }
    public final void updateText(TextView view) {
      // The packet count is used as a format string id and gets the primary label as its argument.
      view.setText(PickerDialog.this.getString(packet.getCount(), PickerDialog.this.getString(R.string.primary_label)));
    }
    @Override public final Object apply_2(Object o) { updateText((TextView) o); return p5.w_2.b; }
  }

  private final class ShowDialogAction extends p5.c_2 implements Serializable {
    @Override public final Object apply() { apply_2(); return p5.w_2.b; }
    public final void apply_2() { apply$mcV$sp(); }
    @Override public void apply$mcV$sp() { PickerDialog.this.showSubDialog(); }
  }

  private final class CloseAction extends p5.c_2 implements Serializable {
    @Override public final Object apply() { apply_2(); return p5.w_2.b; }
    public final void apply_2() { apply$mcV$sp(); }
    @Override public void apply$mcV$sp() { PickerDialog.this.dismiss(); }
  }

  public static final class DismissAction extends p5.c_2 implements Serializable {
    private final NegativeButtonBinder binder;
    public DismissAction(NegativeButtonBinder binder) { this.binder = binder; }
    @Override public final Object apply() { apply_2(); return p5.w_2.b; }
    public final void apply_2() { apply$mcV$sp(); }
    @Override public void apply$mcV$sp() { binder.getOwner().showHelp(); }
  }

  public static final class TextViewUpdater extends p5.l_2 implements Serializable {
    private final String text;
    public TextViewUpdater(TextBinder binder, String text) { this.text = text; }
    public final void applyText(TextView view) {
      view.setText(text);
      view.setVisibility(View.VISIBLE);
    }
    @Override public final Object apply_2(Object o) { applyText((TextView) o); return p5.w_2.b; }
  }

  /**
   * Concatenates two labels with no separator; used to fold every resolved label into one string.
   */
  public static final class LabelJoiner extends p5.n_2<String, String, String> implements Serializable {
    @Override public final String apply(String a, String b) { return new o2_2().Q3(a).Q3(b).toString(); }
  }

  public static final class ResourceLookup extends p5.l_2 implements Serializable {
    private final Resources resources;
    private final g0_2 lazyHolder;
    private final r0_2 flags;
    public ResourceLookup(Resources resources, g0_2 holder1, r0_2 flag) {
      this.resources = resources;
      lazyHolder = holder1;
      flags = flag;
    }
    // Formats the string with the argument string mapped to it.
    public final String lookupLabel(int id) {
      // The map is shared through lazyHolder and flags, so it is built at most once per
      // resolveLabels call.
      return resources.getString(id,
          resources.getString(p5.x_2.y(ResourceLabels.MODULE$.lazyValue(lazyHolder, flags).apply_2(p5.x_2.f(id)))));
    }
    @Override public final Object apply_2(Object o) { return lookupLabel(p5.x_2.y(o)); }
  }

  public static final class TextBinder extends p5.l_2 implements Serializable {
    private final ViewTree view;
    public TextBinder(PickerDialog owner, ViewTree view) { this.view = view; }
    public final void bindText(String text) {
      view.findAll(ViewQueries.ViewFinder.MODULE$.find(R.id.labels_text, ViewSource.MODULE$.current()),
          o5.k_2.MODULE$.p(TextView.class)).foreach(new TextViewUpdater(this, text));
    }
    @Override public final Object apply_2(Object o) { bindText((String) o); return p5.w_2.b; }
  }

  public static final class NegativeButtonBinder extends p5.l_2 implements Serializable {
    private final PickerDialog owner;
    private final AlertDialog.Builder builder;
    public NegativeButtonBinder(PickerDialog outer, AlertDialog.Builder builder) { owner = outer; this.builder = builder; }
    public final AlertDialog.Builder addNegativeButton(int resId) {
      return builder.setNegativeButton(resId,
          ActionFactory.MODULE$.toListener(new DismissAction(this)));
    }
    @Override public final Object apply_2(Object o) { return addNegativeButton(p5.x_2.y(o)); }
    public PickerDialog getOwner() { return owner; }
  }

  /**
   * Inflated without a parent because AlertDialog attaches the view itself.
   */
  public View createContentView(Packet packet) {
    ViewFactory viewFactory = ViewFactory.MODULE$;
    ViewTree tree = viewFactory.wrap(getActivity().getLayoutInflater().inflate(R.layout.packet_dialog, null));
    tree.findAll(ViewQueries.ViewFinder.MODULE$.find(R.id.message_text, ViewSource.MODULE$.current()),
            o5.k_2.MODULE$.p(TextView.class)).foreach(new TitleUpdater(packet));
    bindItems(tree, packet);
    viewFactory.root(tree).findViewById(R.id.rename_button).setOnClickListener(ClickFactory.MODULE$.listener(new ShowDialogAction()));
    return viewFactory.root(tree);
  }

  public void showSubDialog() {
    RenameDialogFragment dialog = new RenameDialogFragment();
    // Passes the same arguments along so the rename dialog sees the same packet.
    dialog.setArguments(getArguments());
    dialog.show(getFragmentManager(), RenameDialogFragment.class.getName());
  }

  public void showHelp() {
    SettingsPage.MODULE$.open(getActivity());
  }

  /**
   * When the ids give no labels, reduceOption yields nothing and the labels text view keeps its
   * layout state.
   */
  public void bindItems(ViewTree tree, Packet packet) {
    ResourceLabels.MODULE$.resolveLabels(g1_2.MODULE$.h(packet.getIds()), getResources()).foreach(new TextBinder(this, tree));
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    // A missing or undecodable Bundle falls back to an empty packet with index and count 0.
    Packet packet = PickerDialogs.MODULE$.fromBundle(getArguments());
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
      .setIcon(android.R.drawable.ic_dialog_info)
      .setTitle(packet.getIndex())
      .setView(createContentView(packet))
      .setNeutralButton(android.R.string.ok, ActionFactory.MODULE$.toListener(new CloseAction()));
    // The negative button appears only when the subtitle format id is among the packet ids.
    ResourceLabels.MODULE$.findResource(g1_2.MODULE$.h(packet.getIds())).foreach(new NegativeButtonBinder(this, builder));
    return builder.create();
  }

  public static class Packet implements w1_2, Serializable {
    private final int names;
    private final int count;
    private final String[] nameList;
    private final int[] ids;
    public Packet(int names1, int count1, String[] nameList1, int[] ids1) {
      names = names1;
      count = count1;
      nameList = nameList1;
      ids = ids1;
      n1.a(this);
    }
    
    public String[] getNames() { return nameList; }
    /**
     * Mixes index, count, names and ids in that order from a fixed seed; names and ids are hashed
     * through q0_2.a.
     */
    @Override public int hashCode() { return q0_2.d(q0_2.g(q0_2.g(q0_2.g(q0_2.g(-889275714, getIndex()), getCount()), q0_2.a(getNames())), q0_2.a(getIds())), 4); }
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
    @Override public String toString() { return p0_2.MODULE$.b(this); }
    
    
    public int[] getIds() { return ids; }
    @Override public boolean canEqual(Object o) { return o instanceof Packet; }
    public int getCount() { return count; }
    public int getIndex() { return names; }
    @Override public j2_2<Object> productIterator() { return p0_2.MODULE$.m(this); }
    @Override public String productPrefix() { return "Packet"; }
    @Override public int productArity() { return 4; }
    /**
     * Element order matches the constructor: 0 index, 1 count, 2 names, 3 ids; any other n throws.
     */
    @Override public Object productElement(int n) {
      switch (n) {
        default: 
          throw new IndexOutOfBoundsException(p5.x_2.f(n).toString());
        case 3: 
          return getIds();
        case 2: 
          return getNames();
        case 1: 
          return p5.x_2.f(getCount());
        case 0: 
          return p5.x_2.f(getIndex());
      }
    }
  }

  public static class PacketFactory extends p5.p_2 implements Serializable {
    public static PacketFactory MODULE$;
    static { new PacketFactory(); }
    public PacketFactory() { MODULE$ = this; }
    public Packet create(int index, int count, String[] nameList, int[] ids) { return new Packet(index, count, nameList, ids); }
    /**
     * A null packet gives the empty option; the Bundle codec uses this to split a packet into its
     * four fields.
     */
    public a1_2<k2_2<Object, Object, String[], int[]>> unapply(Packet packet) { return packet == null ? (a1_2<k2_2<Object, Object, String[], int[]>>) (a1_2) y0_2.MODULE$ : new z1_2<>(new k2_2<>(p5.x_2.f(packet.getIndex()), p5.x_2.f(packet.getCount()), packet.getNames(), packet.getIds())); }
    @Override public final String toString() { return "Packet"; }
    @Override public Object a(Object v1, Object v2, Object v3, Object v4) {
      return this.create(p5.x_2.y(v1), p5.x_2.y(v2), (String[]) v3, (int[]) v4);
    }
  }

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
    private final c5.d0_2 initLazy(g0_2 live, r0_2 bitmap) {
      // Locked so concurrent first calls build it only once; the bit is checked again inside the
      // lock.
      synchronized (this) {
        // The bit is set only after live.b is filled, so a reader that sees it set always finds
        // the map.
        if ((byte) (bitmap.b & 1) == 0) {
          g1_2 predef = g1_2.MODULE$;
          b5.m_2 mapBuilder = predef.q();
          i2_2[] pairs = new i2_2[2];
          k1_2 arrow = k1_2.MODULE$;
          pairs[0] = arrow.a(predef.o(p5.x_2.f(getTitleRes())), p5.x_2.f(R.string.primary_label));
          pairs[1] = arrow.a(predef.o(p5.x_2.f(getSubtitleRes())), p5.x_2.f(R.string.secondary_label));
          live.b = (c5.d0_2) mapBuilder.a(predef.j(pairs));
          bitmap.b |= 1;
        }
        p5.w_2 unit = p5.w_2.b;
      }
      return (c5.d0_2) live.b;
    }

    /**
     * Always starts with the title format; the subtitle format is appended only when asked, so the
     * result holds one or two ids.
     */
    public j3_2<Object> buildIds(boolean includeSubtitle) {
      d5.g_2 buffer = (d5.g_2) d5.f_2.MODULE$.a(l0_2.MODULE$);
      buffer.h_5(
          p5.x_2.f(getTitleRes()));
      if (includeSubtitle) {
        buffer.h_5(p5.x_2.f(getSubtitleRes()));
      } else { p5.w_2 unit = p5.w_2.b; }
      return g1_2.MODULE$.h((int[]) buffer.toArray(o5.e_2.MODULE$.h()));
    }

    /**
     * Fast path skips the lock once built; holder.b is read only after the bit is seen set.
     */
    public final c5.d0_2 lazyValue(g0_2 holder, r0_2 bitmap) { return (byte) (bitmap.b & 1) == 0 ? initLazy(holder, bitmap) : (c5.d0_2) holder.b; }
    public int getTitleRes() { return titleRes; }
    public int getSubtitleRes() { return subtitleRes; }
    /**
     * indexOf below zero means the subtitle id is absent, giving no button.
     */
    public a1_2<Object> findResource(j3_2<Object> ids) {
      return ids.indexOf(
          p5.x_2.f(getSubtitleRes())) < 0 ? (a1_2<Object>) (a1_2) y0_2.MODULE$ : new z1_2<>(
              p5.x_2.f(R.string.secondary_button));
    }

    public a1_2<String> resolveLabels(j3_2<Object> ids, Resources resources) {
      // Fresh holder and flag per call, so the map is rebuilt for each resolution.
      g0_2<Object> lazyHolder = g0_2.b();
      r0_2 flags = r0_2.a((byte) 0);
      return ids.map(new ResourceLookup(resources, lazyHolder, flags), h3_2.MODULE$.g())
                .reduceOption(new LabelJoiner());
    }
  }
}
