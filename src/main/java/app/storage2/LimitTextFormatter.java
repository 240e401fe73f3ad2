package app.storage2;

import android.content.Context;

import drm.rights.Rights;
import drm.rights.Rights.CountState;
import drm.rights.Rights.PeriodState;

import java.text.DateFormat;
import java.util.Date;

import app.resources.ResIds;

import y4.g1_2;
import y4.i2_2;
import y4.x0_2;

import z4.h3_2;
import z4.j3_2;
import z4.o0_2;

/**
 * Turns DRM rights into the localized lines that describe the period limit and the play count
 * limit.
 */
public class LimitTextFormatter {

  private final Context context;

  private DateFormat dateFormat() {
    return android.text.format.DateFormat.getDateFormat(this.context);
  }

  private DateFormat timeFormat() {
    return android.text.format.DateFormat.getTimeFormat(this.context);
  }

  /**
   * Returns null for an unlimited period. Callers only reach this once the other state is not
   * unlimited.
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
      Date date = rights.period.getDate();
      text = this.context.getString(ResIds.periodInsideText,
          this.dateFormat().format(date),
          this.timeFormat().format(date));
    } else {
      throw new x0_2(state);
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
      text = this.context.getString(ResIds.countRemainingText, rights.count);
    } else {
      throw new x0_2(state);
    }
    return text;
  }

  /**
   * Returns one line for the no-rights, unlimited, single-limit or expired cases, and two lines
   * otherwise, with the period first and then the count.
   */
  public j3_2<String> describeLimit(Rights rights) {
    if (rights == null) {
      return (j3_2) h3_2.MODULE$.a(g1_2.MODULE$.j(
          new String[]{this.context.getString(ResIds.noRightsText)}));
    }
    PeriodState period = rights.period.getState();
    CountState count = rights.getCountState();
    i2_2 states = new i2_2<>(period, count);
    o0_2 texts;
    if (PeriodState.UNLIMITED.equals(states.c()) && CountState.UNLIMITED.equals(states.e())) {
      texts = h3_2.MODULE$.a(g1_2.MODULE$.j(
          new String[]{this.context.getString(ResIds.unlimitedText)}));
    } else if (PeriodState.UNLIMITED.equals(states.c())) {
      texts = h3_2.MODULE$.a(g1_2.MODULE$.j(
          new String[]{this.countText(rights, count)}));
    } else if (CountState.UNLIMITED.equals(states.e())) {
      texts = h3_2.MODULE$.a(g1_2.MODULE$.j(
          new String[]{this.dateText(rights, period)}));
    } else if (PeriodState.AFTER_END.equals(states.c()) || CountState.NO_MORE.equals(states.e())) {
      texts = h3_2.MODULE$.a(g1_2.MODULE$.j(
          new String[]{this.context.getString(ResIds.expiredText)}));
    } else {
      texts = h3_2.MODULE$.a(g1_2.MODULE$.j(
          new String[]{this.dateText(rights, period), this.countText(rights, count)}));
    }

    return (j3_2) texts;
  }

  public LimitTextFormatter(Context context) {
    this.context = context;
  }
}
