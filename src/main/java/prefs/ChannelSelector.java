/*
 * Picks one of three channel symbols (system, left, right) for a context. When the boolean
 * resource read by isAdvancedEnabled is true, resolveEntry reads the saved channel preference
 * string. It pairs each choice's value resource id with its symbol and returns the symbol of the
 * first pair whose resource text equals the saved string. If none matches, it repeats the search
 * with the default-channel resource text, and failing that returns system. When the resource is
 * false, the result is system. The static block interns the three symbols and then runs the
 * private constructor, which stores the single instance in MODULE$.
 */
package prefs;

import android.content.Context;
import android.preference.PreferenceManager;

import scala.collection.generic.GenericCompanion;

import scala.collection.immutable.StringOps;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import app.resources.ResIds;

import scala.Option;
import scala.Symbol$;
import scala.Symbol;
import scala.Predef$;
import scala.Tuple2;
import scala.Predef;
import scala.MatchError;

import scala.collection.Seq$;
import scala.collection.Seq;

public final class ChannelSelector {
  /**
   * Set by the private constructor during class initialisation, so it is null only until the
   * static block finishes.
   */
  public static ChannelSelector MODULE$ = null;

  private static Symbol systemSymbol;
  private static Symbol leftSymbol;
  private static Symbol rightSymbol;

  static {
    Symbol$ symbols = Symbol$.MODULE$;
    systemSymbol = symbols.apply("system");
    leftSymbol = symbols.apply("left");
    rightSymbol = symbols.apply("right");
    // Must come after the three symbols are assigned, because the constructor copies them into its
    // instance fields.
    new ChannelSelector();
  }

  private final Symbol system;

  private final Symbol left;

  private final Symbol right;

  private ChannelSelector() {
    MODULE$ = this;

    system = systemSymbol;
    left = leftSymbol;
    right = rightSymbol;
  }

  public boolean isAdvancedEnabled(Context c) {
    // StringOps.toBoolean accepts only "true" or "false" in any letter case and throws
    // IllegalArgumentException for other text, so the resource must hold one of those.
    return new StringOps(Predef$.MODULE$.augmentString(c.getString(ResIds.value_channel_select))).toBoolean();
  }

  public final Option findEntry(String name, Context context, Seq map) {
    // Returns Some of the symbol from the first pair, in sequence order, whose resource text
    // equals name, and None otherwise.
    return map.find(new ChannelFilter(context, name)).map(new EntryValueExtractor());
  }

  public Symbol resolveEntry(Context context) {
    if (isAdvancedEnabled(context)) {
      // Null when nothing is saved under the channel key, and that null is passed on unchanged to
      // findEntry.
      String name = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(ResIds.key_channel), null);
      GenericCompanion listFactory = Seq$.MODULE$;
      Predef$ predef = Predef$.MODULE$;
      // resource id of each choice's value, paired with its symbol
      Tuple2[] pairs = new Tuple2[3];
      Predef.ArrowAssoc$ arrow = Predef.ArrowAssoc$.MODULE$;
      pairs[0] = arrow.$minus$greater$extension(predef.ArrowAssoc(BoxesRunTime.boxToInteger(ResIds.value_channel_system)), getSystem());
      pairs[1] = arrow.$minus$greater$extension(predef.ArrowAssoc(BoxesRunTime.boxToInteger(ResIds.value_channel_left)), getLeft());
      pairs[2] = arrow.$minus$greater$extension(predef.ArrowAssoc(BoxesRunTime.boxToInteger(ResIds.value_channel_right)), getRight());
      Seq map = (Seq) listFactory.apply(predef.wrapRefArray(pairs));
      // getOrElse invokes DefaultChannelLookup only when no pair matched, for example when the
      // saved string equals none of the three value resources.
      Symbol found = (Symbol) findEntry(name, context, map).getOrElse(new DefaultChannelLookup(context, map));
      return found;
    } else {
      return getSystem();
    }
  }

  public Symbol getLeft() {
    return left;
  }

  public Symbol getRight() {
    return right;
  }

  public Symbol getSystem() {
    return system;
  }

  /**
   * Predicate over (resource id, symbol) pairs that resolves the id through context and compares
   * the text with target, counting two nulls as equal. A null pair throws MatchError.
   */
  public static final class ChannelFilter extends AbstractFunction1 implements Serializable {
    private final Context context;
    private final String target;

    public ChannelFilter(Context context, String target) { this.context = context; this.target = target; }

    public final boolean matches(Tuple2<Object, Symbol> entry) {
      if (entry != null) {
        int id = entry._1$mcI$sp();
        String s = context.getString(id);
        return s == null ? target == null : s.equals(target);
      } else {
        throw new MatchError(entry);
      }
    }

    @Override
    public final Object apply(Object v1) {
      return BoxesRunTime.boxToBoolean(matches((Tuple2) v1));
    }
  }

  public static final class EntryValueExtractor extends AbstractFunction1<Tuple2<Object, Symbol>, Symbol> implements Serializable {

    @Override
    public final Symbol apply(Tuple2<Object, Symbol> entry) {
      return entry._2();
    }
  }

  /**
   * Fallback for a saved value that matches no choice: it searches the same pairs for the
   * default-channel resource text and returns system if that also fails.
   */
  public static final class DefaultChannelLookup extends AbstractFunction0<Symbol> implements Serializable {
    private final Context context;
    private final Seq webView;

    public DefaultChannelLookup(Context context, Seq webView) {
      this.context = context;
      this.webView = webView;
    }

    @Override
    public final Symbol apply() {
      String name = context.getString(ResIds.value_default_channel);
      final class FallbackChannel extends AbstractFunction0<Symbol> implements Serializable {

        @Override
        public final Symbol apply() {
          return ChannelSelector.MODULE$.getSystem();
        }
      };

      // FallbackChannel runs only when the default-channel text matches none of the pairs either.
      return (Symbol) ChannelSelector.MODULE$.findEntry(name, context, webView).getOrElse(new FallbackChannel());
    }
  }
}
