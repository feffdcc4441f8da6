/*
 * Creates one SQLite table per given class from its non-static declared fields. initDatabase opens
 * the database for writing once, so SQLiteOpenHelper runs onCreate or onUpgrade, then closes it.
 * An upgrade re-runs the same IF NOT EXISTS statements: new classes get tables, but existing
 * tables keep their old columns.
 */
package com.jalveren.platform.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Opens an SQLite database with one table per class, named after it, with a column per field.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private final Class[] tables;

	private DatabaseHelper(Context context, String name, int version, Class[] tables) {
		super(context, name, null, version);
		this.tables = tables;
	}

	/**
	 * Creates the database and its tables where they are missing.
	 */
	public static void initDatabase(String name, int version, Class[] tables, Context context) {
		DatabaseHelper helper = new DatabaseHelper(context, name, version, tables);
		helper.getWritableDatabase();
		helper.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class table : tables) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.getSimpleName()).append(" (");
			String separator = "";
			// getDeclaredFields gives only the class's own fields, not inherited ones. For
			// example, UserToken gets userId, sessionId and token as TEXT, and loginTime as
			// INTEGER.
			for (Field field : table.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				sql.append(separator).append(field.getName()).append(' ').append(columnType(field.getType()));
				separator = ", ";
			}
			db.execSQL(sql.append(')').toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	/**
	 * boolean maps to INTEGER because SQLite has no boolean type. Any other type, String and boxed
	 * numbers included, becomes TEXT.
	 */
	private static String columnType(Class type) {
		if (type == int.class || type == long.class || type == boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == double.class) {
			return "REAL";
		}
		return "TEXT";
	}
}
