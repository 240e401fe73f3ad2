/*
 * Turns the activity's current configuration and display rotation into a concrete orientation
 * value for locking. The configuration gives portrait or landscape, and RotationFilter then
 * decides whether that value must become its reverse. A configuration that is neither portrait nor
 * landscape, or an unknown rotation, yields None, so lockToCurrent then changes nothing.
 */
package jp.co.ixnerex.toaster.video;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Display;

import scala.Enumeration;
import scala.None$;
import scala.Option;
import scala.Some;

public final class OrientationResolver {
  private Option<Enumeration.Value> computeOrientation (Configuration arg2, Display arg3) {
    Option filtered;

    switch (arg2.orientation) {
    case Configuration.ORIENTATION_PORTRAIT:
      filtered = new Some<Enumeration.Value>(OrientationActivity.Orientations.MODULE$.Portrait());
      break;
    case Configuration.ORIENTATION_LANDSCAPE:
      filtered = new Some<Enumeration.Value>(OrientationActivity.Orientations.MODULE$.Landscape());
      break;
    default:
      filtered = None$.MODULE$;
      break;
    }
    return filtered.flatMap(new RotationFilter(arg3));
  }

  public Option<Enumeration.Value> resolve (Activity arg3) {
    Configuration config = arg3.getResources().getConfiguration();
    Display display = arg3.getWindowManager().getDefaultDisplay();

    return computeOrientation(config, display);
  }

  /**
   * Private constructor publishes the single instance in MODULE$; the static initializer runs it
   * once.
   */
  private OrientationResolver() {
    MODULE$ = this;
  }

  public static OrientationResolver MODULE$ = null;

  static {
    new OrientationResolver();
  }
}
