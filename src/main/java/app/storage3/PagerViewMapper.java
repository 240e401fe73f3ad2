/*
 * Wraps a holder's optional pager in a new PagerLockPrefs, which applies the preference
 * immediately; with no pager the result is empty.
 */
package app.storage3;

import scala.Option;

public abstract class PagerViewMapper {
    public static void prepare(PagerLockPrefs.PagerHolder holder) {
    }

    public static Option mapPager(PagerLockPrefs.PagerHolder holder) {
        return holder.getPager()
            .map(PrefsListenerFactory.MODULE$);
    }
}
