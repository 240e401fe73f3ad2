/*
 * Collects column values into one ContentValues through chained put calls; each key is the column
 * enum's toString(), and build() returns that same instance, so later puts still change it.
 */
package values;

import android.content.ContentValues;

/**
 * Builds ContentValues keyed by the string form of column enums.
 */
public class ValuesBuilder {
    private final ContentValues values = new ContentValues();

    public ValuesBuilder put(Enum<?> column, Boolean value) {
        // A repeated column replaces its earlier value.
        values.put(column.toString(), value);
        return this;
    }

    public ValuesBuilder putInt(Enum<?> column, int value) {
        values.put(column.toString(), value);
        return this;
    }

    public ValuesBuilder putLong(Enum<?> column, long value) {
        values.put(column.toString(), value);
        return this;
    }

    public ValuesBuilder putString(Enum<?> column, String value) {
        values.put(column.toString(), value);
        return this;
    }

    public ContentValues build() {
        return values;
    }
}
