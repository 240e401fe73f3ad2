/*
 * Runs a row mapper over an Android cursor and closes any non-null cursor when done. mapAll passes
 * every row in order and then one final null; mapFirst passes only the first row, or null if the
 * cursor is null or empty.
 */
package cursor;

import android.database.Cursor;

public class CursorQueries {

    /** Receives each row; after the rows it is called once more with null. */
    public interface RowMapper<T> {
        T map(CursorRow cursorRow);
    }

    /**
     * A row that maps to null stops the scan and returns null at once, so the mapper never gets
     * the final null call.
     */
    public static <T> T mapAll(Cursor cursor, RowMapper<T> rowMapper) {
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (rowMapper.map(new CursorRow(cursor)) == null) {
                        return null;
                    }
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }
        }
        return rowMapper.map(null);
    }

    public static <T> T mapFirst(Cursor cursor, RowMapper<T> rowMapper) {
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return rowMapper.map(new CursorRow(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return rowMapper.map(null);
    }
}
