/*
 * Reads values from the cursor's current row by column name, using each key object's toString as
 * the name; an unknown name makes getColumnIndexOrThrow throw rather than give -1.
 */
package cursor;

import android.database.Cursor;

public class CursorRow {

    private final Cursor cursor;

    public CursorRow(Cursor cursor) {
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return this.cursor;
    }

    public int getColumnIndex(Object obj) {
        return this.cursor.getColumnIndexOrThrow(obj.toString());
    }

    public int readInt(Object obj) {
        return this.cursor.getInt(getColumnIndex(obj));
    }

    public long readLong(Object obj) {
        return this.cursor.getLong(getColumnIndex(obj));
    }

    public String readString(Object obj) {
        return this.cursor.getString(getColumnIndex(obj));
    }
}
