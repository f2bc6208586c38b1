/*
 * Saves first-login records (id, domain, email) into the FirstLogin table, reusing one INSERT OR
 * REPLACE statement inside a single transaction, then closes the database. An empty list commits
 * an empty transaction.
 */
package com.galtaza.sibofix.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galtaza.sibofix.entities.FirstLogin;

import garin.artemiy.sqlitesimple.library.SQLiteSimpleDAO;

import java.util.List;

public class FirstLoginDAO extends SQLiteSimpleDAO<FirstLogin> {
	public FirstLoginDAO(Context context) {
		super(FirstLogin.class, context);
	}

	public void quickCreate(final List<FirstLogin> users) {
		final int len = users.size();
		final SQLiteDatabase db = getDatabase();
		db.beginTransactionNonExclusive();
		try {
			final SQLiteStatement stmt = db
					.compileStatement("INSERT OR REPLACE into FirstLogin (firstLoginID,firstLoginDomain,firstLoginEmail) values (?,?,?)");
			// The nested try closes the statement before the outer finally ends the transaction.
			// If compileStatement itself throws, the transaction is still ended and the handle
			// closed.
			try {
				for (int i = 0; i < len; ++i) {
					// A null id, domain or email makes bindString throw, which rolls back every
					// row of this call.
					stmt.bindString(1, users.get(i).getFirstLoginID());
					stmt.bindString(2, users.get(i).getFirstLoginDomain());
					stmt.bindString(3, users.get(i).getFirstLoginEmail());
					stmt.execute();
					stmt.clearBindings();
				}

				db.setTransactionSuccessful();
			} finally {
				stmt.close();
			}
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
