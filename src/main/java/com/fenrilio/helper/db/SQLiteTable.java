/*
 * Maps the generic type argument T of a subclass to a table: each non-static String field of T
 * becomes a TEXT column beside an autoincrement _id. insert copies those fields into a row after
 * deleting the rows that share its insert_filter value. query rebuilds T objects from the rows
 * matching query_field, newest id first. Both methods need sqLite, which the owning SQLite sets
 * when it is built.
 */
package com.fenrilio.helper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * A table of entities T, named by @SQLiteTableInit, with one TEXT column per String field of T.
 */
@SuppressWarnings("unchecked")
public class SQLiteTable<T> {
    SQLite sqLite;
    private final SQLiteTableInit init = getClass().getAnnotation(SQLiteTableInit.class);
    /**
     * T is read from the subclass's declared superclass, so a table must be a subclass naming a
     * concrete type, as in class UserTable extends SQLiteTable<User>.
     */
    private final Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
            .getActualTypeArguments()[0];

    String name() {
        return init.name();
    }

    String createSql() {
        // For a T with fields name and tel this gives CREATE TABLE IF NOT EXISTS t (_id INTEGER
        // PRIMARY KEY AUTOINCREMENT, name TEXT, tel TEXT).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields()) {
            sql.append(", ").append(field.getName()).append(" TEXT");
        }
        return sql.append(")").toString();
    }

    /**
     * Inserts the entity in place of the rows with its insert_filter value.
     */
    public void insert(T entity) throws Exception {
        ContentValues values = new ContentValues();
        for (Field field : fields()) {
            values.put(field.getName(), (String) field.get(entity));
        }
        SQLiteDatabase db = sqLite.getDatabase();
        // Null when insert_filter names no String field of T or the entity's value is null; then
        // nothing is deleted and a row is simply added.
        String filter = values.getAsString(init.insert_filter());
        if (filter != null) {
            db.delete(name(), init.insert_filter() + " = ?", new String[]{filter});
        }
        db.insert(name(), null, values);
    }

    /**
     * The entities whose query_field equals value, newest first.
     */
    public List<T> query(String value) throws Exception {
        List<T> list = new ArrayList<>();
        Cursor cursor = sqLite.getDatabase().query(name(), null, init.query_field() + " = ?",
                new String[]{value}, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                // T needs an accessible no-argument constructor.
                T entity = type.newInstance();
                for (Field field : fields()) {
                    field.set(entity, cursor.getString(cursor.getColumnIndex(field.getName())));
                }
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private List<Field> fields() {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
