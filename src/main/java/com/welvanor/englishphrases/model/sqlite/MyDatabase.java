/*
 * Gives the process one Room database object, opened from the bundled asset, and exposes one
 * accessor per DAO. getInstance has to run before any DAO is used. The DAO accessors are abstract
 * and are implemented in MyDatabase_Impl.
 */
package com.welvanor.englishphrases.model.sqlite;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.welvanor.englishphrases.model.dao.EssentialCategoriesDao;
import com.welvanor.englishphrases.model.dao.EssentialCategoriesDictionaryDao;
import com.welvanor.englishphrases.model.dao.EssentialDictionaryDao;
import com.welvanor.englishphrases.model.dao.EssentialsDao;
import com.welvanor.englishphrases.model.dao.PhraseCategoriesDao;
import com.welvanor.englishphrases.model.dao.PhraseCategoriesDictionaryDao;
import com.welvanor.englishphrases.model.dao.PhraseDictionaryDao;
import com.welvanor.englishphrases.model.dao.PhrasesDao;

/**
 * The phrase database, which ships with the app as the asset phrases.db (built from
 * src/main/db/phrases.sql) and is copied on first use. One instance per process.
 */
public abstract class MyDatabase extends RoomDatabase {
    public static final String DATABASE_NAME = "phrases.db";
    private static MyDatabase instance;

    /**
     * The method is synchronized, so two threads calling at once cannot build two databases. Later
     * calls return the first instance and ignore their argument.
     */
    public static synchronized MyDatabase getInstance(Application application) {
        if (instance == null) {
            // createFromAsset copies the asset only when no database file named DATABASE_NAME
            // exists yet. build() does not open the file; that happens on the first query.
            instance = Room.databaseBuilder(application, MyDatabase.class, DATABASE_NAME)
                    .createFromAsset(DATABASE_NAME)
                    .build();
        }
        return instance;
    }

    public abstract PhraseCategoriesDao phraseCategoriesDao();

    public abstract EssentialCategoriesDao essentialCategoriesDao();

    public abstract PhraseDictionaryDao phraseDictionaryDao();

    public abstract EssentialDictionaryDao essentialDictionaryDao();

    public abstract EssentialsDao essentialsDao();

    public abstract PhrasesDao phrasesDao();

    public abstract EssentialCategoriesDictionaryDao essentialCategoriesDictionaryDao();

    public abstract PhraseCategoriesDictionaryDao phraseCategoriesDictionaryDao();
}
