/*
 * Writes broadcast entities into the BroadcastEntity table and changes the like and comment values
 * of stored rows. quickCreate binds each entity to one precompiled INSERT OR REPLACE inside a
 * single transaction, so the batch is kept whole or not at all. A row that collides on a unique
 * key is replaced. Each method gets its handle from getDatabase() and closes it before returning,
 * and booleans are stored as 1 or 0.
 */
package com.galtaza.sibofix.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.galtaza.sibofix.entities.BroadcastEntity;

import garin.artemiy.sqlitesimple.library.SQLiteSimpleDAO;

import java.util.List;

public class BroadcastListDAO extends SQLiteSimpleDAO<BroadcastEntity> {
	public BroadcastListDAO(Context context) {
		super(BroadcastEntity.class, context);
	}

	public void quickCreate(final List<BroadcastEntity> broadcastEntity) {
		final int len = broadcastEntity.size();
		final SQLiteDatabase db = getDatabase();
		// Starts the transaction in IMMEDIATE mode, so other connections can still read while the
		// batch is written, and all rows commit together instead of one commit per insert.
		db.beginTransactionNonExclusive();
		// The column order here fixes the parameter indexes 1 to 19 used below, so adding or
		// moving a column means renumbering every bind.
		final SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE into BroadcastEntity (xpBroadcastID,xpBroadcasterID,xpBroadcasterName,xpBroadcastedTo,xpLikeFlag,xpBroadcasterProfileImage,xpBroadcastTitle,xpBroadcastDescription,xpBroadcastLikeCount,xpBroadcastCommentCount,xpBroadCastImageId,xpBroadCastImageThumbId,xpDisplayTimeValue,xpChannelName,contentType,contentSubType,totalResponseCount,userReplied,contentId)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		try {
		for (int i = 0; i < len; ++i) {
			stmt.bindLong(1, broadcastEntity.get(i).getXpBroadcastID());
			stmt.bindLong(2, broadcastEntity.get(i).getXpBroadcasterID());
			stmt.bindString(3, broadcastEntity.get(i).getXpBroadcasterName());
			// isEmpty treats null and "" alike, and bindString throws IllegalArgumentException on
			// null, so a missing recipient is stored as "".
			if (!TextUtils.isEmpty(broadcastEntity.get(i)
					.getXpBroadcastedTo()))
				stmt.bindString(4, broadcastEntity.get(i).getXpBroadcastedTo());
			else
				stmt.bindString(4, "");
			if (broadcastEntity.get(i).isXpLikeFlag()) {
				stmt.bindLong(5, 1);
			} else {
				stmt.bindLong(5, 0);
			}
			stmt.bindLong(6, broadcastEntity.get(i)
					.getXpBroadcasterProfileImage());
			// If reading or binding the title throws, for example on a null title, "" is stored
			// and the row is still inserted.
			try {
				stmt.bindString(7, broadcastEntity.get(i).getXpBroadcastTitle());
			} catch (Exception e) {
				stmt.bindString(7, "");
				e.printStackTrace();
			}
			if (broadcastEntity.get(i).getXpBroadcastDescription() != null)
				stmt.bindString(8, broadcastEntity.get(i)
						.getXpBroadcastDescription());
			else
				stmt.bindString(8, "");
			stmt.bindLong(9, broadcastEntity.get(i).getXpBroadcastLikeCount());
			stmt.bindLong(10, broadcastEntity.get(i)
					.getXpBroadcastCommentCount());
			stmt.bindLong(11, broadcastEntity.get(i).getXpBroadCastImageId());
			stmt.bindLong(12, broadcastEntity.get(i).getXpBroadCastImageThumbId());
			// These bindString calls have no null guard, so a null value throws,
			// setTransactionSuccessful is skipped and the whole batch rolls back.
			stmt.bindString(13, broadcastEntity.get(i).getXpDisplayTimeValue());
			stmt.bindString(14, broadcastEntity.get(i).getXpChannelName());
			stmt.bindString(15, broadcastEntity.get(i).getContentType());
			stmt.bindLong(16, broadcastEntity.get(i).getContentSubType());
			stmt.bindLong(17, broadcastEntity.get(i).getTotalResponseCount());
			if (broadcastEntity.get(i).isUserReplied()) {
				stmt.bindLong(18, 1);
			} else {
				stmt.bindLong(18, 0);
			}
			stmt.bindLong(19, broadcastEntity.get(i).getContentId());

			stmt.execute();
			stmt.clearBindings();
		}
		// Reached only after every row has executed; without it, endTransaction rolls back all
		// inserts of this call.
		db.setTransactionSuccessful();
		} finally {
			// Runs on success and failure alike: it releases the statement, then commits or rolls
			// back, then closes the handle.
			stmt.close();
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Both longs are concatenated as numeric literals, so commentCount 5 and broadcastId 42 give
	 * "UPDATE BroadcastEntity SET xpBroadcastCommentCount = 5 WHERE xpBroadcastID =42". If no row
	 * matches, nothing changes.
	 */
	public void updateCommentsCountQuery(long commentCount, long broadcastId) {
		SQLiteDatabase sqLiteDatabase = getDatabase();
		String query = ("UPDATE BroadcastEntity SET xpBroadcastCommentCount = " + commentCount +
				" WHERE xpBroadcastID =" + broadcastId);
		sqLiteDatabase.execSQL(query);
		sqLiteDatabase.close();
	}

	/**
	 * Both columns change in one statement; likeFlag true, likeCount 3 and broadcastId 7 yield
	 * "SET xpLikeFlag = 1,xpBroadcastLikeCount = 3 WHERE xpBroadcastID =7".
	 */
	public void updateLikesQuery(boolean likeFlag, long likeCount, long broadcastId) {
		long likeFlagValue;
		if (likeFlag) {
			likeFlagValue = 1;
		} else {
			likeFlagValue = 0;
		}

		SQLiteDatabase sqLiteDatabase = getDatabase();
		String query = ("UPDATE BroadcastEntity SET xpLikeFlag = " + likeFlagValue +
				",xpBroadcastLikeCount = " + likeCount + " WHERE xpBroadcastID =" + broadcastId);
		sqLiteDatabase.execSQL(query);
		sqLiteDatabase.close();
	}
}
