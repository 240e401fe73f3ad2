/*
 * Holds one Activity class and builds, through IntentFactory, an IntentStarter aimed at it; launch
 * builds a fresh starter and starts it at once with the same context.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;

import app.intents.IntentFactory;
import app.intents.IntentStarter;

public class ActivityLauncher {

  private final Class<? extends Activity> activityClass;

  public ActivityLauncher(Class<? extends Activity> activityClass) {this.activityClass = activityClass;}

  public Class<? extends Activity> getActivityClass() {return this.activityClass;}

  public IntentStarter createLauncher(Context context) {return IntentFactory.MODULE$.createIntentFor(getActivityClass(),context);}

  public void launch(Context context) {
    IntentFactory.MODULE$.createIntentFor(getActivityClass(),context).start(context);
    return;
  }
}
