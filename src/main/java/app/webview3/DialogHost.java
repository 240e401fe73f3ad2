/*
 * AuthContext backed by a fragment, adding a setter for the basic-auth mode id.
 */
package app.webview3;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public interface DialogHost extends AuthContext {
    @Override // app.webview3.AuthContext
    Activity getActivity();

    void setBasicAuthMode(int i);

    Fragment fragment();
}
