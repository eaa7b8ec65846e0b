/*
 * Gives callers blocking reads of phrase, essential and category data from the app database. Each
 * public getter builds a new AsyncTask around one DAO, starts it with execute() and waits on
 * get(), so the query runs on the task's worker while the caller simply receives the rows. Every
 * result is also stored in a matching field before it is returned, so a call that fails returns
 * whatever that field already held. The id getters return List<Integer>, the type the list-based
 * dictionary getters accept, so ids found for a category can be passed on together with language
 * codes.
 */
package com.welvanor.englishphrases.model;

import android.app.Application;
import android.os.AsyncTask;

import com.welvanor.englishphrases.model.dao.EssentialCategoriesDao;
import com.welvanor.englishphrases.model.dao.EssentialCategoriesDictionaryDao;
import com.welvanor.englishphrases.model.dao.EssentialDictionaryDao;
import com.welvanor.englishphrases.model.dao.EssentialsDao;
import com.welvanor.englishphrases.model.dao.PhraseCategoriesDao;
import com.welvanor.englishphrases.model.dao.PhraseCategoriesDictionaryDao;
import com.welvanor.englishphrases.model.dao.PhraseDictionaryDao;
import com.welvanor.englishphrases.model.dao.PhrasesDao;
import com.welvanor.englishphrases.model.entity.EssentialCategories;
import com.welvanor.englishphrases.model.entity.EssentialCategoriesDictionary;
import com.welvanor.englishphrases.model.entity.EssentialDictionary;
import com.welvanor.englishphrases.model.entity.PhraseCategories;
import com.welvanor.englishphrases.model.entity.PhraseCategoriesDictionary;
import com.welvanor.englishphrases.model.entity.PhraseDictionary;
import com.welvanor.englishphrases.model.entity.Phrases;
import com.welvanor.englishphrases.model.sqlite.MyDatabase;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * The final fields hold the DAOs for the object's lifetime. The non-final fields serve only as
 * last-result slots that the getters overwrite and return.
 */
public class MyRepository {
    private final PhraseCategoriesDao phraseCategoriesDao;
    /**
     * Holds the last result of getPhraseCategories. It stays unchanged when a later call fails.
     */
    private List<PhraseCategories> phraseCategories;
    private final EssentialCategoriesDao essentialCategoriesDao;
    /**
     * Both getEssentialCategories overloads write this one field, so a call to either replaces
     * what the other stored.
     */
    private List<EssentialCategories> essentialCategories;
    private final PhraseDictionaryDao phraseDictionaryDao;
    private List<PhraseDictionary> phraseDictionaries;
    private final EssentialDictionaryDao essentialDictionaryDao;
    private List<EssentialDictionary> essentialDictionaries;
    private final EssentialsDao essentialsDao;
    private final PhrasesDao phrasesDao;
    /**
     * Holds the last ids from getPhrasesId. Before any successful call it is null.
     */
    private List<Integer> phrasesId;
    /**
     * Holds the last ids from getEssentialsId, with the same failure behaviour as phrasesId.
     */
    private List<Integer> essentialsId;
    private PhraseCategories singlePhraseCategories;
    private Phrases phrase;
    /**
     * Separate from phraseDictionaries: getPhraseDictionary (single id) writes here, and
     * getPhraseDictionaries (id list) writes there.
     */
    private List<PhraseDictionary> phraseDictionary;
    private final EssentialCategoriesDictionaryDao essentialCategoriesDictionaryDao;
    private List<EssentialCategoriesDictionary> essentialCategoriesDictionaries;
    private final PhraseCategoriesDictionaryDao phraseCategoriesDictionaryDao;
    private List<PhraseCategoriesDictionary> phraseCategoriesDictionaries;
    private EssentialCategories singleEssentialCat;

    /**
     * Resolves the database once and copies every DAO into a final field, so no getter needs
     * MyDatabase afterwards.
     */
    public MyRepository(Application application) {
        MyDatabase database = MyDatabase.getInstance(application);

        phraseCategoriesDao = database.phraseCategoriesDao();
        essentialCategoriesDao = database.essentialCategoriesDao();
        phraseDictionaryDao = database.phraseDictionaryDao();
        essentialDictionaryDao = database.essentialDictionaryDao();
        essentialsDao = database.essentialsDao();
        phrasesDao = database.phrasesDao();
        essentialCategoriesDictionaryDao = database.essentialCategoriesDictionaryDao();
        phraseCategoriesDictionaryDao = database.phraseCategoriesDictionaryDao();
    }

