/*
 * Combines several providers into one. newStation asks each provider in the order they were added
 * and returns the first non-null station. accepts is true if any provider that also implements the
 * filter accepts the id.
 */
package app.dialog;

import java.util.ArrayList;

public class StationRegistry implements StationProvider, StationProvider.StationFilter {

    private ArrayList<StationProvider> stations = new ArrayList<>();

    @Override
    public boolean accepts(int id) {
        // Providers without a filter are skipped, so they never make accepts true, even when they
        // would supply a station.
        for(StationProvider station: stations) {
            if(station instanceof StationFilter) {
                if(((StationFilter) station).accepts(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Copy-on-write, so readers iterate without locking
    public synchronized void addProvider(StationProvider station) {
        // Adding a provider twice keeps both entries; the order of addition sets lookup priority
        // in newStation.
        ArrayList<StationProvider> newStations = new ArrayList<>(stations);
        newStations.add(station);
        stations = newStations;
    }

    @Override
    public DialogStation newStation(int id) {
        for(StationProvider station: stations) {
            DialogStation dialogStation = station.newStation(id);
            if(dialogStation != null) {
                return dialogStation;
            }
        }
        return null;
    }
}
