/*
 * Wraps a row id as a database function; apply casts its argument to SQLiteDatabase and returns
 * whatever DatabaseOps.execute gives for that id and database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class RowIdMapper implements DatabaseOps.Function {
    public final long rowId;

    public RowIdMapper(long rowId) {
        this.rowId = rowId;
    }

    @Override
    public Object apply(Object database) {
        return DatabaseOps.execute(this.rowId, (SQLiteDatabase) database);
    }

    public static DatabaseOps.Function of(long rowId) {
        return new RowIdMapper(rowId);
    }
}
