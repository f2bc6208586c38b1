// A replacement of garin.artemiy.sqlitesimple's SQLiteSimpleDAO, written from this app's callers (com.galtaza.sibofix.dao).
package garin.artemiy.sqlitesimple.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import garin.artemiy.sqlitesimple.library.annotations.Column;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores objects of one class in a table named after the class, one column per @Column field
 * (TEXT, INTEGER for whole numbers and booleans as 1/0, REAL). The first @Column field is the
 * row's key: it is UNIQUE, so INSERT OR REPLACE replaces a row with the same key, and
 * delete(long) removes by it. The table is created when missing. Rows read back in insertion
 * order (readAllAsc) or the reverse (readAllDesc).
 * getDatabase() opens a new connection each call; whoever takes one closes it.
 */
public class SQLiteSimpleDAO<T> {

	private static final String DATABASE_NAME = "sqlite_simple.db";

	private final Class<T> entityClass;
	private final Context context;
	private final String tableName;
	private final List<Field> fields = new ArrayList<Field>();
	private final List<String> columns = new ArrayList<String>();

	public SQLiteSimpleDAO(Class<T> entityClass, Context context) {
		this.entityClass = entityClass;
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.tableName = entityClass.getSimpleName();
		for (Field field : entityClass.getDeclaredFields()) {
			Column column = field.getAnnotation(Column.class);
			if (column != null) {
				field.setAccessible(true);
				fields.add(field);
				columns.add(column.name());
			}
		}
		createTable();
	}

	protected SQLiteDatabase getDatabase() {
		return context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	}

	private void createTable() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
		for (int i = 0; i < fields.size(); i++) {
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(columns.get(i)).append(' ').append(sqlType(fields.get(i).getType()));
			if (i == 0) {
				sql.append(" UNIQUE");
			}
		}
		sql.append(")");
		SQLiteDatabase db = getDatabase();
		db.execSQL(sql.toString());
		db.close();
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		} else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return "INTEGER";
	}

	public long create(T object) {
		SQLiteDatabase db = getDatabase();
		long rowId = db.insertWithOnConflict(tableName, null, toValues(object), SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return rowId;
	}

	public List<T> readAllAsc() {
		return query(null, null, "rowid ASC");
	}

	public List<T> readAllDesc() {
		return query(null, null, "rowid DESC");
	}

	public List<T> readAllWhere(String column, String value) {
		return query(column + " = ?", new String[]{value}, "rowid ASC");
	}

	public T readWhere(String column, String value) {
		List<T> list = query(column + " = ?", new String[]{value}, "rowid ASC");
		return list.isEmpty() ? null : list.get(0);
	}

	public T readWhere(String column1, String value1, String column2, String value2) {
		List<T> list = query(column1 + " = ? AND " + column2 + " = ?", new String[]{value1, value2}, "rowid ASC");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Writes the object's column values into every row whose column equals value.
	 */
	public int update(String column, String value, T object) {
		SQLiteDatabase db = getDatabase();
		int count = db.update(tableName, toValues(object), column + " = ?", new String[]{value});
		db.close();
		return count;
	}

	public int delete(long id) {
		return deleteWhere(columns.get(0), String.valueOf(id));
	}

	public int deleteWhere(String column, String value) {
		SQLiteDatabase db = getDatabase();
		int count = db.delete(tableName, column + " = ?", new String[]{value});
		db.close();
		return count;
	}

	public int deleteAll() {
		SQLiteDatabase db = getDatabase();
		int count = db.delete(tableName, null, null);
		db.close();
		return count;
	}

	private List<T> query(String selection, String[] selectionArgs, String orderBy) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.query(tableName, columns.toArray(new String[0]), selection, selectionArgs,
				null, null, orderBy);
		try {
			while (cursor.moveToNext()) {
				list.add(fromCursor(cursor));
			}
		} finally {
			cursor.close();
			db.close();
		}
		return list;
	}

	private ContentValues toValues(T object) {
		ContentValues values = new ContentValues();
		try {
			for (int i = 0; i < fields.size(); i++) {
				Object value = fields.get(i).get(object);
				String column = columns.get(i);
				if (value == null) {
					values.putNull(column);
				} else if (value instanceof Boolean) {
					values.put(column, ((Boolean) value) ? 1 : 0);
				} else if (value instanceof String) {
					values.put(column, (String) value);
				} else if (value instanceof Double || value instanceof Float) {
					values.put(column, ((Number) value).doubleValue());
				} else {
					values.put(column, ((Number) value).longValue());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private T fromCursor(Cursor cursor) {
		try {
			T object = entityClass.newInstance();
			for (int i = 0; i < fields.size(); i++) {
				Field field = fields.get(i);
				Class<?> type = field.getType();
				if (cursor.isNull(i)) {
					if (!type.isPrimitive()) {
						field.set(object, null);
					}
				} else if (type == String.class) {
					field.set(object, cursor.getString(i));
				} else if (type == boolean.class || type == Boolean.class) {
					field.set(object, cursor.getLong(i) != 0);
				} else if (type == long.class || type == Long.class) {
					field.set(object, cursor.getLong(i));
				} else if (type == int.class || type == Integer.class) {
					field.set(object, cursor.getInt(i));
				} else if (type == short.class || type == Short.class) {
					field.set(object, cursor.getShort(i));
				} else if (type == double.class || type == Double.class) {
					field.set(object, cursor.getDouble(i));
				} else if (type == float.class || type == Float.class) {
					field.set(object, cursor.getFloat(i));
				}
			}
			return object;
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
