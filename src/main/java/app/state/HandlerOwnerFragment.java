/*
 * Handler provider with the attach hooks that FragmentHandlerSupport calls first.
 */
package app.state;

import android.app.Activity;
import android.content.Context;

public interface HandlerOwnerFragment extends UiHandlerProvider {
    void onAttachContext(Context context);

    void onAttachActivity(Activity activity);


}
