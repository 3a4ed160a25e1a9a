/*
 * Stand-in for LitePal (not served by any registry): a small ORM over android.database.sqlite.
 * Each model class gets a table named after its simple class name in lower case, with an "id"
 * row-id column and one column per non-static, non-transient String, boolean, int, long or double
 * field. A model's own "id" field mirrors the row id. Associations:
 * - a field whose type is a model class T is stored as column "t_id" (T's row id) in this table;
 * - a List<C> field of model P is stored as column "p_id" in C's table (e.g. staff_id in card).
 * Tables and missing columns are created on first use. Values are bound as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.exceptions.DataSupportException;
import org.litepal.tablemanager.Connector;

public class DataSupport {

    /** Columns known per table, for the database they were read from. */
    private static final Map<String, Set<String>> columns = new HashMap<>();
    private static SQLiteDatabase knownDb;

    /** Row id of this object in its table, 0 until saved or loaded; Gson and serialization skip it. */
    private transient long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts this object, or writes all its columns over its row when already saved (inserting it
     * again under that id if the row is gone), then links the saved models in its List fields to
     * it. Returns false when SQLite fails.
     */
    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (DataSupportException e) {
            return false;
        }
    }

    /** As save(), but throws DataSupportException on failure. */
    public void saveThrows() {
        try {
            SQLiteDatabase db = db(getClass());
            ContentValues values = values(this, false);
            String[] row = {String.valueOf(baseObjId)};
            if (!isSaved() || db.update(table(getClass()), values, "id = ?", row) == 0) {
                if (isSaved())
                    values.put("id", baseObjId); // its row was deleted meanwhile: insert it again
                setRowId(this, db.insertOrThrow(table(getClass()), values.size() == 0 ? "id" : null, values));
            }
            linkChildren(this, baseObjId);
        } catch (RuntimeException e) {
            throw new DataSupportException("Failed to save " + getClass().getSimpleName(), e);
        }
    }

    /**
     * Writes the fields that do not hold Java default values (null, 0, false) over the row with
     * the given id, and links the saved models in its List fields to that row.
     * Returns the number of rows changed.
     */
    public int update(long id) {
        ContentValues values = values(this, true);
        int rows = values.size() == 0 ? 0
                : db(getClass()).update(table(getClass()), values, "id = ?", new String[]{String.valueOf(id)});
        linkChildren(this, id);
        return rows;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return findAll(modelClass, false);
    }

    /** All rows in id order; with isEager their associated models too (one level deep). */
    public static <T> List<T> findAll(Class<T> modelClass, boolean isEager) {
        return query(modelClass, isEager, null, null, null);
    }

    /** The row with the lowest id, or null when the table is empty. */
    public static <T> T findFirst(Class<T> modelClass, boolean isEager) {
        List<T> list = query(modelClass, isEager, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static int delete(Class<?> modelClass, long id) {
        return db(modelClass).delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static int deleteAll(Class<?> modelClass) {
        return db(modelClass).delete(table(modelClass), null, null);
    }

    /** Writes the given column values over the row with the given id. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return db(modelClass).update(table(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Saves every model; throws DataSupportException when one fails. */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        for (T model : collection)
            model.saveThrows();
    }

    static <T> List<T> query(Class<T> modelClass, boolean isEager, String where, String[] args, String limit) {
        List<T> list = new ArrayList<>();
        Cursor cursor = db(modelClass).query(table(modelClass), null, where, args, null, null, "id", limit);
        try {
            while (cursor.moveToNext())
                list.add(read(modelClass, cursor, isEager));
        } finally {
            cursor.close();
        }
        return list;
    }

    // ---- mapping ----

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static String foreignKey(Class<?> modelClass) {
        return table(modelClass) + "_id";
    }

    /** The database, with the model's table and columns in place. */
    private static synchronized SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = Connector.getDatabase();
        if (db != knownDb) {
            knownDb = db;
            columns.clear();
        }
        String table = table(modelClass);
        if (!columns.containsKey(table)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> names = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            while (cursor.moveToNext())
                names.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase());
            cursor.close();
            columns.put(table, names);
            for (Field field : fields(modelClass)) {
                if (sqlType(field.getType()) != null)
                    addColumn(db, table, field.getName(), sqlType(field.getType()));
                else if (DataSupport.class.isAssignableFrom(field.getType()))
                    addColumn(db, table, foreignKey(field.getType()), "INTEGER");
            }
        }
        return db;
    }

    /** As db(modelClass), also making sure the table has the given row-id column. */
    private static synchronized SQLiteDatabase db(Class<?> modelClass, String key) {
        SQLiteDatabase db = db(modelClass);
        addColumn(db, table(modelClass), key, "INTEGER");
        return db;
    }

    private static void addColumn(SQLiteDatabase db, String table, String column, String type) {
        if (columns.get(table).add(column.toLowerCase()))
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
    }

    /** Column type for a field type, or null when the type is not stored as a column. */
    private static String sqlType(Class<?> type) {
        if (type == String.class)
            return "TEXT";
        if (type == double.class)
            return "REAL";
        if (type == boolean.class || type == int.class || type == long.class)
            return "INTEGER";
        return null;
    }

    /** The model's stored fields, from its own class up to DataSupport. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic())
                    continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The model class C of a List<C> field, else null. */
    private static Class<?> listType(Field field) {
        Type type = field.getGenericType();
        if (!List.class.isAssignableFrom(field.getType()) || !(type instanceof ParameterizedType))
            return null;
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        return arg instanceof Class && DataSupport.class.isAssignableFrom((Class<?>) arg) ? (Class<?>) arg : null;
    }

    private static ContentValues values(DataSupport model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                Object value = field.get(model);
                String name = field.getName();
                if (name.equals("id"))
                    continue;
                if (sqlType(field.getType()) != null) {
                    if (skipDefaults && (value == null || value.equals(false)
                            || (value instanceof Number && ((Number) value).doubleValue() == 0)))
                        continue;
                    if (value == null)
                        values.putNull(name);
                    else if (value instanceof Boolean)
                        values.put(name, (Boolean) value ? 1 : 0);
                    else if (value instanceof Double)
                        values.put(name, (Double) value);
                    else if (value instanceof Number)
                        values.put(name, ((Number) value).longValue());
                    else
                        values.put(name, (String) value);
                } else if (value instanceof DataSupport && ((DataSupport) value).isSaved()) {
                    values.put(foreignKey(field.getType()), ((DataSupport) value).baseObjId);
                }
            }
        } catch (IllegalAccessException e) {
            throw new DataSupportException(e.getMessage(), e);
        }
        return values;
    }

    /** Points the saved models in the List fields of parent at its row. */
    private static void linkChildren(DataSupport parent, long parentId) {
        try {
            for (Field field : fields(parent.getClass())) {
                Class<?> child = listType(field);
                List<?> list = child == null ? null : (List<?>) field.get(parent);
                if (list == null || list.isEmpty())
                    continue;
                String key = foreignKey(parent.getClass());
                SQLiteDatabase db = db(child, key);
                for (Object item : list) {
                    DataSupport model = (DataSupport) item;
                    if (model == null || !model.isSaved())
                        continue;
                    ContentValues values = new ContentValues();
                    values.put(key, parentId);
                    db.update(table(model.getClass()), values, "id = ?", new String[]{String.valueOf(model.baseObjId)});
                }
            }
        } catch (IllegalAccessException e) {
            throw new DataSupportException(e.getMessage(), e);
        }
    }

    private static void setRowId(DataSupport model, long id) {
        model.baseObjId = id;
        try {
            Field field = model.getClass().getDeclaredField("id");
            field.setAccessible(true);
            if (field.getType() == int.class)
                field.set(model, (int) id);
            else if (field.getType() == long.class)
                field.set(model, id);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // no own id field: the row id is kept in baseObjId only
        }
    }

    /** Builds a model from the cursor's current row; eager also loads its associated models. */
    private static <T> T read(Class<T> modelClass, Cursor cursor, boolean isEager) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            setRowId((DataSupport) model, id);
            for (Field field : fields(modelClass)) {
                Class<?> type = field.getType();
                if (field.getName().equals("id"))
                    continue;
                if (sqlType(type) != null) {
                    int i = cursor.getColumnIndex(field.getName());
                    if (i >= 0 && !cursor.isNull(i))
                        field.set(model, columnValue(cursor, i, type));
                } else if (isEager && DataSupport.class.isAssignableFrom(type)) {
                    int i = cursor.getColumnIndex(foreignKey(type));
                    List<?> one = i < 0 || cursor.isNull(i) ? Collections.emptyList()
                            : query(type, false, "id = ?", new String[]{cursor.getString(i)}, null);
                    field.set(model, one.isEmpty() ? null : one.get(0));
                } else if (isEager && listType(field) != null) {
                    Class<?> child = listType(field);
                    String key = foreignKey(modelClass);
                    db(child, key);
                    field.set(model, query(child, false, key + " = ?", new String[]{String.valueOf(id)}, null));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new DataSupportException("Failed to read " + modelClass.getSimpleName(), e);
        }
    }

    private static Object columnValue(Cursor cursor, int i, Class<?> type) {
        if (type == String.class)
            return cursor.getString(i);
        if (type == boolean.class)
            return cursor.getLong(i) != 0;
        if (type == int.class)
            return cursor.getInt(i);
        if (type == long.class)
            return cursor.getLong(i);
        return cursor.getDouble(i);
    }
}
