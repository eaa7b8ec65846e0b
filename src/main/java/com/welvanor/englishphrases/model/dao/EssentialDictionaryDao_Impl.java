/*
 * Fetches the meanings of a list of essential items in two languages at once, mapping each row's
 * meaning, language, sound path and item id. The ids fill the first bind slots, followed by the
 * origin language and then the destination language. The query has no ORDER BY, so rows come in
 * whatever order SQLite returns, and only essential_id and lang tell them apart.
 */
package com.welvanor.englishphrases.model.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.welvanor.englishphrases.model.entity.EssentialDictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EssentialDictionaryDao_Impl implements EssentialDictionaryDao {
  private final RoomDatabase __db;

  public EssentialDictionaryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<EssentialDictionary> getEssentialDictionaries(List<Integer> ids, String originLang,
      String destinationLang) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM essential_dictionary WHERE essential_id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND (lang = ? OR lang = ?)");
    // Two extra slots hold the languages: with 3 ids the text reads "IN (?,?,?) AND (lang = ? OR
    // lang = ?)" and needs 5 slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 2);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // In the three-id example, originLang takes slot 4 here and destinationLang takes slot 5
    // below.
    _argIndex = 1 + _inputSize;
    // A null language binds NULL, which matches no row, so only the other language's rows come
    // back. If both languages are null, the list is empty.
    if (originLang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, originLang);
    }
    // When both languages are equal, the OR matches the same rows, and no row is returned twice.
    _argIndex = 1 + _inputSize + 1;
    if (destinationLang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, destinationLang);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
      final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
      final int _cursorIndexOfEssentialId = CursorUtil.getColumnIndexOrThrow(_cursor, "essential_id");
      final List<EssentialDictionary> _result = new ArrayList<EssentialDictionary>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EssentialDictionary _item = new EssentialDictionary();
        _item.setMeaning(_cursor.getString(_cursorIndexOfMeaning));
        _item.setLang(_cursor.getString(_cursorIndexOfLang));
        _item.setSound(_cursor.getString(_cursorIndexOfSound));
        // A NULL essential_id is read as 0 by getInt.
        _item.setEssential_id(_cursor.getInt(_cursorIndexOfEssentialId));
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
