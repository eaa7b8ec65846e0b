/*
 * Runs the two phrases queries against a RoomDatabase: one returns every id in a category, the
 * other maps a single random short phrase into a Phrases object or null. Each binds its arguments,
 * queries, reads the cursor, then closes it and releases the pooled statement in finally.
 */
package com.welvanor.englishphrases.model.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.welvanor.englishphrases.model.entity.Phrases;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhrasesDao_Impl implements PhrasesDao {
  private final RoomDatabase __db;

  public PhrasesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<Integer> getPhrasesId(int categoryId) {
    final String _sql = "SELECT id FROM phrases WHERE category_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // Column 0 is the only selected column; a NULL id is added as a null Integer rather than
        // skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Phrases getPhrase() {
    // No arguments: RANDOM() reshuffles on every call and LIMIT 1 keeps one row whose phrase
    // length is 20 to 35 inclusive.
    final String _sql = "SELECT * FROM phrases WHERE LENGTH(phrase) BETWEEN 20 AND 35 ORDER BY RANDOM() LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPhrase = CursorUtil.getColumnIndexOrThrow(_cursor, "phrase");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final Phrases _result;
      // Only the first row is read; when no phrase fits the length range the method returns null,
      // so callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new Phrases();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfPhrase)) {
          _result.setPhrase(null);
        } else {
          _result.setPhrase(_cursor.getString(_cursorIndexOfPhrase));
        }
        _result.setCategory_id(_cursor.getInt(_cursorIndexOfCategoryId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
