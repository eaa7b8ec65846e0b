/*
 * Runs the two essential-category queries against the shared database and turns each result row
 * into an EssentialCategories object. Each query method builds a pooled statement and binds its
 * arguments. It then hands the statement to one private reader, which maps the five columns and
 * always closes the cursor and releases the statement. The id-array form adds one placeholder per
 * element, so its statement text depends on the array length.
 */
package com.welvanor.englishphrases.model.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.welvanor.englishphrases.model.entity.EssentialCategories;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EssentialCategoriesDao_Impl implements EssentialCategoriesDao {
  private final RoomDatabase __db;

  public EssentialCategoriesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<EssentialCategories> getEssentialCategories() {
    final String _sql = "SELECT * FROM essential_categories ORDER BY id";
    // There are no arguments, so the statement is acquired with a bind count of zero and sent
    // straight to the shared reader.
    return __query(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public List<EssentialCategories> getEssentialCategories(Integer[] ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM essential_categories WHERE id IN (");
    // This appends one "?" per element, so three ids give "IN (?,?,?)", bound at indexes 1 to 3
    // below. An empty array yields "IN ()", which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, ids.length);
    _stringBuilder.append(") ORDER BY id");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), ids.length);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element is bound as SQL NULL, and id IN (NULL) matches nothing, so nulls can only
      // shrink the result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return __query(_statement);
  }

  // Both query methods use this reader, and it owns the statement from here on, releasing it on
  // every exit path.
  private List<EssentialCategories> __query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop. A missing column throws here instead
      // of yielding wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFadeImage = CursorUtil.getColumnIndexOrThrow(_cursor, "fade_image");
      final int _cursorIndexOfSingleImage = CursorUtil.getColumnIndexOrThrow(_cursor, "single_image");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final List<EssentialCategories> _result = new ArrayList<EssentialCategories>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EssentialCategories _item = new EssentialCategories();
        // On Android's SQLite cursor, getInt gives 0 for a NULL id or priority, and getString
        // gives null for a NULL text column.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setFade_image(_cursor.getString(_cursorIndexOfFadeImage));
        _item.setSingle_image(_cursor.getString(_cursorIndexOfSingleImage));
        _item.setPriority(_cursor.getInt(_cursorIndexOfPriority));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor closes before the statement goes back to the pool, and this finally block runs
      // even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
