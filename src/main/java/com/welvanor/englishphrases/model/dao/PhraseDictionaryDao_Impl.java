/*
 * Runs the two phrase_dictionary lookups against a RoomDatabase and maps each result row into a
 * new PhraseDictionary. Both methods follow the same order: build the SQL, acquire a pooled
 * statement, bind arguments by 1-based index, query, copy columns by name, then close the cursor
 * and release the statement. The list version builds its SQL at call time because the number of id
 * placeholders depends on the list size, while the single-id version uses fixed SQL with three
 * arguments.
 */
package com.welvanor.englishphrases.model.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.welvanor.englishphrases.model.entity.PhraseDictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhraseDictionaryDao_Impl implements PhraseDictionaryDao {
  // Database shared by both queries; set at construction and never replaced.
  private final RoomDatabase __db;

  public PhraseDictionaryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<PhraseDictionary> getPhraseDictionaries(List<Integer> phrasesId, String originLang,
      String destinationLang) {
    // SQL is assembled per call since the IN list needs one ? per id; for ids [4, 9] it becomes
    // ... phrase_id in (?,?) AND (lang = ? OR lang = ?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM phrase_dictionary WHERE phrase_id in (");
    // A null list throws here; an empty list yields in (), which SQLite accepts and which matches
    // no row.
    final int _inputSize = phrasesId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND (lang = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OR ");
    _stringBuilder.append("lang");
    _stringBuilder.append(" = ");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One slot per id plus the two language slots; with two ids this is 4.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : phrasesId) {
      // A null element binds SQL NULL, which equals no phrase_id.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Language slots follow the ids: origin at size+1 and destination at size+2, so 3 and 4 for
    // two ids.
    _argIndex = 1 + _inputSize;
    // A null language binds NULL, and lang = NULL is never true, so that side matches nothing.
    if (originLang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, originLang);
    }
    _argIndex = 1 + _inputSize + 1;
    if (destinationLang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, destinationLang);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
      final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
      final int _cursorIndexOfPhraseId = CursorUtil.getColumnIndexOrThrow(_cursor, "phrase_id");
      // Presized to the row count; no matching rows gives an empty list, never null.
      final List<PhraseDictionary> _result = new ArrayList<PhraseDictionary>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PhraseDictionary _item_1;
        _item_1 = new PhraseDictionary();
        _item_1.setId(_cursor.getInt(_cursorIndexOfId));
        // Text columns get a NULL check so SQL NULL becomes Java null; id and phrase_id are read
        // as plain ints.
        if (_cursor.isNull(_cursorIndexOfMeaning)) {
          _item_1.setMeaning(null);
        } else {
          _item_1.setMeaning(_cursor.getString(_cursorIndexOfMeaning));
        }
        if (_cursor.isNull(_cursorIndexOfLang)) {
          _item_1.setLang(null);
        } else {
          _item_1.setLang(_cursor.getString(_cursorIndexOfLang));
        }
        if (_cursor.isNull(_cursorIndexOfSound)) {
          _item_1.setSound(null);
        } else {
          _item_1.setSound(_cursor.getString(_cursorIndexOfSound));
        }
        _item_1.setPhrase_id(_cursor.getInt(_cursorIndexOfPhraseId));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Runs in finally so the cursor and pooled statement are given back even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PhraseDictionary> getPhraseDictionary(int phraseId, String originLang,
      String destinationLang) {
    // Fixed SQL: slot 1 is the phrase id, 2 the origin language, 3 the destination language, with
    // the same null binding rules as the list query.
    final String _sql = "SELECT * FROM phrase_dictionary WHERE phrase_id = ? AND (lang = ? OR lang = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, phraseId);
    _argIndex = 2;
    if (originLang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, originLang);
    }
    _argIndex = 3;
    if (destinationLang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, destinationLang);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
      final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
      final int _cursorIndexOfPhraseId = CursorUtil.getColumnIndexOrThrow(_cursor, "phrase_id");
      final List<PhraseDictionary> _result = new ArrayList<PhraseDictionary>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PhraseDictionary _item;
        _item = new PhraseDictionary();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfMeaning)) {
          _item.setMeaning(null);
        } else {
          _item.setMeaning(_cursor.getString(_cursorIndexOfMeaning));
        }
        if (_cursor.isNull(_cursorIndexOfLang)) {
          _item.setLang(null);
        } else {
          _item.setLang(_cursor.getString(_cursorIndexOfLang));
        }
        if (_cursor.isNull(_cursorIndexOfSound)) {
          _item.setSound(null);
        } else {
          _item.setSound(_cursor.getString(_cursorIndexOfSound));
        }
        _item.setPhrase_id(_cursor.getInt(_cursorIndexOfPhraseId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, so these queries need no Room type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
