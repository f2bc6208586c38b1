/*
 * Stores user and group entries from a network response list into the Users table and later
 * changes a stored row's membership status and designation. quickCreate writes every group entry,
 * and for other types it skips the entry whose id equals the logged-in employee id from
 * SharedPreferenceUtil. All inserts share one INSERT OR REPLACE statement and one transaction, and
 * each method closes its handle when done.
 */
package com.galtaza.sibofix.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velralia.network.rest.response.groupusers.Users;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import garin.artemiy.sqlitesimple.library.SQLiteSimpleDAO;

import java.util.List;

public class UserListDAO extends SQLiteSimpleDAO<Users> {

	public UserListDAO(Context context) {
		super(Users.class, context);
	}

	public void quickCreate(final List<Users> users, Context context) {
		final int len = users.size();
		final SQLiteDatabase db = getDatabase();
		db.beginTransactionNonExclusive();

		// The nine placeholders follow this column order, so both branches below must bind in the
		// same order.
		final SQLiteStatement stmt = db
				.compileStatement("INSERT OR REPLACE into Users (userId,designation,name,imageId,membershipStatus,type,accessMode,conversationMode,accessModeration) values (?,?,?,?,?,?,?,?,?)");
		try {
		for (int i = 0; i < len; ++i) {
			// Group entries bypass the employee-id check, so a group is stored even if its id
			// equals the logged-in employee id.
			if (users.get(i).getXpType().equals("group")) {
				// This binding block is repeated verbatim in the else branch; a column change must
				// be made in both places.
				stmt.bindString(1, users.get(i).getXpUserID());
				stmt.bindString(2, users.get(i).getXpUserDesignation());
				stmt.bindString(3, users.get(i).getXpUserFullName());
				stmt.bindLong(4, users.get(i).getXpUserProfilePicture());
				stmt.bindString(5, users.get(i).getXpIsMember());
				stmt.bindString(6, users.get(i).getXpType());
				stmt.bindString(7, users.get(i).getXpSecurity1());
				stmt.bindString(8, users.get(i).getXpSecurity2());
				stmt.bindString(9, users.get(i).getXpGroupBroadcasteType());
				stmt.execute();
				stmt.clearBindings();
			} else {
				// The logged-in user is not stored in the list
				if (!users.get(i)
						.getXpUserID()
						.equals(SharedPreferenceUtil.getEmployeeID(context))) {
					stmt.bindString(1, users.get(i).getXpUserID());
					stmt.bindString(2, users.get(i).getXpUserDesignation());
					stmt.bindString(3, users.get(i).getXpUserFullName());
					stmt.bindLong(4, users.get(i).getXpUserProfilePicture());
					stmt.bindString(5, users.get(i).getXpIsMember());
					stmt.bindString(6, users.get(i).getXpType());
					stmt.bindString(7, users.get(i).getXpSecurity1());
					stmt.bindString(8, users.get(i).getXpSecurity2());
					stmt.bindString(9, users.get(i).getXpGroupBroadcasteType());
					stmt.execute();
					stmt.clearBindings();
				}
			}
		}

		// Commits only when the loop finished without an exception; otherwise the finally block
		// rolls back every insert.
		db.setTransactionSuccessful();
		} finally {
			stmt.close();
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Sets membershipStatus and designation of the row whose userId is given; for a group row that
	 * is the group id.
	 */
	public void updateJoinMemberQuery(String userId, String membershipStatus,
			String designation) {
		SQLiteDatabase sqLiteDatabase = getDatabase();
		// The placeholders take membershipStatus, designation and userId in that order, matching
		// the array below. If no row has that userId, nothing changes.
		String query = "UPDATE Users SET membershipStatus = ?,designation = ? WHERE userId = ?";
		sqLiteDatabase.execSQL(query, new Object[]{membershipStatus, designation, userId});
		sqLiteDatabase.close();
	}
}
