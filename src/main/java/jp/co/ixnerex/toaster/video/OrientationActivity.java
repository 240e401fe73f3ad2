/*
 * Defines the contract an activity implements to support orientation locking, together with the
 * orientation enumeration and the per-activity state object. OrientationState holds the chosen
 * orientation, pushes it to the activity through setRequestedOrientation, and saves or restores it
 * in a Bundle under a fixed key. Its lock, unlock and restore paths all end in requestOrientation.
 * That method returns Some only when the activity's requested orientation actually changed, which
 * lets callers decide whether to notify the user.
 */
package jp.co.ixnerex.toaster.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

import scala.Enumeration;
import scala.Option$;
import scala.None$;
import scala.Option;
import scala.Some;

public interface OrientationActivity {
    /**
     * Scala-style singleton enumeration whose only instance is published in MODULE$ by its
     * constructor, run once from the static initializer.
     */
    public class Orientations extends Enumeration {
      public static Orientations MODULE$ = null;
      private final Enumeration.Value ReversePortait;
      private final Enumeration.Value ReverseLandscape;
      private final Enumeration.Value Sensor;
      private final Enumeration.Value Portrait;
      private final Enumeration.Value Landscape;

      static {
        new Orientations();
      }

      /**
       * Swaps each fixed orientation with its reverse, so Landscape gives ReverseLandscape and
       * Portrait gives ReversePortait; Sensor and any other value come back unchanged.
       */
      public Enumeration.Value opposite (Enumeration.Value arg0) {
        Enumeration.Value opposite;
        if (this.Landscape().equals(arg0)) {
          opposite = this.ReverseLandscape();
        } else if (this.ReverseLandscape().equals(arg0)) {
          opposite = this.Landscape();
        } else if (this.Portrait().equals(arg0)) {
          opposite = this.ReversePortait();
        } else if (this.ReversePortait().equals(arg0)) {
          opposite = this.Portrait();
        } else
          opposite = arg0;
        return opposite;
      }

      /**
       * Returns None when no value has this id, for example code 3, so callers chained through
       * flatMap then apply nothing.
       */
      public Option<Enumeration.Value> findByCode (int arg0) {
        return values().find(new CodeMatcher(arg0));
      }

      public Enumeration.Value Landscape() {
        return this.Landscape;
      }

      public Enumeration.Value Portrait() {
        return this.Portrait;
      }

      public Enumeration.Value ReverseLandscape() {
        return this.ReverseLandscape;
      }

      public Enumeration.Value ReversePortait() {
        return this.ReversePortait;
      }

      public Enumeration.Value Sensor() {
        return this.Sensor;
      }

      // Values are the ActivityInfo.SCREEN_ORIENTATION_* codes.
      public Orientations () {
        MODULE$ = this;
        this.Landscape = Value(0);
        this.Portrait = Value(1);
        this.Sensor = Value(4);
        this.ReverseLandscape = Value(8);
        this.ReversePortait = Value(9);
      }
    }
    /**
     * Starts unlocked on Sensor; any other stored value means the orientation is locked.
     */
    public class OrientationState {
      private final Activity activity;
      private final String key;
      private Enumeration.Value orientation;

      private void setOrientation (Enumeration.Value orientation) {
        this.orientation = orientation;
      }
      /**
       * Skips the platform call when the activity already requests this code and returns None;
       * otherwise it requests the code and returns Some, which drives the toast.
       */
      private Option<Enumeration.Value> applyRequestedOrientation() {
          Enumeration.Value orientation = this.getOrientation();
          int requestedOrientation = this.activity.getRequestedOrientation();
          Option option;

          if (orientation.id() == requestedOrientation) {
            option = None$.MODULE$;
          } else {
            this.activity.setRequestedOrientation(orientation.id());
            option = new Some<Enumeration.Value>(orientation);
          }
          return option;
        }

      /**
       * True whenever the stored orientation is not Sensor, meaning a lock is in force; callers
       * treat this as the locked flag.
       */
      public boolean isChanged() {
        Enumeration.Value orientation = this.getOrientation();
        Enumeration.Value locked = OrientationActivity.Orientations.MODULE$.Sensor();

        if (orientation == null) {
          if (locked != null) {
            return true;
          }
        } else if (!orientation.equals(locked)) {
          return true;
        }
        return false;
      }
      public String getKey() {
        return this.key;
      }