    /**
     * execute() only schedules the task; get() blocks the calling thread until doInBackground
     * returns its list. A new task object is built on every call because an AsyncTask instance can
     * be executed only once.
     */
    public List<PhraseCategories> getPhraseCategories() {
        try {
            phraseCategories =
                    new GetPhraseCategoriesAsync(
                            phraseCategoriesDao
                    )
                            .execute()
                            .get();
        } catch (ExecutionException e) {
            // On either exception the trace is printed and control falls through to the return.
            // The caller then gets the previous result, or null if no call has succeeded yet.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return phraseCategories;
    }

    /**
     * Reads every essential category through the no-argument DAO query. It shares its result field
     * with the Integer[] overload below.
     */
    public List<EssentialCategories> getEssentialCategories() {
        try {
            essentialCategories =
                    new GetEssentialCategoriesAsync(
                            essentialCategoriesDao
                    )
                            .execute()
                            .get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return essentialCategories;
    }

    /**
     * categoryId travels through execute() as a one-element varargs array, and GetPhrasesIdAsync
     * reads only element 0. For example, getPhrasesId(3) ends in phrasesDao.getPhrasesId(3) on the
     * worker.
     */
    public List<Integer> getPhrasesId(Integer categoryId) {
        try {
            phrasesId =
                new GetPhrasesIdAsync(
                        phrasesDao
                )
                        .execute(
                                categoryId
                        )
                        .get();
        } catch (ExecutionException e) {
            // Same failure handling as getPhraseCategories: the stale or null field is returned.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return phrasesId;
    }

    /**
     * The two language codes go into the task's constructor and the id list goes through
     * execute(). Java wraps the single List into a one-element array, which doInBackground unpacks
     * as lists[0]. For example, passing ids [1, 2] with two codes queries those two ids for that
     * language pair.
     */
    public List<PhraseDictionary> getPhraseDictionaries(List<Integer> phrasesId, String originLang, String destinationLang) {
        try {
            phraseDictionaries =
                    new GetPhraseDictionariesAsync(
                            phraseDictionaryDao,
                            originLang,
                            destinationLang
                    )
                            .execute(
                                    phrasesId
                            )
                            .get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return phraseDictionaries;
    }

    /**
     * Mirrors getPhrasesId but asks the essentials DAO, again passing exactly one id through
     * execute().
     */
    public List<Integer> getEssentialsId(Integer categoryId) {
        try {
            essentialsId =
                    new GetEssentialsIdAsync(
                            essentialsDao
                    )
                            .execute(
                                    categoryId
                            )
                            .get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return essentialsId;
    }

    /**
     * Mirrors getPhraseDictionaries for essentials: languages go through the constructor and ids
     * go through execute(). The result lands in essentialDictionaries.
     */
    public List<EssentialDictionary> getEssentialDictionaries(List<Integer> essentialsId, String originLang, String destinationLang) {
        try {
            essentialDictionaries =
                    new GetEssentialDictionariesAsync(
                            essentialDictionaryDao,
                            originLang,
                            destinationLang
                    )
                            .execute(
                                    essentialsId
                            )
                            .get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return essentialDictionaries;
    }

    /**
     * Fetches one category by id. The returned object is whatever the DAO yields for that id,
     * including null if the DAO returns none.
     */
    public PhraseCategories getSinglePhraseCategories(Integer id) {
        try {
            singlePhraseCategories =
                    new GetSinglePhraseCategories(
                            phraseCategoriesDao
                    )
                            .execute(
                                    id
                            )
                            .get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return singlePhraseCategories;
    }

    /**
     * Takes no input, so which phrase comes back is decided entirely by PhrasesDao.getPhrase.
     */
    public Phrases getPhrase() {
        try {
            phrase =
                    new GetPhraseAsync(
                            phrasesDao
                    )
                            .execute()
                            .get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return phrase;
    }

    /**
     * Single-id form of getPhraseDictionaries. It still returns a list, as produced by the DAO for
     * that one id and language pair.
     */
    public List<PhraseDictionary> getPhraseDictionary(Integer phraseId, String originLang, String destinationLang) {
        try {
            phraseDictionary =
                    new GetPhraseDictionary(
                            phraseDictionaryDao,
                            originLang,
                            destinationLang
                    )
                            .execute(
                                    phraseId
                            )
                            .get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return phraseDictionary;
    }

    /**
     * Only an origin language is passed here, unlike the dictionary getters, which take both
     * origin and destination.
     */
    public List<EssentialCategoriesDictionary> getEssentialCD(List<Integer> categoriesId, String originLang) {
        try {
            essentialCategoriesDictionaries =
                    new GetEssentialCD(
                            essentialCategoriesDictionaryDao,
                            originLang
                    )
                            .execute(
                                    categoriesId
                            )
                            .get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return essentialCategoriesDictionaries;
    }

    /**
     * Same shape as getEssentialCD but uses the phrase category DAO and stores into
     * phraseCategoriesDictionaries.
     */
    public List<PhraseCategoriesDictionary> getPhraseCD(List<Integer> categoriesId, String originLang) {
        try {
            phraseCategoriesDictionaries =
                    new GetPhraseCD(
                           phraseCategoriesDictionaryDao,
                            originLang
                    )
                            .execute(
                                    categoriesId
                            )
                            .get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return phraseCategoriesDictionaries;
    }

    /**
     * Because the task's Params type is Integer[], execute(id) wraps the whole array as one
     * element. doInBackground then sees all ids at integers[0], not one id per slot. For example,
     * {4, 7} reaches the DAO as the array {4, 7}.
     */
    public List<EssentialCategories> getEssentialCategories(Integer[] id) {
        try {
            essentialCategories =
                    new GetSingleEssentialCategoriesAsync(
                            essentialCategoriesDao
                    )
                            .execute(
                                    id
                            )
                            .get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return essentialCategories;
    }

    /**
     * The task classes are static, so a task holds only the DAO and values it is given and keeps
     * no reference to the repository.
     */
    private static class GetPhraseCategoriesAsync extends AsyncTask<Void, Void, List<PhraseCategories>> {
        private final PhraseCategoriesDao phraseCategoriesDao;

        public GetPhraseCategoriesAsync(PhraseCategoriesDao phraseCategoriesDao) {
            this.phraseCategoriesDao = phraseCategoriesDao;
        }

        @Override
        protected List<PhraseCategories> doInBackground(Void... voids) {
            // Runs on AsyncTask's background executor while the calling thread waits in get().
            return phraseCategoriesDao.getPhraseCategories();
        }
    }

    private static class GetEssentialCategoriesAsync extends AsyncTask<Void, Void, List<EssentialCategories>> {
        private final EssentialCategoriesDao essentialCategoriesDao;

        public GetEssentialCategoriesAsync(EssentialCategoriesDao essentialCategoriesDao) {
            this.essentialCategoriesDao = essentialCategoriesDao;
        }

        @Override
        protected List<EssentialCategories> doInBackground(Void... voids) {
            return essentialCategoriesDao.getEssentialCategories();
        }
    }

    /**
     * Params is Integer, so the category id arrives as the first varargs element.
     */
    private static class GetPhrasesIdAsync extends AsyncTask<Integer, Void, List<Integer>> {
        private final PhrasesDao phrasesDao;

        public GetPhrasesIdAsync(PhrasesDao phrasesDao) {
            this.phrasesDao = phrasesDao;
        }

        @Override
        protected List<Integer> doInBackground(Integer... integers) {
            // Only the first argument is read. The repository always passes exactly one id, so any
            // further values would be ignored.
            return phrasesDao.getPhrasesId(
                    integers[0]
            );
        }
    }

    /**
     * The language codes are fixed for the task instance, since they cannot travel through the
     * single List parameter.
     */
    private static class GetPhraseDictionariesAsync extends AsyncTask<List<Integer>, Void, List<PhraseDictionary>> {
        private final PhraseDictionaryDao phraseDictionaryDao;
        private final String originLang;
        private final String destinationLang;

        public GetPhraseDictionariesAsync(PhraseDictionaryDao phraseDictionaryDao, String originLang, String destinationLang) {
            this.phraseDictionaryDao = phraseDictionaryDao;
            this.originLang = originLang;
            this.destinationLang = destinationLang;
        }

        @Override
        protected List<PhraseDictionary> doInBackground(List<Integer>... lists) {
            // lists[0] is the list the repository passed to execute(); the codes come from the
            // fields.
            return phraseDictionaryDao.getPhraseDictionaries(
                    lists[0],
                    originLang,
                    destinationLang
            );
        }
    }

    /**
     * Same pattern as GetPhrasesIdAsync, but bound to EssentialsDao.
     */
    private static class GetEssentialsIdAsync extends AsyncTask<Integer, Void, List<Integer>> {
        private final EssentialsDao essentialsDao;

        public GetEssentialsIdAsync(EssentialsDao essentialsDao) {
            this.essentialsDao = essentialsDao;
        }

        @Override
        protected List<Integer> doInBackground(Integer... integers) {
            // Reads only the first id, matching the single id the repository supplies.
            return essentialsDao.getEssentialsId(
                    integers[0]
            );
        }
    }

    /**
     * Holds its language pair in final fields, the same way GetPhraseDictionariesAsync does.
     */
    private static class GetEssentialDictionariesAsync extends AsyncTask<List<Integer>, Void, List<EssentialDictionary>> {
        private final EssentialDictionaryDao essentialDictionaryDao;
        private final String originLang;
        private final String destinationLang;

        public GetEssentialDictionariesAsync(EssentialDictionaryDao essentialDictionaryDao, String originLang, String destinationLang) {
            this.essentialDictionaryDao = essentialDictionaryDao;
            this.originLang = originLang;
            this.destinationLang = destinationLang;
        }

        @Override
        protected List<EssentialDictionary> doInBackground(List<Integer>... lists) {
            // Forwards the id list and both codes unchanged to the essentials dictionary query.
            return essentialDictionaryDao.getEssentialDictionaries(
                    lists[0],
                    originLang,
                    destinationLang
            );
        }
    }

    /**
     * Result type is a single PhraseCategories, so get() in the repository returns one object
     * rather than a list.
     */
    private static class GetSinglePhraseCategories extends AsyncTask<Integer, Void, PhraseCategories> {
        private final PhraseCategoriesDao phraseCategoriesDao;

        public GetSinglePhraseCategories(PhraseCategoriesDao phraseCategoriesDao) {
            this.phraseCategoriesDao = phraseCategoriesDao;
        }

        @Override
        protected PhraseCategories doInBackground(Integer... integers) {
            // Looks up the category whose id was passed as the first argument.
            return phraseCategoriesDao.getSinglePhraseCategories(
                    integers[0]
            );
        }
    }

    /**
     * Params is Void, so the repository calls execute() with no arguments.
     */
    private static class GetPhraseAsync extends AsyncTask<Void, Void, Phrases> {
        private final PhrasesDao phrasesDao;

        public GetPhraseAsync(PhrasesDao phrasesDao) {
            this.phrasesDao = phrasesDao;
        }

        @Override
        protected Phrases doInBackground(Void... voids) {
            return phrasesDao.getPhrase();
        }
    }

    /**
     * Keeps the language pair in fields and takes the single phrase id through execute().
     */
    private static class GetPhraseDictionary extends AsyncTask<Integer, Void, List<PhraseDictionary>> {
        private final PhraseDictionaryDao phraseDictionaryDao;
        private final String originLang;
        private final String destinationLang;

        public GetPhraseDictionary(PhraseDictionaryDao phraseDictionaryDao, String originLang, String destinationLang) {
            this.phraseDictionaryDao = phraseDictionaryDao;
            this.originLang = originLang;
            this.destinationLang = destinationLang;
        }

        @Override
        protected List<PhraseDictionary> doInBackground(Integer... integers) {
            // Passes integers[0] together with the stored codes to the single-phrase dictionary
            // query.
            return phraseDictionaryDao.getPhraseDictionary(
                    integers[0],
                    originLang,
                    destinationLang
            );
        }
    }

    /**
     * Stores only an origin language, which is the one language getEssentialCDList takes.
     */
    private static class GetEssentialCD extends AsyncTask<List<Integer>, Void, List<EssentialCategoriesDictionary>> {
        private final EssentialCategoriesDictionaryDao essentialCategoriesDictionaryDao;
        private final String originLang;

        public GetEssentialCD(EssentialCategoriesDictionaryDao essentialCategoriesDictionaryDao, String originLang) {
            this.essentialCategoriesDictionaryDao = essentialCategoriesDictionaryDao;
            this.originLang = originLang;
        }

        @Override
        protected List<EssentialCategoriesDictionary> doInBackground(List<Integer>... lists) {
            // Sends the category id list and origin code to getEssentialCDList.
            return essentialCategoriesDictionaryDao.getEssentialCDList(
                lists[0],
                originLang
            );
        }
    }

    /**
     * Phrase-category counterpart of GetEssentialCD, with the same single-language shape.
     */
    private static class GetPhraseCD extends AsyncTask<List<Integer>, Void, List<PhraseCategoriesDictionary>> {
        private final PhraseCategoriesDictionaryDao phraseCategoriesDictionaryDao;
        private final String originLang;

        public GetPhraseCD(PhraseCategoriesDictionaryDao phraseCategoriesDictionaryDao, String originLang) {
            this.phraseCategoriesDictionaryDao = phraseCategoriesDictionaryDao;
            this.originLang = originLang;
        }

        @Override
        protected List<PhraseCategoriesDictionary> doInBackground(List<Integer>... lists) {
            // Sends the category id list and origin code to getPhraseCDList.
            return phraseCategoriesDictionaryDao.getPhraseCDList(
                    lists[0],
                    originLang
            );
        }
    }

    /**
     * Each execute() argument is a whole Integer array, so one call carries any number of ids.
     */
    private static class GetSingleEssentialCategoriesAsync extends AsyncTask<Integer[], Void, List<EssentialCategories>> {
        private final EssentialCategoriesDao essentialCategoriesDao;

        public GetSingleEssentialCategoriesAsync(EssentialCategoriesDao essentialCategoriesDao) {
            this.essentialCategoriesDao = essentialCategoriesDao;
        }

        @Override
        protected List<EssentialCategories> doInBackground(Integer[]... integers) {
            // integers[0] is the complete array the repository passed, handed to the array-taking
            // DAO overload in one query.
            return essentialCategoriesDao.getEssentialCategories(integers[0]);
        }
    }
}
