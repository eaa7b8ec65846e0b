/*
 * Reads the ids of the essential items in one category as a list of Integer, with the category
 * bound as the only argument.
 */
package com.welvanor.englishphrases.model.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EssentialsDao_Impl implements EssentialsDao {
  private final RoomDatabase __db;

  public EssentialsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<Integer> getEssentialsId(int categoryId) {
    final String _sql = "SELECT id FROM essentials WHERE category_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // categoryId is an int, so it can never be null and is always bound as a long.
    _statement.bindLong(1, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Only column 0 is selected. A NULL id is kept as a null element instead of becoming 0, so
        // the list can hold nulls.
        _result.add(_cursor.isNull(0) ? null : _cursor.getInt(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
