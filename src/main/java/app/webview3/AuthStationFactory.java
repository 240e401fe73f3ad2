/*
 * Singleton StationProvider mapping a dialog id to its station: the BASIC_AUTH id yields a new
 * AuthDialogController each call, any other id yields null.
 */
package app.webview3;

import app.dialog.StationProvider;
import app.launch2.DialogId;

public class AuthStationFactory implements StationProvider {
    public static AuthStationFactory MODULE$;

    static {
        new AuthStationFactory();
    }

    public AuthStationFactory() {
        MODULE$ = this;
    }

    @Override // app.dialog.StationProvider
    public app.dialog.DialogStation newStation(int dialogId) {
        DialogId dialog = DialogId.fromId(dialogId);
        if (DialogId.BASIC_AUTH.equals(dialog)) {
            return new AuthDialogController();
        }
        // Callers must handle null for ids other than BASIC_AUTH.
        return null;
    }
}
