/*
 * Turns a Rights object into one or two user-facing lines about its usage limits: a validity
 * period and a play count. describeLimit picks which lines to show from the combination of the two
 * states. It delegates each single limit to dateText or countText, and dates and times follow the
 * device's format settings.
 */
package app.storage2;

import android.content.Context;

import drm.rights.Rights;
import drm.rights.Rights.CountState;
import drm.rights.Rights.PeriodState;

import java.text.DateFormat;
import java.util.Date;

import app.resources.ResIds;

import scala.Predef$;
import scala.Tuple2;
import scala.MatchError;

import scala.collection.Seq$;
import scala.collection.Seq;
import scala.collection.GenTraversable;

public class LimitTextFormatter {

  private final Context context;

  private DateFormat dateFormat() {
    return android.text.format.DateFormat.getDateFormat(this.context);
  }

  private DateFormat timeFormat() {
    return android.text.format.DateFormat.getTimeFormat(this.context);
  }

  /**
   * Returns null for UNLIMITED, but describeLimit never calls it in that state, so null never
   * reaches the result; an unknown state throws MatchError.
   */
  private final String dateText(Rights rights, PeriodState state) {
    String text;
    if (PeriodState.UNLIMITED.equals(state)) {
      text = null;
    } else if (PeriodState.AFTER_END.equals(state)) {
      text = this.context.getString(ResIds.periodAfterEndText);
    } else if (PeriodState.BEFORE_START.equals(state)) {
      text = this.context.getString(ResIds.periodBeforeStartText);
    } else if (PeriodState.INSIDE.equals(state)) {
      Date date = rights.period.getEnd();
      // Shows the period's end as separate date and time strings.
      text = this.context.getString(ResIds.periodInsideText,
          this.dateFormat().format(date),
          this.timeFormat().format(date));
    } else {
      throw new MatchError(state);
    }
    return text;
  }

  private final String countText(Rights rights, CountState state) {
    String text;
    if (CountState.UNLIMITED.equals(state)) {
      text = null;
    } else if (CountState.NO_MORE.equals(state)) {
      text = this.context.getString(ResIds.countNoMoreText);
    } else if (CountState.REMAINING.equals(state)) {
      // The remaining count from the rights is passed as the format argument.
      text = this.context.getString(ResIds.countRemainingText, rights.count);
    } else {
      throw new MatchError(state);
    }
    return text;
  }

  /**
   * Cases are checked in order. For example, period INSIDE with count REMAINING of 3 gives two
   * lines: the end date and the count text. Period UNLIMITED with count NO_MORE gives the no-more
   * text rather than the expired one, because the expired case is reached only when neither limit
   * is unlimited.
   */
  public Seq<String> describeLimit(Rights rights) {
    if (rights == null) {
      return (Seq) Seq$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(
          new String[]{this.context.getString(ResIds.noRightsText)}));
    }
    PeriodState period = rights.period.currentState();
    CountState count = rights.getCountState();
    Tuple2 states = new Tuple2<>(period, count);
    GenTraversable texts;
    if (PeriodState.UNLIMITED.equals(states._1()) && CountState.UNLIMITED.equals(states._2())) {
      texts = Seq$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(
          new String[]{this.context.getString(ResIds.unlimitedText)}));
    } else if (PeriodState.UNLIMITED.equals(states._1())) {
      texts = Seq$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(
          new String[]{this.countText(rights, count)}));
    } else if (CountState.UNLIMITED.equals(states._2())) {
      texts = Seq$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(
          new String[]{this.dateText(rights, period)}));
    } else if (PeriodState.AFTER_END.equals(states._1()) || CountState.NO_MORE.equals(states._2())) {
      texts = Seq$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(
          new String[]{this.context.getString(ResIds.expiredText)}));
    } else {
      texts = Seq$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(
          new String[]{this.dateText(rights, period), this.countText(rights, count)}));
    }

    return (Seq) texts;
  }

  public LimitTextFormatter(Context context) {
    this.context = context;
  }
}
