/*
 * Starts the main target activity for library, download or news pages, or relaunches a given
 * intent. Each intent gets the same flags, the activity chosen by ActivityNavigator and a current
 * timeStamp, which IntentHandler uses to drop stale intents.
 */
package app.launch2;

import android.content.Context;
import android.content.Intent;

import app.storage3.ActivityNavigator;

public class MainActivityLauncher {
  private final Context context;

  public MainActivityLauncher(final Context context) {
    this.context = context;
  }

  private Intent applyFlags(final Intent intent) {
    // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
    return intent.setFlags(335544320)
                 .setClass(context, (new ActivityNavigator(context)).getTargetActivity())
                 .putExtra("timeStamp", System.currentTimeMillis());
  }

  private Intent buildIntent(final NavigationTarget target) {
    Intent intent = new Intent("android.intent.action.VIEW");
    // The tag holds target.toString(), which IntentHandler turns back into a target with valueOf.
    return applyFlags(intent).putExtra("tag", target.toString());
  }

  public void start(final Intent intent) {
    // Copies the intent first so the caller's instance is left without these flags and extras.
    context.startActivity(applyFlags(new Intent(intent)));
  }

  public void startLibrary(final String param) {
    Intent intent = buildIntent(NavigationTarget.LIBRARY).putExtra("play", param);
    context.startActivity(intent);
  }

  public void startDownload(final long id) {
    Intent intent = buildIntent(NavigationTarget.DOWNLOAD).putExtra(
        ExtraKeys.downloadIdKey,
        id
    );
    context.startActivity(intent);
  }

  public void startNews() {
    Intent intent = buildIntent(NavigationTarget.NEWS);
    context.startActivity(intent);
  }
}
