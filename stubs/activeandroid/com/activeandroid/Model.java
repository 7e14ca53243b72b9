/*
 * Stand-in for ActiveAndroid's Model (ActiveAndroid is served by no package registry): a row of the
 * table that the subclass's @Table names, one column per @Column field (text, integer or date),
 * created on first use.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tables are created on first use of each class here, not when the database is created as in
 * ActiveAndroid. Only String, Date and Integer fields are mapped: any other field is saved as its
 * toString text and loaded with setInt, whereas ActiveAndroid also maps longs, booleans, doubles
 * and more.
 */
public abstract class Model {

    private static final Set<Class<?>> CREATED = new HashSet<>();

    private Long mId;

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the row, or updates it once it has an id. A unique column's conflict action applies.
     */
    public final Long save() {
        SQLiteDatabase db = database(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                String name = field.getAnnotation(Column.class).name();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            // A constraint failure throws here, where ActiveAndroid's save calls insert and gets
            // -1.
            mId = db.insertOrThrow(tableName(getClass()), null, values);
        } else {
            db.update(tableName(getClass()), values, "Id = ?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    public static SQLiteDatabase database(Class<?> type) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        synchronized (CREATED) {
            if (CREATED.add(type)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                        .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : columns(type)) {
                    Column column = field.getAnnotation(Column.class);
                    sql.append(", ").append(column.name()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
                    if (column.unique()) {
                        sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
                    }
                }
                db.execSQL(sql.append(")").toString());
            }
        }
        return db;
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Builds an instance through the no-argument constructor from the cursor's current row.
     */
    public static <T extends Model> T load(Class<T> type, Cursor cursor) throws ReflectiveOperationException {
        T model = type.getDeclaredConstructor().newInstance();
        ((Model) model).mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : columns(type)) {
            int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
            if (cursor.isNull(index)) {
                continue;
            }
            if (field.getType() == String.class) {
                field.set(model, cursor.getString(index));
            } else if (field.getType() == Date.class) {
                field.set(model, new Date(cursor.getLong(index)));
            } else {
                field.setInt(model, cursor.getInt(index));
            }
        }
        return model;
    }
}
