/*
 * Shows one essential-phrase category as a two-column grid of dictionary entries, with the
 * category picture and title taken from the launching intent. onCreate applies the saved language,
 * reads the extras, loads the entries through the view model, then sets up views, ads and the
 * adapter in that order. Tapping an entry calls checkSplashSound and then setupDownload, which
 * plays the sound file from internal storage or downloads it first on a thread-pool task. The
 * isAddedBanner flag keeps the ad callback, onLoadedBanner and onResume from adding the AdMob
 * banner twice until onResume resets it.
 */
package com.welvanor.englishphrases.view.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanor.englishphrases.R;
import com.welvanor.englishphrases.model.entity.EssentialCategories;
import com.welvanor.englishphrases.model.entity.EssentialDictionary;
import com.welvanor.englishphrases.util.Constants;
import com.welvanor.englishphrases.util.DownloadSoundTask;
import com.welvanor.englishphrases.util.ImageAdsManager;
import com.welvanor.englishphrases.util.LanguageUtil;
import com.welvanor.englishphrases.util.SPManager;
import com.welvanor.englishphrases.util.SoundManager;
import com.welvanor.englishphrases.util.Utils;
import com.welvanor.englishphrases.view.adapter.EssentialAdapter;
import com.welvanor.englishphrases.viewmodel.MyViewModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EssentialActivity extends MyActivity implements View.OnClickListener, EssentialAdapter.OnItemClickListener {
    private static final String TAG = EssentialActivity.class.getSimpleName();
    private MyViewModel myViewModel;
    /**
     * Number of grid columns in the essentials list.
     */
    public static final int ESSENTIAL_COLUMNS = 2;
    private EssentialCategories mEssentialCatObj;
    private String mEssentialTitle;
    private List<EssentialDictionary> edList;
    private EssentialAdapter essentialAdapter;
    /**
     * Self-reference used as context and listener, including inside anonymous callbacks where this
     * would mean the callback object.
     */
    private EssentialActivity essentialActivity;


    /**
     * Holds the most recent download so onBackPressed can cancel it.
     */
    private DownloadSoundTask soundTask;
    /**
     * Together with lastSoundPosition, records the latest tapped item; processFinish compares
     * against these so only the latest tap plays.
     */
    private String lastSoundLang;
    private int lastSoundPosition;
    /**
     * Set once the AdMob banner has been placed in mLayout_banner_ad.
     */
    boolean isAddedBanner;

    private TextView mApp_bar_text;
    private ImageView mEssential_image;
    private RecyclerView mRecycler_essentials;
    private RelativeLayout mLayout_essential_act;
    private LinearLayout mLayout_ad;
    private LinearLayout mLayout_back;
    private LinearLayout mLayout_popup;
    private RelativeLayout mLayout_banner_ad;
    private LinearLayout mLayout_ad_type;
    private ImageView mAd_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so the chosen language is in place before
        // the layout is inflated.
        LanguageUtil.changeLanguage(this, new SPManager().loadPreferencesStr(this, SPManager.CURRENT_LANGUAGE));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essential);

        essentialActivity = this;
        // If this extra is missing, mEssentialCatObj is null and the lookup below throws.
        mEssentialCatObj = (EssentialCategories) getIntent().getSerializableExtra(Constants.ESSENTIAL_CAT);
        mEssentialTitle = getIntent().getStringExtra(Constants.ESSENTIAL_TITLE);

        myViewModel = new ViewModelProvider(essentialActivity).get(MyViewModel.class);
        // The category id is first mapped to an essentials id; the returned list is handed to the
        // adapter in setupEssentialRecycler.
        edList = myViewModel.getEssentialDictionaries(myViewModel.getEssentialsId(mEssentialCatObj.getId()), Constants.ORIGIN_LANG, Constants.DESTINATION_LANG);

        initView();
        // getColor returns an ARGB int, so an opaque colour yields eight hex digits starting with
        // ff; toHexString drops leading zeros, so an alpha below 0x10 gives fewer digits.
        changeStatusBarColor("#" + Integer.toHexString(getResources().getColor(R.color.colorYellow)));
        setupValues();
        setupEssentialRecycler();
    }

    private void initView() {
        mApp_bar_text = findViewById(R.id.mApp_bar_text);
        mEssential_image = findViewById(R.id.mEssential_image);
        mRecycler_essentials = findViewById(R.id.mRecycler_essentials);
        mLayout_essential_act = findViewById(R.id.mLayout_essential_act);
        mLayout_ad = findViewById(R.id.mLayout_ad);
        mLayout_back = findViewById(R.id.mLayout_back);
        mLayout_popup = findViewById(R.id.mLayout_popup);
        mLayout_banner_ad = findViewById(R.id.adView);

        //app brain ad
        mLayout_ad_type = findViewById(R.id.layout_ad_type);
        mAd_image = findViewById(R.id.ad_image);
    }

    private void setupClickListener() {
        mLayout_back.setOnClickListener(essentialActivity);
        mLayout_ad.setOnClickListener(essentialActivity);
        mLayout_popup.setOnClickListener(essentialActivity);
    }

    private void setupValues() {
        //ads
        if (mAdViewBanner == null || !isBannerLoaded) {
            // This callback adds the AdMob banner only after isBannerLoaded is true, and only if
            // isAddedBanner is still false.
            callback = () -> {
                if (isBannerLoaded) {
                    if (!isAddedBanner) {
                        isAddedBanner = true;
                        setAdMobBanner(mLayout_banner_ad);
                    }
                }
            };
            // The AppBrain banner goes into the same container right away instead of waiting for a
            // load.
            if (Constants.IS_GOOGLE_APPBRAIN) setAppBrainBanner(mLayout_banner_ad);
        }


        setupClickListener();
        //picasso load
        Picasso.get().load(Constants.ASSET_PICTURE_DIR + mEssentialCatObj.getSingle_image()).into(mEssential_image);

        mApp_bar_text.setText(mEssentialTitle);
    }

    private void setupEssentialRecycler() {
        GridLayoutManager gridLayoutManager_essentials = new GridLayoutManager(essentialActivity, ESSENTIAL_COLUMNS);
        mRecycler_essentials.setLayoutManager(gridLayoutManager_essentials);
        essentialAdapter = new EssentialAdapter(essentialActivity, edList);
        mRecycler_essentials.setAdapter(essentialAdapter);
        // Taps on grid items come back to onItemClick.
        essentialAdapter.setOnItemClickListener(essentialActivity);
    }

    /**
     * The sound path with every slash removed is the local file name, e.g. a/b.mp3 becomes ab.mp3;
     * that name is used for the existence check, the download target and playback under
     * getFilesDir.
     */
    private void setupDownload(String mSoundPath, int mSoundPosition, String mSoundLang) {
        try {
            lastSoundPosition = mSoundPosition;
            lastSoundLang = mSoundLang;
            if (!utils.isFileExist(mSoundPath.replace("/", ""), essentialActivity)) {
                if (utils.isConnection(essentialActivity)) {
                    List<String> soundParams = new ArrayList<>();
                    // Parameter order matters: first the full download URL, then the local file
                    // name.
                    soundParams.add(getString(R.string.url_sound) + mSoundPath);
                    soundParams.add(mSoundPath.replace("/", ""));
                    soundTask = new DownloadSoundTask(new DownloadSoundTask.AsyncDLResponse() {
                        @Override
                        public void processStart() {
                            essentialAdapter.startDlUI(mSoundPosition, mSoundLang);
                        }

                        @Override
                        public void processFinish() {
                            essentialAdapter.endDlUI(mSoundPosition, mSoundLang);
                            try {
                                // If another item was tapped while this download ran,
                                // lastSoundPosition or lastSoundLang differ and the sound is
                                // skipped; e.g. tapping 3 then 5 leaves 3's finish seeing position
                                // 5.
                                if (lastSoundPosition == mSoundPosition) {
                                    if (lastSoundLang != null && lastSoundLang.equalsIgnoreCase(mSoundLang)) {
                                        SoundManager.playSound(essentialActivity.getFilesDir() + "/" + mSoundPath.replace("/", ""));
                                        essentialAdapter.startScaleAnim(mSoundPosition, mSoundLang);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "processFinish: the sound did not play", e);
                                Utils.showSnackBar(mLayout_essential_act, R.string.error, essentialActivity);
                            }
                        }
                    }, essentialActivity);
                    // The thread-pool executor lets several downloads run at once instead of one
                    // after another.
                    soundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, soundParams);
                } else
                    Utils.showSnackBar(mLayout_essential_act, R.string.error_connection, essentialActivity);
            } else {
                SoundManager.playSound(essentialActivity.getFilesDir() + "/" + mSoundPath.replace("/", ""));
                essentialAdapter.startScaleAnim(mSoundPosition, mSoundLang);
            }
        } catch (Exception e) {
            // Failures here are only logged; the user sees no message.
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLayout_ad:
                showInterAd(findViewById(R.id.mLayout_essential_act), state -> {
                    // The ad image is hidden only when the showInterAdMob preference is set and
                    // AppBrain is off.
                    if (spManager.loadPreferencesBool(this, "showInterAdMob") && !Constants.IS_GOOGLE_APPBRAIN)
                        mAd_image.setVisibility(View.INVISIBLE);
                    Log.e("state", String.valueOf(state));
                });
                break;
            case R.id.mLayout_back:
                onBackPressed();
                break;
            case R.id.mLayout_popup:
                // The popup opens below the anchor view, shifted up by 80 pixels.
                popupDisplay()
                        .showAsDropDown(v,
                                0,
                                -80);
                break;
        }
    }

    @Override
    public void onItemClick(String sound_path, int position, String lang) {
        Log.e(TAG, "onItemClick: " + sound_path);
        // Passes -1 as the second argument and a no-op callback, then starts playback or download
        // regardless of its outcome.
        checkSplashSound(position, -1, lang, findViewById(R.id.mLayout_essential_act), state -> {});
        setupDownload(sound_path, position, lang);
    }

    @Override
    public void onLoadedBanner() {
        super.onLoadedBanner();
        // Same guard as the callback in setupValues, so whichever path runs first adds the banner.
        if (isBannerLoaded)
            if (!isAddedBanner) {
                isAddedBanner = true;
                setAdMobBanner(mLayout_banner_ad);
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no banner view, the flag is reset and the banner is set up again so it can be added
        // once it loads.
        if (!Constants.is_valid_ads) {
            if (mAdViewBanner == null) {
                isAddedBanner = false;
                initialMainActivityBanner();
            } else if (isBannerLoaded)
                if (!isAddedBanner) {
                    isAddedBanner = true;
                    setAdMobBanner(mLayout_banner_ad);
                }

            // Because && binds tighter than ||, this means: no ad network enabled, or
            // showInterAdMob set with AppBrain off, and the image not already invisible.
            if ((!Constants.IS_GOOGLE_ADMOB && !Constants.IS_GOOGLE_APPBRAIN
                    || spManager.loadPreferencesBool(this, "showInterAdMob") && !Constants.IS_GOOGLE_APPBRAIN)
                    && View.INVISIBLE != mAd_image.getVisibility()) {
                mAd_image.setVisibility(View.INVISIBLE);
            }
        }
        // Runs on every resume, whatever the ad flags are.
        checkInterstitial();
    }

    @Override
    public void onBackPressed() {
        // Playback stops and the download is cancelled even when AD_STATE then keeps the activity
        // open.
        SoundManager.killMediaPlayer();
        if (soundTask != null) soundTask.cancel(true);
        if (!ImageAdsManager.AD_STATE) super.onBackPressed();
    }

    @Override
    public void showAppBrainAdButton() {
        super.showAppBrainAdButton();
        // The ad-type layout is shown along with the parent's AppBrain button.
        mLayout_ad_type.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAppBrainAdButton() {
        super.hideAppBrainAdButton();
        // Hidden with GONE so it takes no layout space.
        mLayout_ad_type.setVisibility(View.GONE);
    }
}
