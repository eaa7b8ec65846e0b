/*
 * Builds and runs the phrase-category name lookup for a list of ids in one language, keeping only
 * each row's meaning. The ids take bind slots 1 to n and the language takes slot n + 1. The cursor
 * and the pooled statement are freed in a finally block even if mapping throws.
 */
package com.welvanor.englishphrases.model.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.welvanor.englishphrases.model.entity.PhraseCategoriesDictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhraseCategoriesDictionaryDao_Impl implements PhraseCategoriesDictionaryDao {
  private final RoomDatabase __db;

  public PhraseCategoriesDictionaryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<PhraseCategoriesDictionary> getPhraseCDList(List<Integer> ids, String lang) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM phrase_categories_dictionary WHERE phrase_category_id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND lang = ? ORDER BY phrase_category_id");
    // Four ids give "IN (?,?,?,?) AND lang = ?", which needs five bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 1);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        // A null id binds NULL and matches nothing. A category with no row in lang is simply
        // absent from the result, which shifts the position of every later name.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    if (lang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lang);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column index is looked up once, so a missing meaning column throws before any row is
      // read.
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final List<PhraseCategoriesDictionary> _result = new ArrayList<PhraseCategoriesDictionary>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PhraseCategoriesDictionary _item = new PhraseCategoriesDictionary();
        _item.setMeaning(_cursor.getString(_cursorIndexOfMeaning));
        _result.add(_item);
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
