/*
 * Builds dialogs by id through stations that registered providers supply, and caches each station
 * the first time a provider yields one. obtainDialog asks the station to create a dialog with the
 * stored context. storeDialog hands the created dialog back to the station if that station
 * implements the ready listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;

public class DialogManager extends StationRegistry implements DialogSource {

    private final Context context;
    private final SparseArray<DialogStation> stationCache
            = new SparseArray<>();

    public DialogManager(Context context) {
        this.context = context;
    }

    /**
     * Returns null unless the object is a DialogHost whose source is itself a DialogManager.
     */
    public static DialogManager from(Object source) {
        if(source instanceof DialogHost) {
            DialogSource dialogSource = ((DialogHost) source).getDialogSource();
            if(dialogSource instanceof DialogManager) {
                return (DialogManager) dialogSource;
            }
        }
        return null;
    }

    public static DialogManager create(Context context, StationProvider stationProvider) {
        DialogManager manager = new DialogManager(context);
        manager.addProvider(stationProvider);
        return manager;
    }

    @Override
    public Dialog obtainDialog(int id) {
        // When no provider supplies a station for the id, obtainDialog returns null.
        DialogStation station = getStation(id);
        return station == null ? null : station.createDialog(getContext());
    }

    @Override
    public void storeDialog(int id, Dialog dialog) {
        DialogStation station = getStation(id);
        if(station instanceof DialogStation.DialogListener) {
            ((DialogStation.DialogListener) station).onDialogReady(dialog);
        }
    }

    public Context getContext() {
        return context;
    }

    public DialogStation getStation(int id) {
        DialogStation station = stationCache.get(id);
        if(station != null) {
            return station;
        }
        // Null results are not cached, so an id with no station is asked of the providers again on
        // every call.
        station = newStation(id);
        if(station != null) {
            stationCache.append(id, station);
        }
        return station;
    }
}
