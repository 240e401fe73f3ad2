package app.state;

import android.os.Handler;
import android.os.Looper;

import y4.z1_2;

public abstract class UiHandlerSupport {
    public static void init(UiHandlerOwner uiHandlerOwner) {
        // Handler bound to the main looper.
        z1_2 someOption = new z1_2(new Handler(Looper.getMainLooper()));
        uiHandlerOwner.setUiHandler(someOption);
    }




}
