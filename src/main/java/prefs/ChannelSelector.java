package prefs;

import android.content.Context;
import android.preference.PreferenceManager;

import b5.t_2;

import c5.x1_2;

import java.io.Serializable;

import p5.e_2;
import p5.l_2;
import p5.x_2;

import app.resources.ResIds;

import y4.a1_2;
import y4.d2_2;
import y4.e2_2;
import y4.g1_2;
import y4.i2_2;
import y4.k1_2;
import y4.x0_2;

import z4.h3_2;
import z4.j3_2;

public final class ChannelSelector {
  public static ChannelSelector MODULE$ = null;

  private static e2_2 systemSymbol;
  private static e2_2 leftSymbol;
  private static e2_2 rightSymbol;

  static {
    // Symbols are interned before the constructor runs so the instance fields copy non-null
    // values.
    d2_2 symbols = d2_2.MODULE$;
    systemSymbol = symbols.i("system");
    leftSymbol = symbols.i("left");
    rightSymbol = symbols.i("right");
    new ChannelSelector();
  }

  private final e2_2 system;

  private final e2_2 left;

  private final e2_2 right;

  private ChannelSelector() {
    MODULE$ = this;

    system = systemSymbol;
    left = leftSymbol;
    right = rightSymbol;
  }

  /**
   * Reads a boolean resource string; when it is false the stored preference is ignored and
   * resolveEntry always yields system.
   */
  public boolean isAdvancedEnabled(Context c) {
    return new x1_2(g1_2.MODULE$.x(c.getString(ResIds.value_channel_select))).toBoolean();
  }

  /**
   * Looks up the entry whose resource string equals name and yields its symbol, or empty when
   * nothing matches.
   */
  public final a1_2 findEntry(String name, Context context, j3_2 map) {
    return map.find(new ChannelFilter(context, name)).r(new EntryValueExtractor());
  }

  public e2_2 resolveEntry(Context context) {
    if (isAdvancedEnabled(context)) {
      // The stored name may be null, which matches no resource string unless one resolves to null,
      // so the default is used.
      String name = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(ResIds.key_channel), null);
      t_2 listFactory = h3_2.MODULE$;
      g1_2 predef = g1_2.MODULE$;
      // resource id of each choice's value, paired with its symbol
      i2_2[] pairs = new i2_2[3];
      k1_2 arrow = k1_2.MODULE$;
      pairs[0] = arrow.a(predef.o(x_2.f(ResIds.value_channel_system)), getSystem());
      pairs[1] = arrow.a(predef.o(x_2.f(ResIds.value_channel_left)), getLeft());
      pairs[2] = arrow.a(predef.o(x_2.f(ResIds.value_channel_right)), getRight());
      // Each pair has a resource id as key and a symbol as value; ChannelFilter resolves the id to
      // text when matching.
      j3_2 map = (j3_2) listFactory.a(predef.j(pairs));
      // Order of fallback: stored name, then the default-channel resource, then system.
      e2_2 found = (e2_2) findEntry(name, context, map).p(new DefaultChannelLookup(context, map));
      return found;
    } else {
      return getSystem();
    }
  }

  public e2_2 getLeft() {
    return left;
  }

  public e2_2 getRight() {
    return right;
  }

  public e2_2 getSystem() {
    return system;
  }

  public static final class ChannelFilter extends l_2 implements Serializable {
    private final Context context;
    private final String target;

    public ChannelFilter(Context context, String target) { this.context = context; this.target = target; }

    /**
     * Compares resource text with the target; a null entry throws rather than being treated as no
     * match.
     */
    public final boolean matches(i2_2<Object, e2_2> entry) {
      if (entry != null) {
        int id = entry.b();
        String s = context.getString(id);
        return s == null ? target == null : s.equals(target);
      } else {
        throw new x0_2(entry);
      }
    }

    @Override
    public final Object apply_2(Object v1) {
      return x_2.a(matches((i2_2) v1));
    }
  }

  public static final class EntryValueExtractor extends l_2<i2_2<Object, e2_2>, e2_2> implements Serializable {

    @Override
    public final e2_2 apply_2(i2_2<Object, e2_2> entry) {
      return entry.e();
    }
  }

  public static final class DefaultChannelLookup extends e_2<e2_2> implements Serializable {
    private final Context context;
    private final j3_2 webView;

    public DefaultChannelLookup(Context context, j3_2 webView) {
      this.context = context;
      this.webView = webView;
    }

    @Override
    public final e2_2 apply() {
      // Applies when the stored name is missing or unknown; if the default resource also matches
      // nothing, system is returned.
      String name = context.getString(ResIds.value_default_channel);
      final class FallbackChannel extends e_2<e2_2> implements Serializable {

        @Override
        public final e2_2 apply() {
          return ChannelSelector.MODULE$.getSystem();
        }
      };

      return (e2_2) ChannelSelector.MODULE$.findEntry(name, context, webView).p(new FallbackChannel());
    }
  }
}
