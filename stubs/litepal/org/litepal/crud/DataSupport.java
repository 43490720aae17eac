// Stand-in for LitePal's DataSupport: a small store over Android SQLite; a table per model listed in assets/litepal.xml, a column per String/int/long/boolean field.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {
    private static SQLiteDatabase db;

    // Row id once saved or loaded; 0 for a new object.
    private long baseObjId;

    /** Inserts this object as a row, or updates its row when it was saved or loaded before. */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                values.putObject(f.getName(), f.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = getClass().getSimpleName();
        if (baseObjId > 0) {
            return db().update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) == 1;
        }
        long id = db().insert(table, null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, new String[0]);
    }

    /** conditions[0] is the WHERE clause with ? placeholders, the rest are its arguments. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db().delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }

    public static int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(db(), modelClass.getSimpleName());
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions) {
        List<T> list = new ArrayList<>();
        Cursor c = db().query(modelClass.getSimpleName(), null, clause(conditions), args(conditions), null, null, "id");
        try {
            List<Field> fields = columns(modelClass);
            while (c.moveToNext()) {
                Constructor<T> ctor = modelClass.getDeclaredConstructor();
                ctor.setAccessible(true);
                T row = ctor.newInstance();
                ((DataSupport) row).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                for (Field f : fields) {
                    int i = c.getColumnIndexOrThrow(f.getName());
                    Class<?> t = f.getType();
                    if (c.isNull(i)) {
                        continue;
                    } else if (t == String.class) {
                        f.set(row, c.getString(i));
                    } else if (t == int.class) {
                        f.set(row, c.getInt(i));
                    } else if (t == long.class) {
                        f.set(row, c.getLong(i));
                    } else {
                        f.set(row, c.getInt(i) != 0);
                    }
                }
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static String clause(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    // The model's own String/int/long/boolean fields (static and transient ones left out).
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> k = modelClass; k != DataSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Class<?> t = f.getType();
                // Fields of other types, such as double, float or Date, get no column and are
                // neither saved nor loaded, whereas LitePal maps those types too.
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0
                        && (t == String.class || t == int.class || t == long.class || t == boolean.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    // Opens <dbname>.db on first use and creates a table for every <mapping class> in assets/litepal.xml.
    private static synchronized SQLiteDatabase db() {
        if (db != null) {
            return db;
        }
        Context context = LitePalApplication.getContext();
        String name = "litepal";
        List<Class<?>> models = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(p.getName())) {
                    name = p.getAttributeValue(null, "value");
                } else if ("mapping".equals(p.getName())) {
                    models.add(Class.forName(p.getAttributeValue(null, "class")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        SQLiteDatabase d = context.openOrCreateDatabase(name + ".db", Context.MODE_PRIVATE, null);
        for (Class<?> m : models) {
            // A table is only created when it is missing. The version in litepal.xml is not read,
            // and an existing table gains no column for a newly added field, unlike LitePal, which
            // upgrades the schema when the version rises.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + m.getSimpleName()
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(m)) {
                sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT" : " INTEGER");
            }
            d.execSQL(sql.append(")").toString());
        }
        db = d;
        return db;
    }
}
