/*
 * Shows one phrase category: a list of phrases with sounds you can play, a floating menu of linked
 * essential categories, and the ad views. onCreate reads the category from the Intent, loads its
 * phrase dictionaries through MyViewModel, then binds views, colours, menu buttons and the list in
 * a fixed order. Tapping a row plays the sound file if it is already stored, or downloads it
 * first. The last requested row and language are kept in fields, so a download that finishes late
 * does not play over a newer tap. Banner and interstitial state is shared with the MyActivity base
 * class and checked again in onResume.
 */
package com.welvanor.englishphrases.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanor.englishphrases.R;
import com.welvanor.englishphrases.model.entity.EssentialCategories;
import com.welvanor.englishphrases.model.entity.EssentialCategoriesDictionary;
import com.welvanor.englishphrases.model.entity.PhraseCategories;
import com.welvanor.englishphrases.model.entity.PhraseDictionary;
import com.welvanor.englishphrases.util.Constants;
import com.welvanor.englishphrases.util.DownloadSoundTask;
import com.welvanor.englishphrases.util.ImageAdsManager;
import com.welvanor.englishphrases.util.LanguageUtil;
import com.welvanor.englishphrases.util.SPManager;
import com.welvanor.englishphrases.util.SoundManager;
import com.welvanor.englishphrases.view.adapter.PhraseAdapter;
import com.welvanor.englishphrases.viewmodel.MyViewModel;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PhraseActivity extends MyActivity implements View.OnClickListener, PhraseAdapter.OnItemClickListener {

    public static final String TAG = "PhraseActivity";

    /**
     * Reference to this activity, used as the Context, the click listener and the ViewModel owner.
     */
    private PhraseActivity phraseActivity;

    private TextView mPhrase_title,
            mApp_bar_text;

    private ImageView mPhrase_image,
            mBack_image;

    private RecyclerView mRecycler_phrases;

    private PhraseAdapter phraseAdapter;

    private AppBarLayout mAppBarLayout;

    private Toolbar mToolbar;

    private RelativeLayout mLayout_app_bar_,
            mLayout_fabs,
            mLayout_banner_ad;

    private CoordinatorLayout mLayout_phrase_act;

    private FloatingActionMenu mFab_menu;

    private LinearLayout mLayout_ad,
            mLayout_ad1,
            mLayout_back,
            mLayout_popup,
            mLayout_ad_type;

    private ImageView mAd_image_big,
            mAd_image_small;

    /**
     * Latest sound download task; onStop cancels it.
     */
    private DownloadSoundTask soundTask;

    /**
     * lastSoundLang and lastSoundPosition hold the most recent sound tap, so a download that
     * completes can tell whether it is still the one the user wants.
     */
    private String mPhraseTitle,
            lastSoundLang;

    /**
     * mNumberOfFabs stays 0 when the category lists no essential ids, and addFabs then hides the
     * menu layout.
     */
    private int mNumberOfFabs,
            lastSoundPosition;
    private FloatingActionButton[] mFabs;
    private List<PhraseDictionary> pdList;
    private List<EssentialCategories> ecList;
    private List<EssentialCategoriesDictionary> ecdList;
    private PhraseCategories mPhraseCatObj;
    private MyViewModel myViewModel;


    /**
     * Guards setAdMobBanner so the banner is attached at most once; it is cleared when an
     * essential screen is opened and in onResume when no banner view exists.
     */
    boolean isAddedBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The saved language is applied before super.onCreate and setContentView, so the layout
        // inflates with strings in that locale.
        LanguageUtil.changeLanguage(this, new SPManager().loadPreferencesStr(this, SPManager.CURRENT_LANGUAGE));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phrase);
        phraseActivity = PhraseActivity.this;

        // ecList must exist before setupValues, because setFabSize clears and refills it.
        ecList = new ArrayList<>();

        myViewModel = new ViewModelProvider(phraseActivity).get(MyViewModel.class);
        mPhraseTitle = getIntent().getStringExtra(Constants.PHRASE_TITLE);
        mPhraseCatObj = (PhraseCategories) getIntent().getSerializableExtra(Constants.PHRASE_CAT);
        // The category id is first mapped to phrase ids, then those ids are resolved to dictionary
        // rows in the origin and destination languages.
        pdList = myViewModel.getPhraseDictionaries(myViewModel.getPhrasesId(mPhraseCatObj.getId()), Constants.ORIGIN_LANG, Constants.DESTINATION_LANG);

        // initView must come first, because every later step uses the views it finds.
        initView();
        changeToolbarState();
        // The category stores colours as bare hex digits, so "#" is added for Color.parseColor,
        // for example "1E88E5" becomes "#1E88E5".
        changeStatusBarColor("#" + mPhraseCatObj.getStatus_color());
        setupValues();
        setupPhraseRecycler();

    } // end onCreate

    private void initView() {

        mPhrase_title = findViewById(R.id.mPhrase_title);
        mApp_bar_text = findViewById(R.id.mApp_bar_text);

        mPhrase_image = findViewById(R.id.mPhrase_image);
        mBack_image = findViewById(R.id.mBack_image);

        mRecycler_phrases = findViewById(R.id.mRecycler_phrases);

        mAppBarLayout = findViewById(R.id.mAppBarLayout);
        mToolbar = findViewById(R.id.mToolbar);

        mLayout_app_bar_ = findViewById(R.id.mLayout_app_bar_);
        mLayout_fabs = findViewById(R.id.mLayout_fabs);
        mLayout_phrase_act = findViewById(R.id.mLayout_phrase_act);

        mFab_menu = findViewById(R.id.mFab_menu);
        mFab_menu.setIconAnimated(false);
        mLayout_ad = findViewById(R.id.mLayout_ad);
        mLayout_ad1 = findViewById(R.id.mLayout_ad1);
        mLayout_back = findViewById(R.id.mLayout_back);
        mLayout_popup = findViewById(R.id.mLayout_popup);

        mLayout_banner_ad = findViewById(R.id.adView);
        mLayout_ad_type = findViewById(R.id.layout_ad_type);

        mAd_image_big = findViewById(R.id.ad_image_big);
        mAd_image_small = findViewById(R.id.ad_image_small);

    } // end initView

    private void setupClickListener() {

        mLayout_back.setOnClickListener(phraseActivity);
        mLayout_ad.setOnClickListener(phraseActivity);
        mLayout_ad1.setOnClickListener(phraseActivity);
        mLayout_popup.setOnClickListener(phraseActivity);

    }

    /**
     * Sets up banner handling, click targets, the essential-category menu, the header image, the
     * title and the category colours.
     */
    private void setupValues() {

        // With no banner view, or one not loaded yet, a callback is stored that attaches the
        // banner once it has loaded, unless it was already attached.
        if (null == mAdViewBanner || !isBannerLoaded) {
            callback = () -> {

                if (isBannerLoaded && !isAddedBanner) {
                    isAddedBanner = true;
                    setAdMobBanner(mLayout_banner_ad);
                }
            };
            if (Constants.IS_GOOGLE_APPBRAIN) {
                setAppBrainBanner(mLayout_banner_ad);
            }
        }

        setupClickListener();
        // setFabSize must run before addFabs, because it sets mNumberOfFabs and fills ecList and
        // ecdList.
        setFabSize();
        addFabs();

        Picasso.get().load(Constants.ASSET_PICTURE_DIR + mPhraseCatObj.getFade_image()).into(mPhrase_image);

        mApp_bar_text.setText(mPhraseTitle);
        mPhrase_title.setText(mPhraseTitle);

        mToolbar.setBackgroundColor(Color.parseColor("#" + mPhraseCatObj.getColor()));

        // SRC_ATOP tints only the opaque pixels of the background, so the drawable keeps its shape
        // and takes the category colour.
        mBack_image.getBackground().setColorFilter(Color.parseColor("#" + mPhraseCatObj.getColor()), PorterDuff.Mode.SRC_ATOP);
        mLayout_app_bar_.getBackground().setColorFilter(Color.parseColor("#" + mPhraseCatObj.getColor()), PorterDuff.Mode.SRC_ATOP);

    } // end setupValues

    private void setupPhraseRecycler() {

        LinearLayoutManager lm = new LinearLayoutManager(phraseActivity);
        mRecycler_phrases.setLayoutManager(lm);

        phraseAdapter = new PhraseAdapter(phraseActivity, pdList, mPhraseCatObj.getStatus_color());

        mRecycler_phrases.setAdapter(phraseAdapter);

        phraseAdapter.setOnItemClickListener(PhraseActivity.this);

    }

    /**
     * Plays the sound for one row and language, downloading it first if it is not stored. The
     * local file name is the path with every "/" removed, so "en/12.mp3" is stored as "en12.mp3"
     * in the files directory.
     */
    private void setupDownload(final String mSoundPath, final int mSoundPosition, final String mSoundLang) {

        try {

            // These are recorded before any download starts, so the most recent tap always wins
            // the check in processFinish.
            lastSoundPosition = mSoundPosition;
            lastSoundLang = mSoundLang;

            if (!utils.isFileExist(mSoundPath.replace("/", ""), phraseActivity)) {

                if (utils.isConnection(phraseActivity)) {

                    // The task gets the remote URL first, then the local file name.
                    List<String> files = new ArrayList<>();
                    files.add(getString(R.string.url_sound) + mSoundPath);
                    files.add(mSoundPath.replace("/", ""));

                    soundTask = new DownloadSoundTask(new DownloadSoundTask.AsyncDLResponse() {
                        @Override
                        public void processFinish() {
                            Log.d("Download=>", "processFinish, soundPosition? " + mSoundPosition + ", soundLang? " + mSoundLang + ", last Sound Position? " + lastSoundPosition);
                            // The download spinner for this row is always ended, even when the
                            // sound will not play.
                            phraseAdapter.endDlUI(mSoundPosition, mSoundLang);
                            try {
                                // Example: tap row 3 "en", then row 5 "en" before row 3 finishes;
                                // when row 3's download ends, lastSoundPosition is 5, so row 3 is
                                // stored but not played.
                                if (lastSoundPosition == mSoundPosition) {
                                    if (lastSoundLang != null && lastSoundLang.equalsIgnoreCase(mSoundLang)) {
                                        SoundManager.playSound(phraseActivity.getFilesDir() + "/" + mSoundPath.replace("/", ""));
                                        phraseAdapter.startScaleAnim(mSoundPosition, mSoundLang);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "processFinish: the sound did not play", e);
                                utils.showSnackBar(mLayout_phrase_act, R.string.error, phraseActivity);
                            }
                        }

                        @Override
                        public void processStart() {
                            Log.d("Download=>", "processStart, soundPosition? " + mSoundPosition + ", soundLang? " + mSoundLang);
                            phraseAdapter.startDlUI(mSoundPosition, mSoundLang);
                        }
                    }, phraseActivity);
                    // The thread pool executor lets downloads for several rows run side by side
                    // instead of one after another.
                    soundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, files);

                } else {
                    utils.showSnackBar(mLayout_phrase_act, R.string.error_connection, phraseActivity);
                }
            } else {

                SoundManager.playSound(phraseActivity.getFilesDir() + "/" + mSoundPath.replace("/", ""));
                phraseAdapter.startScaleAnim(mSoundPosition, mSoundLang);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Clearing isAddedBanner lets onResume attach the banner again when the user comes back.
     */
    private void openEssentialActivity(EssentialCategories mECObj, String mEssentialTitle) {

        startActivity(new Intent(phraseActivity, EssentialActivity.class)
                .putExtra(Constants.ESSENTIAL_CAT, mECObj)
                .putExtra(Constants.ESSENTIAL_TITLE, mEssentialTitle));

        isAddedBanner = false;
    }

    private void changeToolbarState() {

        // verticalOffset is 0 when the app bar is fully expanded, and minus the total scroll range
        // when it is fully collapsed. Only the fully collapsed state swaps the large header for
        // the compact toolbar.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    mLayout_app_bar_.setVisibility(View.GONE);
                    mToolbar.setVisibility(View.VISIBLE);
                } else if (verticalOffset == 0) {
                    mLayout_app_bar_.setVisibility(View.VISIBLE);
                    mToolbar.setVisibility(View.GONE);
                } else {
                    mLayout_app_bar_.setVisibility(View.VISIBLE);
                    mToolbar.setVisibility(View.GONE);
                }
            }
        });

    } // end changeToolbarState

    /**
     * Parses the comma-separated essential ids, for example "4,7,9" gives 3 buttons and ids [4, 7,
     * 9]. A null or empty string leaves the count at 0. An item that is not a plain integer, such
     * as " 7", makes parseInt throw.
     */
    private void setFabSize() {

        String essentialCatIds = mPhraseCatObj.getEssential_cat_ids();

        if (null != essentialCatIds && essentialCatIds.length() != 0) {

            String[] ids = essentialCatIds.split(",");
            mNumberOfFabs = ids.length;
            Integer[] essentialCategoriesId = new Integer[ids.length];

            for (int i = 0; i < mNumberOfFabs; i++) {
                essentialCategoriesId[i] = Integer.parseInt(ids[i]);
            }

            ecList.clear();
            // Categories are fetched by id, then their ids are collected again to load their
            // dictionaries in the origin language. addFabs reads ecList and ecdList at the same
            // index i for each button.
            ecList.addAll(myViewModel.getEssentialCategories(essentialCategoriesId));

            List<Integer> listECDId = new ArrayList<>();
            for (int i = 0; i < mNumberOfFabs; i++) {
                listECDId.add(ecList.get(i).getId());
            }
            ecdList = myViewModel.getEssentialCD(listECDId, Constants.ORIGIN_LANG);

        } // end if
    } // end setFabSize

    /**
     * Builds one mini button per essential category, labelled with its meaning and coloured with
     * the category's normal and pressed colours, and adds it to the floating menu.
     */
    private void addFabs() {

        if (mNumberOfFabs == 0) {
            mLayout_fabs.setVisibility(View.INVISIBLE);
        } else {
            mLayout_fabs.setVisibility(View.VISIBLE);
            mFabs = new FloatingActionButton[mNumberOfFabs];

            for (int i = 0; i < mNumberOfFabs; i++) {
                mFabs[i] = new FloatingActionButton(phraseActivity);

                mFabs[i].setLabelText(ecdList.get(i).getMeaning());

                setFabIcon(i);
                mFabs[i].setColorNormal(Color.parseColor("#" + mPhraseCatObj.getColor()));
                mFabs[i].setColorPressed(Color.parseColor("#" + mPhraseCatObj.getStatus_color()));
                mFab_menu.setMenuButtonColorNormal(Color.parseColor("#" + mPhraseCatObj.getColor()));
                mFab_menu.setMenuButtonColorPressed(Color.parseColor("#" + mPhraseCatObj.getStatus_color()));
                mFabs[i].setButtonSize(FloatingActionButton.SIZE_MINI);
                mFab_menu.addMenuButton(mFabs[i]);

                // i is copied into a final local so the click lambda can use it.
                final int j = i;
                mFabs[i].setOnClickListener(v -> {

                    // A set "stateShowInterBefore" flag is used up by one click, which opens the
                    // essential screen without an interstitial. Otherwise the interstitial is
                    // shown first, and the screen opens from its callback.
                    if (spManager.loadPreferencesBool(phraseActivity, "stateShowInterBefore")) {

                        spManager.savePreferencesBool(phraseActivity, "stateShowInterBefore", false);
                        openEssentialActivity(ecList.get(j), ecdList.get(j).getMeaning());

                    } else {
                        showInterAd(findViewById(R.id.mLayout_phrase_act), state -> {

                            openEssentialActivity(ecList.get(j), ecdList.get(j).getMeaning());

                        });
                    }

                });

            } // end for
        }
    }// end addFabs

    /**
     * A failed asset open is only logged, and the icon is then built from a null stream. The
     * stream is closed once the icon is built.
     */
    private void setFabIcon(int position) {

        InputStream inputStream = null;

        try {
            // Icons are read from the app's assets under "picture/", using the category's fade
            // image name.
            inputStream = getAssets().open("picture/" + ecList.get(position).getFade_image());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }

        Drawable drawable = Drawable.createFromStream(inputStream, null);
        mFabs[position].setImageDrawable(drawable);

        try {
            if (inputStream != null)
                inputStream.close();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.mLayout_ad:
            case R.id.mLayout_ad1:
                // After the interstitial, both ad images are hidden when "showInterAdMob" is set
                // and AppBrain is off.
                showInterAd(findViewById(R.id.mLayout_phrase_act), state -> {

                    if (spManager.loadPreferencesBool(phraseActivity, "showInterAdMob") && !Constants.IS_GOOGLE_APPBRAIN) {
                        mAd_image_small.setVisibility(View.INVISIBLE);
                        mAd_image_big.setVisibility(View.INVISIBLE);
                    }
                    Log.e("state", String.valueOf(state));
                });
                break;
            case R.id.mLayout_popup:
                // The popup is anchored under the tapped view and moved up 80 pixels.
                popupDisplay().showAsDropDown(v, 0, -80);
                break;
            case R.id.mLayout_back:
                // Goes through the onBackPressed override below, so the ad-state check applies
                // here too.
                onBackPressed();
                break;

        }
    }

    @Override
    public void onItemClick(String mSoundPath, int position, String lang) {

        // A splash sound check runs with -1 and an empty callback before the row's own sound is
        // handled.
        checkSplashSound(-1, position, lang, findViewById(R.id.mLayout_phrase_act), b -> {
        });

        setupDownload(mSoundPath, position, lang);
    }

    @Override
    public void onLoadedBanner() {
        super.onLoadedBanner();
        if (isBannerLoaded && !isAddedBanner) {
            isAddedBanner = true;
            setAdMobBanner(mLayout_banner_ad);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Banner and ad-image work only happens when Constants.is_valid_ads is false;
        // checkInterstitial runs in both cases.
        if (!Constants.is_valid_ads) {
            if (null == mAdViewBanner) {
                isAddedBanner = false;
                initialMainActivityBanner();
            } else if (isBannerLoaded && !isAddedBanner) {
                isAddedBanner = true;
                setAdMobBanner(mLayout_banner_ad);
            }

            // && binds tighter than ||, so the ad images are hidden when neither AdMob nor
            // AppBrain is enabled, or when "showInterAdMob" is set and AppBrain is off.
            if (!Constants.IS_GOOGLE_ADMOB && !Constants.IS_GOOGLE_APPBRAIN || (spManager.loadPreferencesBool(this, "showInterAdMob") && !Constants.IS_GOOGLE_APPBRAIN)) {
                if (View.INVISIBLE != mAd_image_small.getVisibility()) {
                    mAd_image_small.setVisibility(View.INVISIBLE);
                }

                if (View.INVISIBLE != mAd_image_big.getVisibility()) {
                    mAd_image_big.setVisibility(View.INVISIBLE);
                }
            }
        }
        checkInterstitial();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops and any pending download is cancelled once the screen is no longer
        // visible.
        SoundManager.killMediaPlayer();
        if (null != soundTask) {
            soundTask.cancel(true);
        }
    }

    @Override
    public void showAppBrainAdButton() {
        super.showAppBrainAdButton();
        mLayout_ad_type.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAppBrainAdButton() {
        super.hideAppBrainAdButton();
        mLayout_ad_type.setVisibility(View.GONE);
    }

    /**
     * Back is ignored while ImageAdsManager.AD_STATE is true.
     */
    @Override
    public void onBackPressed() {
        if (!ImageAdsManager.AD_STATE) {
            super.onBackPressed();
        }
    }
}
