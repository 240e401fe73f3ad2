/*
 * Supplies a station for an id, with an optional filter that reports which ids it accepts.
 */
package app.dialog;

public interface StationProvider {

    DialogStation newStation(int id);

    interface StationFilter {
        boolean accepts(int id);
    }
}
