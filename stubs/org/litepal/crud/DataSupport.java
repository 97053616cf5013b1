// Stand-in for LitePal (org.litepal), which no registry serves: the base of the model classes, on
// Android's SQLite. A model's table is named after its class, with an "id" key and a column for each
// plain field (text, number, boolean); other fields are not stored. It is made, or widened by new
// fields, the first time the class is used. Conditions are a clause with "?" marks and its values,
// which go to SQLite as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.SaveCallback;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike LitePal, this stub never drops or retypes a column once made: a removed field keeps its
 * column, and its row id has no public getBaseObjId or isSaved.
 */
public class DataSupport {
    private static SQLiteDatabase knownTablesDatabase;
    private static final Set<String> knownTables = new HashSet<>();

    /** The row id once saved or loaded; 0 before. */
    private transient long baseId;

    public static Query select(String... columns) {
        return new Query().select(columns);
    }

    public static Query where(String... conditions) {
        return new Query().where(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = database(modelClass);
        String clause = conditions.length > 0 ? conditions[0] : null;
        return db.delete(modelClass.getSimpleName(), clause, args(conditions));
    }

    public static <T extends DataSupport> AsyncSave saveAllAsync(final Collection<T> collection) {
        final List<T> models = new ArrayList<>(collection);
        final AsyncSave task = new AsyncSave();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                try {
                    SQLiteDatabase db = models.isEmpty() ? null : database(models.get(0).getClass());
                    if (db != null) {
                        db.beginTransaction();
                        try {
                            for (T model : models) {
                                if (!model.save()) {
                                    throw new IllegalStateException("save failed");
                                }
                            }
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                    }
                } catch (RuntimeException e) {
                    success = false;
                }
                task.finish(success);
            }
        }, "litepal-save").start();
        return task;
    }

    /** Inserts this object as a new row, or updates its row when it was saved or loaded before. */
    public boolean save() {
        SQLiteDatabase db = database(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object value = f.get(this);
                if (value == null) {
                    values.putNull(f.getName());
                } else if (value instanceof Boolean) {
                    values.put(f.getName(), ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(f.getName(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(f.getName(), ((Number) value).longValue());
                } else {
                    values.put(f.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        String table = getClass().getSimpleName();
        if (baseId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseId)}) > 0) {
            return true;
        }
        long id = db.insert(table, null, values);
        if (id == -1) {
            return false;
        }
        setId(this, id);
        return true;
    }

    /** A query being put together: select, where and order, then find or count. */
    public static class Query {
        private String[] columns;
        private String[] conditions = new String[0];
        private String orderBy;

        public Query select(String... columns) {
            this.columns = columns;
            return this;
        }

        public Query where(String... conditions) {
            this.conditions = conditions;
            return this;
        }

        public Query order(String orderBy) {
            this.orderBy = orderBy;
            return this;
        }

        public <T> List<T> find(Class<T> modelClass) {
            SQLiteDatabase db = database(modelClass);
            String[] cols = null;
            if (columns != null && columns.length > 0) {
                cols = Arrays.copyOf(columns, columns.length + 1);
                cols[columns.length] = "id";
            }
            List<T> result = new ArrayList<>();
            Cursor c = db.query(modelClass.getSimpleName(), cols, clause(), args(conditions), null, null, orderBy);
            try {
                Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                List<Field> fields = columns(modelClass);
                while (c.moveToNext()) {
                    T model = constructor.newInstance();
                    for (Field f : fields) {
                        int index = c.getColumnIndex(f.getName());
                        if (index >= 0) {
                            f.set(model, read(c, index, f.getType()));
                        }
                    }
                    int idIndex = c.getColumnIndex("id");
                    if (idIndex >= 0) {
                        setId(model, c.getLong(idIndex));
                    }
                    result.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load " + modelClass.getName(), e);
            } finally {
                c.close();
            }
            return result;
        }

        public int count(Class<?> modelClass) {
            SQLiteDatabase db = database(modelClass);
            String clause = clause();
            Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + modelClass.getSimpleName()
                    + (clause != null ? " WHERE " + clause : ""), args(conditions));
            try {
                return c.moveToFirst() ? c.getInt(0) : 0;
            } finally {
                c.close();
            }
        }

        private String clause() {
            return conditions.length > 0 && conditions[0] != null && !conditions[0].trim().isEmpty()
                    ? conditions[0] : null;
        }
    }

    /** An asynchronous save; listen hears, on the main thread, when it has finished. */
    public static class AsyncSave {
        private SaveCallback callback;
        private Boolean result;

        public void listen(SaveCallback callback) {
            Boolean done;
            synchronized (this) {
                this.callback = callback;
                done = result;
            }
            if (done != null) {
                deliver(callback, done);
            }
        }

        void finish(boolean success) {
            SaveCallback listener;
            synchronized (this) {
                result = success;
                listener = callback;
            }
            if (listener != null) {
                deliver(listener, success);
            }
        }

        private static void deliver(final SaveCallback callback, final boolean success) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish(success);
                }
            });
        }
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    private static Object read(Cursor c, int index, Class<?> type) {
        if (c.isNull(index)) {
            return type.isPrimitive() ? (type == boolean.class ? false : defaultNumber(type)) : null;
        }
        if (type == String.class) {
            return c.getString(index);
        }
        if (type == char.class || type == Character.class) {
            String s = c.getString(index);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (type == boolean.class || type == Boolean.class) {
            return c.getInt(index) != 0;
        }
        if (type == int.class || type == Integer.class) {
            return c.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return c.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return c.getShort(index);
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) c.getInt(index);
        }
        if (type == float.class || type == Float.class) {
            return c.getFloat(index);
        }
        return c.getDouble(index);
    }

    private static Object defaultNumber(Class<?> type) {
        if (type == char.class) {
            return '\0';
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        return 0;
    }

    /** Keeps the row id on the object, and in its own "id" field where the model has one. */
    private static void setId(Object model, long id) {
        ((DataSupport) model).baseId = id;
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ("id".equalsIgnoreCase(f.getName()) && !Modifier.isStatic(f.getModifiers())) {
                    try {
                        f.setAccessible(true);
                        if (f.getType() == long.class || f.getType() == Long.class) {
                            f.set(model, id);
                        } else if (f.getType() == int.class || f.getType() == Integer.class) {
                            f.set(model, (int) id);
                        }
                    } catch (IllegalAccessException ignored) {
                        // the id stays on the DataSupport side
                    }
                    return;
                }
            }
        }
    }

    /** The database, with the table of this model class made or widened by new fields. */
    private static synchronized SQLiteDatabase database(Class<?> model) {
        SQLiteDatabase db = Connector.getDatabase();
        if (db != knownTablesDatabase) {
            knownTablesDatabase = db;
            knownTables.clear();
        }
        String table = model.getSimpleName();
        if (knownTables.add(table)) {
            Set<String> existing = new HashSet<>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            try {
                int name = c.getColumnIndex("name");
                while (c.moveToNext()) {
                    existing.add(c.getString(name).toLowerCase());
                }
            } finally {
                c.close();
            }
            if (existing.isEmpty()) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            }
            // Only columns that are missing get added; for example, a new double field "price"
            // adds "price REAL", while an int field later changed to String keeps its INTEGER
            // column.
            for (Field f : columns(model)) {
                if (!existing.contains(f.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
                }
            }
        }
        return db;
    }

    /** The fields of a model that get a column: the plain ones, an own "id" field left out. */
    private static List<Field> columns(Class<?> model) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = model; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || "id".equalsIgnoreCase(f.getName()) || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /**
     * LitePal stores java.util.Date fields. Here a Date field gets null, so columns leaves it out,
     * save never writes it, and find leaves it at the value the no-argument constructor gives.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }
}