      public Enumeration.Value getOrientation() {
        return this.orientation;
      }

      /**
       * Locks to the orientation the device currently shows; yields None if it cannot be resolved
       * or is already requested.
       */
      public Option<Enumeration.Value> lockToCurrent() {
        Option<Enumeration.Value> resolve = OrientationResolver.MODULE$.resolve(this.activity);

        return chain(resolve);
      }

      /**
       * With no saved bundle, the initial Sensor value is applied; otherwise the saved code is
       * read back.
       */
      public void restoreState(Bundle arg0) {
        if (null == arg0) {
          applyRequestedOrientation();
        } else {
          restoreOrientation(arg0);
        };
      }

      /**
       * A missing key reads as 0 because Bundle.getInt defaults to 0, so it restores Landscape; a
       * null bundle does nothing.
       */
      public void restoreOrientation (Bundle arg1) {
        final class RestoreFunction extends AbstractFunction1<Bundle, Option<Enumeration.Value>> implements Serializable {

          @Override
          public Option<Enumeration.Value> apply (Bundle arg0) {
            String key = OrientationState.this.getKey();
            int code = arg0.getInt(key);
            Option<Enumeration.Value> option = OrientationActivity.Orientations.MODULE$.findByCode(code);

            return chain(option);
          }
        }
        // Wrapping in Option turns a null bundle into None, so foreach skips the restore.
        Option<Bundle> options = Option$.MODULE$.apply(arg1);
        RestoreFunction f = new RestoreFunction();
        options.foreach(f);
      }

      /**
       * Stores the current orientation's id under the state key; a null bundle is skipped the same
       * way as on restore.
       */
      public void saveState (Bundle arg1) {
        final class SaveFunction extends AbstractFunction1<Bundle, BoxedUnit> implements Serializable {

          @Override
          public BoxedUnit apply (Bundle arg0) {
            String key = OrientationState.this.getKey();
            Enumeration.Value orientation = OrientationState.this.getOrientation();
            int code = orientation.id();
            arg0.putInt(key, code);
            return BoxedUnit.UNIT;
          }

        };
        Option<Bundle> options = Option$.MODULE$.apply(arg1);
        SaveFunction f = new SaveFunction();
        options.foreach(f);
      }

      /**
       * Unlocking is simply requesting Sensor, so isChanged becomes false afterwards.
       */
      public Option<Enumeration.Value> unlockToSensor() {
        return requestOrientation(OrientationActivity.Orientations.MODULE$.Sensor());
      }
      public Option<Enumeration.Value> requestOrientation (Enumeration.Value arg0) {
          setOrientation(arg0);
          return applyRequestedOrientation();
        }
      /**
       * None passes through unchanged; Some(v) becomes the result of requestOrientation(v), which
       * may itself be None when nothing changes.
       */
      public Option<Enumeration.Value> chain (Option<Enumeration.Value> arg1) {
        final class ChainFunction extends AbstractFunction1<Enumeration.Value, Option<Enumeration.Value>> implements Serializable {

          @Override
          public Option<Enumeration.Value> apply (Enumeration.Value arg0) {

            return requestOrientation(arg0);
          }
        }
        return (Option<Enumeration.Value>) arg1.flatMap(new ChainFunction());
      }

      public OrientationState (Activity arg0) {
        this.activity= arg0;
        this.key = "VideoActivityOrientation.State";
        this.orientation = OrientationActivity.Orientations.MODULE$.Sensor();
      }
    }

    /**
     * Holds the OrientationState that OrientationController.attach creates; every controller
     * helper reads it back through getState.
     */
    void setState (OrientationState arg0);

    OrientationState getState();

    /**
     * Consulted after a lock or unlock to decide whether the options menu must be rebuilt.
     */
    boolean isOrientationChanged();

    // The superXxx methods delegate to the activity's inherited implementations.
    void superOnCreate (Bundle arg0);

    boolean superOnOptionsItemSelected (MenuItem arg0);

    void superOnPostCreate (Bundle arg0);

    boolean superOnPrepareOptionsMenu (Menu arg0);

    /**
     * OrientationToast shows the verbose messages while this count is below 10.
     */
    int getLockCount();
    void superOnSaveInstanceState (Bundle arg0);
}
