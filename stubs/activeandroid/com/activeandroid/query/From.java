/*
 * Stand-in for ActiveAndroid's From (ActiveAndroid is served by no package registry).
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;

/**
 * Builds one SELECT on the model's table from a single where clause and its arguments as strings,
 * then reads back at most one row.
 */
public final class From {

    private final Class<? extends Model> table;
    private String where = "1";
    private String[] args = new String[0];

    From(Class<? extends Model> table) {
        this.table = table;
    }

    /**
     * The clause's "?" take args in order.
     */
    public From where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = String.valueOf(args[i]);
        }
        return this;
    }

    /**
     * The first matching row, or null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        Cursor cursor = Model.database(table).rawQuery("SELECT * FROM " + Model.tableName(table)
                + " WHERE " + where + " LIMIT 1", args);
        try {
            return cursor.moveToFirst() ? (T) Model.load(table, cursor) : null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
    }
}
