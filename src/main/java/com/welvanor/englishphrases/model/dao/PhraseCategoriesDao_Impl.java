/*
 * Loads phrase categories, either all of them in id order or a single one by id, and maps rows
 * through one shared converter. Each method acquires a pooled statement and checks that it is not
 * inside a suspending transaction. It then runs the statement and frees the cursor and statement
 * in a finally block.
 */
package com.welvanor.englishphrases.model.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.welvanor.englishphrases.model.entity.PhraseCategories;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhraseCategoriesDao_Impl implements PhraseCategoriesDao {
  private final RoomDatabase __db;

  public PhraseCategoriesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<PhraseCategories> getPhraseCategories() {
    final String _sql = "SELECT * FROM phrase_categories ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false asks for the cursor as it comes, without copying it, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PhraseCategories> _result = new ArrayList<PhraseCategories>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // The converter reads the row the cursor currently stands on, so it must only be called
        // after a successful move.
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PhraseCategories getSinglePhraseCategories(int id) {
    final String _sql = "SELECT * FROM phrase_categories WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An unknown id gives null.
      return _cursor.moveToFirst() ? __entityCursorConverter(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This looks up every column index again on each call, so a list of n rows does 6n lookups. A
  // missing column throws IllegalArgumentException, a NULL id maps to 0, and NULL text maps to
  // null.
  private PhraseCategories __entityCursorConverter(Cursor _cursor) {
    final PhraseCategories _item = new PhraseCategories();
    _item.setId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
    _item.setImage(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "image")));
    _item.setFade_image(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fade_image")));
    _item.setColor(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "color")));
    _item.setStatus_color(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "status_color")));
    _item.setEssential_cat_ids(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "essential_cat_ids")));
    return _item;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
