/*
 * init sets the owner's handler to Some Handler on the main looper, so its posts run on the UI
 * thread.
 */
package app.state;

import android.os.Handler;
import android.os.Looper;

import scala.Some;

public abstract class UiHandlerSupport {
    public static void init(UiHandlerOwner uiHandlerOwner) {
        Some someOption = new Some(new Handler(Looper.getMainLooper()));
        uiHandlerOwner.setUiHandler(someOption);
    }




}
