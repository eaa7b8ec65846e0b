/*
 * Supplies the concrete database: an open helper for schema version 1 whose create and drop hooks
 * do nothing, an invalidation tracker over the eight table names, and lazily built DAO objects.
 * Each DAO accessor is synchronized and caches its object in a volatile field, so all callers
 * share one DAO of each kind per database. The open callback records the database and starts the
 * tracker on every open. clearAllTables empties every listed table in one transaction.
 */
package com.welvanor.englishphrases.model.sqlite;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.welvanor.englishphrases.model.dao.EssentialCategoriesDao;
import com.welvanor.englishphrases.model.dao.EssentialCategoriesDao_Impl;
import com.welvanor.englishphrases.model.dao.EssentialCategoriesDictionaryDao;
import com.welvanor.englishphrases.model.dao.EssentialCategoriesDictionaryDao_Impl;
import com.welvanor.englishphrases.model.dao.EssentialDictionaryDao;
import com.welvanor.englishphrases.model.dao.EssentialDictionaryDao_Impl;
import com.welvanor.englishphrases.model.dao.EssentialsDao;
import com.welvanor.englishphrases.model.dao.EssentialsDao_Impl;
import com.welvanor.englishphrases.model.dao.PhraseCategoriesDao;
import com.welvanor.englishphrases.model.dao.PhraseCategoriesDao_Impl;
import com.welvanor.englishphrases.model.dao.PhraseCategoriesDictionaryDao;
import com.welvanor.englishphrases.model.dao.PhraseCategoriesDictionaryDao_Impl;
import com.welvanor.englishphrases.model.dao.PhraseDictionaryDao;
import com.welvanor.englishphrases.model.dao.PhraseDictionaryDao_Impl;
import com.welvanor.englishphrases.model.dao.PhrasesDao;
import com.welvanor.englishphrases.model.dao.PhrasesDao_Impl;

import java.util.HashMap;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyDatabase_Impl extends MyDatabase {
  // These are the table names the tracker watches and clearAllTables empties, in this order, so a
  // new table has to be added here as well.
  private static final String[] TABLES = {"phrase_categories", "phrase_categories_dictionary",
      "phrases", "phrase_dictionary", "essential_categories", "essential_categories_dictionary",
      "essentials", "essential_dictionary"};

  // volatile, together with the synchronized getters, makes a DAO built on one thread visible on
  // other threads.
  private volatile PhraseCategoriesDao _phraseCategoriesDao;
  private volatile EssentialCategoriesDao _essentialCategoriesDao;
  private volatile PhraseDictionaryDao _phraseDictionaryDao;
  private volatile EssentialDictionaryDao _essentialDictionaryDao;
  private volatile EssentialsDao _essentialsDao;
  private volatile PhrasesDao _phrasesDao;
  private volatile EssentialCategoriesDictionaryDao _essentialCategoriesDictionaryDao;
  private volatile PhraseCategoriesDictionaryDao _phraseCategoriesDictionaryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // The tables come with the asset database (src/main/db/phrases.sql); it is read-only data.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
      }

      // This is left empty, like onCreate below, so nothing runs when Room asks to drop the
      // schema.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened database in the base class and then sets up change tracking on it. Both
        // steps happen on every open, not only the first.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7c1f0a2e9b8d4c3a6e5f1d2b3a4c5e6f", "7c1f0a2e9b8d4c3a6e5f1d2b3a4c5e6f");
    // The helper gets the file name and the callback above, and the factory from the configuration
    // creates the actual SQLite helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The empty maps mean there are no shadow tables and no views, so only the tables in TABLES
    // are tracked.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // This throws on the main thread, since deleting every row can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes share one transaction: if any of them fails, setTransactionSuccessful is
      // skipped and endTransaction rolls all of them back.
      super.beginTransaction();
      for (String _table : TABLES) {
        // The table names come from the fixed TABLES array and are back-quoted, so no caller text
        // reaches this SQL.
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public synchronized PhraseCategoriesDao phraseCategoriesDao() {
    // The check and the creation happen inside the synchronized method, so the first call builds
    // the DAO and every later call returns the same one.
    if (_phraseCategoriesDao == null) _phraseCategoriesDao = new PhraseCategoriesDao_Impl(this);
    return _phraseCategoriesDao;
  }

  @Override
  public synchronized EssentialCategoriesDao essentialCategoriesDao() {
    if (_essentialCategoriesDao == null) _essentialCategoriesDao = new EssentialCategoriesDao_Impl(this);
    return _essentialCategoriesDao;
  }

  @Override
  public synchronized PhraseDictionaryDao phraseDictionaryDao() {
    if (_phraseDictionaryDao == null) _phraseDictionaryDao = new PhraseDictionaryDao_Impl(this);
    return _phraseDictionaryDao;
  }

  @Override
  public synchronized EssentialDictionaryDao essentialDictionaryDao() {
    if (_essentialDictionaryDao == null) _essentialDictionaryDao = new EssentialDictionaryDao_Impl(this);
    return _essentialDictionaryDao;
  }

  @Override
  public synchronized EssentialsDao essentialsDao() {
    if (_essentialsDao == null) _essentialsDao = new EssentialsDao_Impl(this);
    return _essentialsDao;
  }

  @Override
  public synchronized PhrasesDao phrasesDao() {
    if (_phrasesDao == null) _phrasesDao = new PhrasesDao_Impl(this);
    return _phrasesDao;
  }

  @Override
  public synchronized EssentialCategoriesDictionaryDao essentialCategoriesDictionaryDao() {
    if (_essentialCategoriesDictionaryDao == null) _essentialCategoriesDictionaryDao = new EssentialCategoriesDictionaryDao_Impl(this);
    return _essentialCategoriesDictionaryDao;
  }

  @Override
  public synchronized PhraseCategoriesDictionaryDao phraseCategoriesDictionaryDao() {
    if (_phraseCategoriesDictionaryDao == null) _phraseCategoriesDictionaryDao = new PhraseCategoriesDictionaryDao_Impl(this);
    return _phraseCategoriesDictionaryDao;
  }
}
