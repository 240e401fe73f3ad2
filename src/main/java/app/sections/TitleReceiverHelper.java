/*
 * Static implementation of the title-receiving pager adapter mixin. initMixin must run first: it
 * gives the adapter an empty immutable id-to-title map and the runnable that later refreshes the
 * adapter. onReceivedTitle replaces that map with a copy holding the new title and, if a UI
 * handler exists, schedules the refresh. getTitleStream turns a position into an entry id and
 * looks it up, and getPageTitle2 falls back to PageTitleSupplier when nothing was received.
 */
package app.sections;

import app.logging.TaggedLogger;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.Map;
import scala.Option;
import scala.Predef$;
import scala.runtime.BoxesRunTime;
import lookup.RunnableFactory;

public abstract class TitleReceiverHelper {
  public static void initMixin(final TitleReceiver.PagerAdapterMixin mixin) {
    mixin.jp$co$ixnerex$toaster$general$webwins$TitleReceiver$PagerAdapterMixin$$mId2title_$eq((Map) Predef$.MODULE$.Map().apply((scala.collection.Seq) Nil$.MODULE$));
    mixin.jp$co$ixnerex$toaster$general$webwins$TitleReceiver$PagerAdapterMixin$_setter_$notifyDataSetChangedRunner_$eq(RunnableFactory.MODULE$.create(new NotifyDataSetChangedTask(mixin)));
  }

  public static CharSequence getPageTitle2(final TitleReceiver.PagerAdapterMixin mixin, final int pos) {
    logger(mixin).debug((new scala.collection.mutable.StringBuilder()).append("getPageTitle(").append(BoxesRunTime.boxToInteger(pos)).append("): ").append(mixin.getReceivedTitle(pos)).toString());
    // getOrElse evaluates the supplier only when no title was received for this position.
    return (CharSequence) mixin.getReceivedTitle(pos).getOrElse(new PageTitleSupplier(mixin, pos));
  }

  public static Option getTitleStream(final TitleReceiver.PagerAdapterMixin mixin, final int pos) {
    // lift returns None for a position outside the entry list, e.g. position 5 with three entries,
    // so the result is None instead of an exception.
    Option pageId = ((Option) mixin.entries().lift().apply(BoxesRunTime.boxToInteger(pos))).map(new PageIdMapper(mixin));
    Map titles = mixin.jp$co$ixnerex$toaster$general$webwins$TitleReceiver$PagerAdapterMixin$$mId2title();
    return pageId.flatMap(new TitleLookup(mixin, titles));
  }

  private static TaggedLogger logger(final TitleReceiver.PagerAdapterMixin mixin) {
    return TaggedLogger.forNamedObject("TitleReceiver.PagerAdapter", mixin);
  }

  public static void onReceivedTitle(final TitleReceiver.PagerAdapterMixin mixin, final int id, final String title) {
    mixin.jp$co$ixnerex$toaster$general$webwins$TitleReceiver$PagerAdapterMixin$$mId2title_$eq(mixin.jp$co$ixnerex$toaster$general$webwins$TitleReceiver$PagerAdapterMixin$$mId2title().updated(BoxesRunTime.boxToInteger(id), title));
    logger(mixin).verbose((new scala.collection.mutable.StringBuilder()).append("onReceivedTitle: ").append(mixin.jp$co$ixnerex$toaster$general$webwins$TitleReceiver$PagerAdapterMixin$$mId2title()).toString());
    mixin.getUiHandler().foreach(new DelayedNotifier(mixin));
  }
}
