package app.activity;

import android.content.Intent;
import android.os.Bundle;

import app.context.HostContext;
import app.dialog.DialogHost;
import app.launch2.DialogTabListener;
import newslist.StatefulFragment;
import app.ui.ResultHost;
import app.sections.StateOwner;
import app.sections.WebMaster;
import app.webview3.ProgressListener;

/**
 * Activity-side contract for a web host; WebHostSupport casts implementors to Context, Activity,
 * ComponentActivity and FragmentActivity, so implementors must be all of these.
 */
public interface WebHost extends HostContext, MenuHost, ResultHost, CmdMsgHost,
        app.fragment.DialogHost,
        DialogHost, ProgressListener.ViewStateCallbacks,
        StateOwner, StatefulFragment {
    void clearSession();
    // forwards to the activity's inherited onDestroy
    void release();
    // forwards to the activity's inherited onActivityResult
    void superOnActivityResult(int requestCode, int resultCode, Intent data);
    DialogTabListener getDialogTabListener();
    void setDelegate(WebMaster webMaster2);
    void onSelectorResult();

    void restoreState(Bundle b);
}
