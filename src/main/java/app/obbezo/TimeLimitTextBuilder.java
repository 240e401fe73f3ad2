/*
 * Turns a Rights object into lines of user-facing text about its validity period and its use
 * count. Null rights give a single "none" line. Otherwise a local class reads both states once and
 * picks one line, or a period line plus a count line, from their combination. joinWithSeparator
 * joins those lines into one string.
 */
package app.obbezo;

import android.content.Context;
import android.text.TextUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import drm.rights.Rights;

public class TimeLimitTextBuilder {

    private final Context context;

    public TimeLimitTextBuilder(Context context) {
        this.context = context;
    }

    /**
     * Copies the arguments into a new list; null arguments are kept as null entries.
     */
    private static Iterable<String> listOf(String... strings) {
        ArrayList<String> list = new ArrayList<String>();
        for (String string: strings) {
            list.add(string);
        }
        return list;
    }

    public String joinWithSeparator(String separator, Rights rights) {
        return TextUtils.join(separator, buildMessages(rights));
    }

    public Iterable<String> buildMessages(Rights rights) {
        if (rights == null) {
            return listOf(getLocalizedString(StringIds.RIGHTS_NONE));
        }

        // Both states are read once in the field initializers, so both message methods and the
        // decision table use the same snapshot.
        class Messages {
            final Rights.PeriodState periodState = rights.period.currentState();
            final Rights.CountState countState = rights.getCountState();

            String periodMessage() {
                switch (periodState) {
                    case AFTER_END:
                        return getLocalizedString(StringIds.RIGHTS_EXPIRED);
                    case BEFORE_START:
                        return getLocalizedString(StringIds.RIGHTS_NOT_YET_VALID);
                    case INSIDE: {
                        // The end date is formatted twice, as a date and as a time, using the
                        // device's format settings.
                        Date date = rights.period.getEnd();
                        return context.getString(StringIds.VALID_BETWEEN,
                                createDateFormat().format(date),
                                createTimeFormat().format(date));
                    }
                    default:
                        // Reached for states not handled here; the null then ends up in the
                        // returned list.
                        return null;
                }
            }

            String countMessage() {
                switch (countState) {
                    case NO_MORE:
                        return getLocalizedString(StringIds.NO_MORE_USES);
                    case REMAINING:
                        // Passes rights.count as the format argument for the remaining-uses
                        // string.
                        return context.getString(StringIds.REMAINING_USES, rights.count);
                    default:
                        return null;
                }
            }

            Iterable<String> messages() {
                // Example: period INSIDE and count REMAINING gives two lines. Period AFTER_END
                // with count REMAINING gives only the unavailable line. Period UNLIMITED with
                // count NO_MORE gives only the no-more-uses line.
                if (periodState == Rights.PeriodState.UNLIMITED
                        && countState == Rights.CountState.UNLIMITED) {
                    return listOf(getLocalizedString(StringIds.RIGHTS_UNLIMITED));
                } else if (periodState == Rights.PeriodState.UNLIMITED) {
                    return listOf(countMessage());
                } else if (countState == Rights.CountState.UNLIMITED) {
                    return listOf(periodMessage());
                } else if (periodState == Rights.PeriodState.AFTER_END
                        || countState == Rights.CountState.NO_MORE) {
                    return listOf(getLocalizedString(StringIds.RIGHTS_UNAVAILABLE));
                } else {
                    return listOf(periodMessage(), countMessage());
                }
            }
        }
        return new Messages().messages();
    }

    private String getLocalizedString(int id) {
        return context.getString(id);
    }

    /**
     * android.text.format.DateFormat follows the user's date and time settings for the context.
     */
    private DateFormat createDateFormat() {
        return android.text.format.DateFormat.getDateFormat(context);
    }

    private DateFormat createTimeFormat() {
        return android.text.format.DateFormat.getTimeFormat(context);
    }
}
