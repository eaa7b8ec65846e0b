/*
 * Home screen of the app: it loads an optional featured phrase and the phrase and essential
 * category lists from MyViewModel, shows the phrase in the header, and fills two category grids
 * whose clicks may show an interstitial before opening PhraseActivity or EssentialActivity. Banner
 * and interstitial handling builds on state inherited from MyActivity (utils, spManager, adObj,
 * banner flags). With a connection, onCreate also loads the remote ad object (adObj), which
 * controls a skip-counted custom dialog and the update check. The update check uses Play in-app
 * updates, a stored version number or a scrape of the Play Store page. The back key drives a
 * one-time rate dialog and a double-press exit.
 */
package com.welvanor.englishphrases.view.activity;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanor.englishphrases.R;
import com.welvanor.englishphrases.model.entity.AutoUpdate;
import com.welvanor.englishphrases.model.entity.EssentialCategories;
import com.welvanor.englishphrases.model.entity.EssentialCategoriesDictionary;
import com.welvanor.englishphrases.model.entity.PhraseCategories;
import com.welvanor.englishphrases.model.entity.PhraseCategoriesDictionary;
import com.welvanor.englishphrases.model.entity.PhraseDictionary;
import com.welvanor.englishphrases.model.entity.Phrases;
import com.welvanor.englishphrases.util.Constants;
import com.welvanor.englishphrases.util.ImageAdsManager;
import com.welvanor.englishphrases.util.LanguageUtil;
import com.welvanor.englishphrases.util.SPManager;
import com.welvanor.englishphrases.view.adapter.EssentialCategoryAdapter;
import com.welvanor.englishphrases.view.adapter.PhraseCategoryAdapter;
import com.welvanor.englishphrases.viewmodel.MyViewModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The activity is its own listener for the header's click targets (onClick) and for item clicks
 * from both category adapters, so all navigation from this screen goes through the methods below.
 */
public class MainActivity extends MyActivity implements View.OnClickListener, PhraseCategoryAdapter.OnItemClickListener,
        EssentialCategoryAdapter.OnItemClickListener {

    private static final String TAG = "MainActivity";

    /**
     * Column counts passed to the GridLayoutManager of each grid: two for phrase categories, three
     * for essential categories.
     */
    public static final int PHRASE_COLUMNS = 2;
    public static final int ESSENTIAL_COLUMNS = 3;
    /**
     * Request code shared by the flexible and the immediate update flows started through
     * appUpdateManager.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 100;

    /**
     * Created only in checkInAppUpdateAvailability; it stays null on every other update path,
     * which is why checkNewAppVersionState and unregisterInstallStateUpdListener test it first.
     */
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * Installed version code, written by checkNewVersion just before the scrape task starts and
     * read in that task's onPostExecute.
     */
    private int versionCode;
    /**
     * Set by the first back press and cleared by a Handler 2000 ms later; a second press inside
     * that window leaves the app.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Keeps the rate dialog to one showing per activity instance, so the back press after it goes
     * on to the exit logic.
     */
    private boolean dialogShownOnce = false;

    private LinearLayout mLayout_popup, mLayout_ad, mLayout_ad1, mLayout_ad_type;
    private RelativeLayout mLayout_app_bar, mLayout_banner;
    private CoordinatorLayout mLayout_main_act;
    private ImageView mPhrase_image, mBack_image, mAd_image_big, mAd_image_small;
    private TextView mOrigin_txt, mDestination_txt;
    private AppBarLayout mAppBarLayout;
    private RecyclerView mRecycler_phrases_cat, mRecycler_essentials_cat;
    TextView essentials_title, phrases_title;
    private Toolbar mToolbar;

    /**
     * pdList is filled only when the view model has a featured phrase; the header loop in
     * setupValues runs only in that case, because mPhraseCategories is set at the same time.
     */
    private List<PhraseDictionary> pdList;
    private List<PhraseCategoriesDictionary> pcdList;
    private List<EssentialCategoriesDictionary> ecdList;
    private List<PhraseCategories> pcList;
    private List<EssentialCategories> ecList;


    /**
     * Alias for this, used as the Context and as the listener passed to views and adapters.
     */
    private MainActivity mainActivity;
    /**
     * Category of the featured phrase; null when there is no phrase, and setupValues then leaves
     * the header untouched.
     */
    private PhraseCategories mPhraseCategories;
    /**
     * Stops the AdMob banner being added twice, since onLoadedBanner, onResume and the setupValues
     * callback can each add it; the open*Activity methods clear it so the banner is added again on
     * return.
     */
    private boolean isAddedBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so that any locale this call applies is
        // already in effect when the layout inflates.
        LanguageUtil.changeLanguage(this, new SPManager().loadPreferencesStr(this, SPManager.CURRENT_LANGUAGE));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = MainActivity.this;

        // The provider is scoped to this activity, so the view model instance survives
        // configuration changes such as rotation.
        MyViewModel myViewModel = new ViewModelProvider(mainActivity).get(MyViewModel.class);
        Phrases phrase = myViewModel.getPhrase();
        if (phrase != null) {
            pdList = myViewModel.getPhraseDictionary(phrase.getId(), Constants.ORIGIN_LANG, Constants.DESTINATION_LANG);
            mPhraseCategories = myViewModel.getSinglePhraseCategories(phrase.getCategory_id());
        }
        // pcList and ecList must be loaded before the two id helpers on the next lines, which
        // iterate them to build the id lists for the dictionary queries.
        pcList = myViewModel.getPhraseCategories();
        ecList = myViewModel.getEssentialCategories();
        pcdList = myViewModel.getPhraseCD(getPhraseCatIds(), Constants.ORIGIN_LANG);
        ecdList = myViewModel.getEssentialCD(getEssentialCatIds(), Constants.ORIGIN_LANG);

        // Every view field is null until initView runs, so it must come before the toolbar, header
        // and grid setup below.
        initView();

        utils.setLocale(this, Constants.FA);
        // Both titles are read from resources again after the setLocale call, so they follow
        // whatever locale that call leaves in place.
        essentials_title.setText(getString(R.string.essentials_title));
        phrases_title.setText(getString(R.string.phrases_title));

        // Registers the offset listener once; it then switches between the expanded header and the
        // toolbar for the life of the activity.
        changeToolbarState();
        // Category colors are stored without a leading '#', and Color.parseColor needs one, e.g.
        // "1E88E5" becomes "#1E88E5". mPhraseCategories is only assigned when getPhrase() returned
        // a phrase; without one the header keeps the layout's colours.
        if (mPhraseCategories != null)
            changeStatusBarColor("#" + mPhraseCategories.getStatus_color());

        setupValues();
        setupPhraseCatRecycler();
        setupEssentialCatRecycler();

        initialRateDlgAd();

        // checkCustomDialogPermitted assigns adObj from stored preferences, so it must run before
        // checkForNewVersion. Otherwise that check would see whatever adObj the base class holds,
        // and would fall back to scraping the store page if that is null.
        if (utils.isConnection(mainActivity)) {
            checkCustomDialogPermitted();
            checkForNewVersion();
        }
    }

    /**
     * Binds every view field from activity_main; a missing id would leave its field null and fail
     * later at first use.
     */
    private void initView() {
        essentials_title = findViewById(R.id.essential_txt);
        phrases_title = findViewById(R.id.useful_txt);
        mLayout_main_act = findViewById(R.id.mLayout_main_act);
        mOrigin_txt = findViewById(R.id.mOrigin_txt);
        mDestination_txt = findViewById(R.id.mDestination_txt);
        mPhrase_image = findViewById(R.id.mPhrase_image);
        mBack_image = findViewById(R.id.mBack_image);
        mLayout_ad1 = findViewById(R.id.mLayout_ad1);
        mLayout_ad = findViewById(R.id.mLayout_ad);
        mLayout_popup = findViewById(R.id.mLayout_popup);
        mLayout_app_bar = findViewById(R.id.mLayout_app_bar);
        mRecycler_phrases_cat = findViewById(R.id.mRecycler_phrases_cat);
        mRecycler_essentials_cat = findViewById(R.id.mRecycler_essentials_cat);
        mAppBarLayout = findViewById(R.id.mAppBarLayout);
        mToolbar = findViewById(R.id.mToolbar);
        mLayout_banner = findViewById(R.id.adView);
        mLayout_ad_type = findViewById(R.id.layout_ad_type);
        mAd_image_big = findViewById(R.id.ad_image_big);
        mAd_image_small = findViewById(R.id.ad_image_small);
    }

    /**
     * These three header views all route to onClick, which picks the action by view id.
     */
    private void setupClickListener() {
        mLayout_popup.setOnClickListener(mainActivity);
        mLayout_ad.setOnClickListener(mainActivity);
        mLayout_ad1.setOnClickListener(mainActivity);
    }

    /**
     * Arranges the banner, wires the header clicks and, when a featured phrase exists, fills the
     * header with its image, texts and category colours.
     */
    private void setupValues() {
        if (mAdViewBanner == null || !isBannerLoaded) {
            // When no banner is ready yet, the inherited callback repeats the isBannerLoaded and
            // isAddedBanner checks, so whichever path sees the loaded banner first adds it and
            // every other path skips it.
            callback = () -> {
                if (isBannerLoaded) {
                    if (!isAddedBanner) {
                        isAddedBanner = true;
                        setAdMobBanner(mLayout_banner);
                    }
                }
            };
            // Show AppBrain Banner
            if (Constants.IS_GOOGLE_APPBRAIN) {
                setAppBrainBanner(mLayout_banner);
            }
        }
        // Header clicks are wired before the early return, so the popup and ad buttons work even
        // without a featured phrase.
        setupClickListener();
        if (mPhraseCategories == null)
            return;
        Picasso.get().load(Constants.ASSET_PICTURE_DIR + mPhraseCategories.getFade_image()).into(mPhrase_image);
        // Each dictionary entry in the origin language goes to the top text and every other
        // language goes to the bottom text. If several entries share a side, the last one in the
        // list wins.
        for (PhraseDictionary pd : pdList) {
            if (pd.getLang().equals(Constants.ORIGIN_LANG)) {
                mOrigin_txt.setText(pd.getMeaning());
            } else {
                mDestination_txt.setText(pd.getMeaning());
            }
        }
        // The category colour gets the same '#' prefix as the status bar colour, e.g. "43A047"
        // becomes "#43A047". SRC_ATOP paints that colour only over the opaque pixels of each
        // background, so the drawable keeps its shape.
        mToolbar.setBackgroundColor(Color.parseColor("#" + mPhraseCategories.getColor()));
        mBack_image.getBackground().setColorFilter(Color.parseColor("#" + mPhraseCategories.getColor()), PorterDuff.Mode.SRC_ATOP);
        mLayout_app_bar.getBackground().setColorFilter(Color.parseColor("#" + mPhraseCategories.getColor()), PorterDuff.Mode.SRC_ATOP);
    }

    private void setupPhraseCatRecycler() {
        // With two columns, e.g. seven phrase categories fill four rows, and the last row has one
        // cell.
        GridLayoutManager layoutManager = new GridLayoutManager(mainActivity, PHRASE_COLUMNS);
        mRecycler_phrases_cat.setLayoutManager(layoutManager);
        PhraseCategoryAdapter myAdapter = new PhraseCategoryAdapter(mainActivity, pcList, pcdList);
        mRecycler_phrases_cat.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(mainActivity);
    }

    private void setupEssentialCatRecycler() {
        // With three columns, e.g. eight essential categories fill three rows, and the last row
        // has two cells.
        GridLayoutManager layoutManager = new GridLayoutManager(mainActivity, ESSENTIAL_COLUMNS);
        mRecycler_essentials_cat.setLayoutManager(layoutManager);
        EssentialCategoryAdapter myAdapter = new EssentialCategoryAdapter(mainActivity, ecList, ecdList);
        mRecycler_essentials_cat.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(mainActivity);
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while ImageAdsManager.AD_STATE is true, so the user cannot
        // leave while that state is set.
        if (!ImageAdsManager.AD_STATE) {
            setupBack();
        }
    }

    /**
     * A stored "rate_dialog" of -1 means the rate dialog was submitted, and the else branch then
     * only does the double-press exit. Otherwise, when "isFirstInstall" is non-zero, the first
     * press shows the rate dialog and returns without starting the exit window. Exiting stores
     * isFirstInstall as 1, so a session that began at 0 offers the rating on its next run.
     */
    private void setupBack() {
        if (spManager.loadPreferencesInt(mainActivity, "rate_dialog") != -1) {
            if (!(spManager.loadPreferencesInt(mainActivity, "isFirstInstall") == 0)) {
                if (!dialogShownOnce) {
                    showRateDialog();
                    dialogShownOnce = true;
                    return;
                }
            }
            if (doubleBackToExitPressedOnce) {
                spManager.savePreferencesInt(mainActivity, "isFirstInstall", 1);
                // Brings up the home screen before System.exit ends the process, so the user lands
                // on the launcher, not on a previous task.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                System.exit(0);
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            utils.showSnackBar(mLayout_main_act, R.string.exit_app, mainActivity);
            // The Handler is created on the main thread, so the reset lambda runs there 2000 ms
            // later and closes the exit window.
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        } else {
            // Rating already submitted: the first press shows the exit snackbar and arms the
            // window, and a second press within 2000 ms exits.
            if (doubleBackToExitPressedOnce) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                System.exit(0);
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            utils.showSnackBar(mLayout_main_act, R.string.exit_app, mainActivity);

            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
    }

    private void openEssentialActivity(EssentialCategories ec, String title) {
        startActivity(new Intent(mainActivity, EssentialActivity.class).putExtra(Constants.ESSENTIAL_CAT, ec).putExtra(Constants.ESSENTIAL_TITLE, title));
        // Clearing the flag lets onResume add the banner again when the user comes back to this
        // screen.
        isAddedBanner = false;
    }

    private void openPhraseActivity(PhraseCategories pc, String title) {
        startActivity(new Intent(mainActivity, PhraseActivity.class).putExtra(Constants.PHRASE_CAT, pc).putExtra(Constants.PHRASE_TITLE, title));
        isAddedBanner = false;
    }

    private void changeToolbarState() {
        // Shows the toolbar only when the bar is fully collapsed. For example, with a scroll range
        // of 300, an offset of -300 shows the toolbar, while 0 or -120 shows the expanded header
        // layout instead.
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                mLayout_app_bar.setVisibility(View.GONE);
                mToolbar.setVisibility(View.VISIBLE);
            } else if (verticalOffset == 0) {
                mLayout_app_bar.setVisibility(View.VISIBLE);
                mToolbar.setVisibility(View.GONE);
            } else {
                mLayout_app_bar.setVisibility(View.VISIBLE);
                mToolbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only AdMob supplies the rate-dialog banner; with that flag off, the container stays empty
     * and the progress bar keeps spinning.
     */
    private void setupRateBannerAd(RelativeLayout container, ProgressBar progress) {
        if (Constants.IS_GOOGLE_ADMOB) {
            setAdMobRate(container, progress);
        }
    }

    /**
     * Reuses the inherited rateBannerAdView when one exists. Otherwise it builds a
     * medium-rectangle AdView whose unit id comes from adObj when present, else from a string
     * resource. The progress bar is hidden only when the ad loads; on failure it stays visible.
     */
    private void setAdMobRate(RelativeLayout rate_container, ProgressBar progress) {
        if (rateBannerAdView == null) {
            String id;
            if (adObj != null) {
                id = adObj.getRate_id();
            } else {
                id = getString(R.string.arbnt);
            }
            AdView adView = new AdView(this);
            adView.setAdUnitId(id);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            rate_container.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    progress.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }
            });
        } else {
            rate_container.addView(rateBannerAdView);
            progress.setVisibility(View.INVISIBLE);
        }
    }

    private void changeButtonFont(Button button) {
        button.setTypeface(ResourcesCompat.getFont(mainActivity, R.font.black));
    }

    /**
     * Builds the rating dialog from dialog_exit: five labels light up up to the chosen star count,
     * and the submit button records the rating. The first back press calls this dialog, and it
     * holds a banner ad unless Constants.is_valid_ads is set.
     */
    private void showRateDialog() {
        LayoutInflater inflater = this.getLayoutInflater();
        View dialog_layout = inflater.inflate(R.layout.dialog_exit, null);
        RatingBar exit_rating = dialog_layout.findViewById(R.id.mRating);
        Button btn_rate_submit = dialog_layout.findViewById(R.id.btn_rate_submit);
        changeButtonFont(btn_rate_submit);
        TextView txt1 = dialog_layout.findViewById(R.id.txt1);
        TextView txt2 = dialog_layout.findViewById(R.id.txt2);
        TextView txt3 = dialog_layout.findViewById(R.id.txt3);
        TextView txt4 = dialog_layout.findViewById(R.id.txt4);
        TextView txt5 = dialog_layout.findViewById(R.id.txt5);
        // The key listener returns true for every key, so back only dismisses the dialog and no
        // other key reaches it.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.rate)).setView(dialog_layout).setOnKeyListener((dialog, keyCode, event) -> {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                dialog.dismiss();
            }
            return true;
        }).show();
        // Every rating change first resets all five labels, then highlights those at or below the
        // rating. For example, 3.5 lights txt1 to txt3 but not txt4, and txt5 lights only at
        // exactly 5.
        exit_rating.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            btn_rate_submit.setEnabled(true);
            btn_rate_submit.setTextColor(getResources().getColor(R.color.colorWhite));
            txt1.setTextColor(getResources().getColor(R.color.colorText));
            txt2.setTextColor(getResources().getColor(R.color.colorText));
            txt3.setTextColor(getResources().getColor(R.color.colorText));
            txt4.setTextColor(getResources().getColor(R.color.colorText));
            txt5.setTextColor(getResources().getColor(R.color.colorText));
            if (rating >= 1.0f) {
                txt1.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            if (rating >= 2.0f) {
                txt2.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            if (rating >= 3.0f) {
                txt3.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            if (rating >= 4.0f) {
                txt4.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            if (rating == 5.0f) {
                txt5.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        // Submitting stores rate_dialog = -1, which setupBack reads to stop offering the dialog. A
        // rating of 4 or more opens the store rating, and a lower one only shows a snackbar.
        btn_rate_submit.setOnClickListener(v -> {
            spManager.savePreferencesInt(mainActivity, "rate_dialog", -1);
            alertDialog.dismiss();
            if (exit_rating.getRating() >= 4.0f) {
                openAppRating(mainActivity);
            } else {
                utils.showSnackBar(mLayout_main_act, R.string.rating_bar, mainActivity);
            }
        });

        Typeface font = ResourcesCompat.getFont(this, R.font.black);
        RelativeLayout exit_rating_banner = dialog_layout.findViewById(R.id.adView_rate);
        ProgressBar progressBar = dialog_layout.findViewById(R.id.mProgress);
        if (!Constants.is_valid_ads) {
            setupRateBannerAd(exit_rating_banner, progressBar);
        }
        // The title view can only be looked up after show() has created the dialog's views, and it
        // may be null, hence the checks.
        TextView exit_title = alertDialog.findViewById(androidx.appcompat.R.id.alertTitle);
        if (exit_title != null) {
            exit_title.setTypeface(font);
        }
        if (exit_title != null) {
            exit_title.setTextColor(getResources().getColor(R.color.colorYellow));
        }
    }

    /**
     * Returns category ids in list order for the dictionary query; an empty category list gives an
     * empty id list.
     */
    private List<Integer> getPhraseCatIds() {
        List<Integer> ids = new ArrayList<>();
        for (PhraseCategories p : pcList) {
            ids.add(p.getId());
        }
        return ids;
    }

    private List<Integer> getEssentialCatIds() {
        List<Integer> ids = new ArrayList<>();
        for (EssentialCategories e : ecList) {
            ids.add(e.getId());
        }
        return ids;
    }

    /**
     * Shows a non-cancelable update dialog whose positive button opens the store page through
     * utils. The negative button ends the process only when adObj's auto-update entry is marked
     * force; otherwise the dialog just closes.
     */
    private void forceUpdateDialog(String title, String des, String ok_text, String cancel_text) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(des).setPositiveButton(ok_text, (dialog1, which) -> utils.openAppRatingGoogle(mainActivity)).setNegativeButton(cancel_text, (dialog12, which) -> {
            if (adObj != null) {
                if (adObj.getAutoUpdate().isForce()) {
                    dialog12.dismiss();
                    System.exit(0);
                }
            }
        }).setCancelable(false).show();
        Typeface font_extrabold = ResourcesCompat.getFont(this, R.font.extrabold);
        Typeface font_black = ResourcesCompat.getFont(this, R.font.black);
        //noinspection ConstantConditions
        TextView message = dialog.findViewById(android.R.id.message);
        TextView exit_title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        // getButton returns the buttons only after show(), so styling happens after the dialog is
        // displayed.
        Button ok_btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button cancel_btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancel_btn.setTextColor(getResources().getColor(R.color.colorFade));
        ok_btn.setTextColor(getResources().getColor(R.color.colorYellow));
        if (message != null) {
            message.setTextColor(getResources().getColor(R.color.colorYellow));
        }
        if (message != null) {
            message.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (message != null) {
            message.setTypeface(font_extrabold);
        }
        if (exit_title != null) {
            exit_title.setTextColor(getResources().getColor(R.color.colorYellow));
        }
        if (exit_title != null) {
            exit_title.setTypeface(font_extrabold);
        }
        ok_btn.setTypeface(font_extrabold);
        cancel_btn.setTypeface(font_black);
        // Both buttons share one params object with MATCH_PARENT width, weight 8 and centre
        // gravity, so they get equal shares of the button row.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        param.weight = 8.0f;
        param.gravity = Gravity.CENTER;
        cancel_btn.setLayoutParams(param);
        ok_btn.setLayoutParams(param);
    }

    /**
     * Shows a non-cancelable dialog from adObj. On OK, type "1" opens the dialog's intent URI and
     * type "2" starts an SMS with its body. Cancel ends the process only when the dialog is marked
     * force.
     */
    private void customDialog(String title, String des, String ok_text, String cancel_text) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(des).setPositiveButton(ok_text, (dialog1, which) -> {
            if ("1".equals(adObj.getDialog().getType())) {
                utils.openSpecificUrl(mainActivity, adObj.getDialog().getIntent_uri());
            }
            if ("2".equals(adObj.getDialog().getType())) {
                utils.sendSMS(mainActivity, adObj.getDialog().getIntent_body());
            }
        }).setNegativeButton(cancel_text, (dialog12, which) -> {
            if (adObj != null) {
                if (adObj.getDialog().isForce()) {
                    dialog12.dismiss();
                    System.exit(0);
                }
            }
        }).setCancelable(false).show();
        Typeface font_extrabold = ResourcesCompat.getFont(this, R.font.extrabold);
        Typeface font_black = ResourcesCompat.getFont(this, R.font.black);
        //noinspection ConstantConditions
        TextView message = dialog.findViewById(android.R.id.message);
        TextView exit_title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        Button ok_btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button cancel_btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancel_btn.setTextColor(getResources().getColor(R.color.colorFade));
        ok_btn.setTextColor(getResources().getColor(R.color.colorYellow));
        if (message != null) {
            message.setTextColor(getResources().getColor(R.color.colorYellow));
        }
        if (message != null) {
            message.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (message != null) {
            message.setTypeface(font_extrabold);
        }
        if (exit_title != null) {
            exit_title.setTextColor(getResources().getColor(R.color.colorYellow));
        }
        if (exit_title != null) {
            exit_title.setTypeface(font_extrabold);
        }
        ok_btn.setTypeface(font_extrabold);
        cancel_btn.setTypeface(font_black);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT

        );
        param.weight = 8.0f;
        param.gravity = Gravity.CENTER;
        cancel_btn.setLayoutParams(param);
        ok_btn.setLayoutParams(param);
    }

    /**
     * Returns 0 when the package lookup fails, so the callers' comparisons then treat any positive
     * store version as newer and show the update dialog.
     */
    private int appVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0); //Getting version
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode; //Returns version code
    }

    /**
     * Stores the installed version in the field before starting the task, because the task's
     * onPostExecute compares against that field on the main thread.
     */
    private void checkNewVersion() throws PackageManager.NameNotFoundException {
        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        versionCode = pInfo.versionCode;

        FetchAppVersionFromGooglePlayStore fetchAppVersion = new FetchAppVersionFromGooglePlayStore();
        fetchAppVersion.execute();
    }

    /**
     * Fetches the app's Play Store page off the main thread with a 5-second timeout. It finds
     * elements whose own text contains "Current Version" and takes the text of the last sibling of
     * the last such element. It returns "0" when nothing matches or the request fails.
     */
    private class FetchAppVersionFromGooglePlayStore extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String newVersion = "0";

            String packageName = mainActivity.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                Log.e(TAG, "PackageName: " + packageName);
            }

            try {
                Document document = Jsoup
                        .connect("https://play.google.com/store/apps/details?id=" + packageName + "&hl=en")
                        .timeout(5000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("https://www.google.com")
                        .get();

                if (document != null) {
                    Elements elements = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : elements) {
                        if (ele.siblingElements() != null) {
                            Elements siblingElements = ele.siblingElements();
                            for (Element siblingElement : siblingElements) {
                                newVersion = siblingElement.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }

            return newVersion;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Only an integer string can trigger the dialog. "0" never exceeds a positive
                // installed version, and text that is not an integer throws, is caught below and
                // only logged.
                if (!TextUtils.isEmpty(s)) {
                    int cVersion = Integer.parseInt(s);
                    Log.e(TAG, "onPostExecute: " + cVersion + "  " + versionCode);

                    if (versionCode < cVersion) {
                        forceUpdateDialog(getString(R.string.update_title), getString(R.string.force_update), getString(R.string.update_now), getString(R.string.later));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * With an auto-update entry, type "1" uses Play in-app updates on Lollipop and later, else
     * compares versions, while type "2" always compares. For example, installed 12 against store
     * "15" shows the dialog, and against "12" it does not. Any other type does nothing. Without
     * adObj or an auto-update entry, it falls back to the store-page scrape.
     */
    private void checkForNewVersion() {
        if (adObj != null && adObj.getAutoUpdate() != null) {
            AutoUpdate autoUpdate = adObj.getAutoUpdate();
            String type = autoUpdate.getType();
            if (type != null && !type.isEmpty()) {
                if ("1".equals(type)) {
                    //Lollipop and above
                    if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                        checkInAppUpdateAvailability();
                    } else {
                        // A last_playstore_version that is not a decimal integer shows no dialog.
                        try {
                            if (appVersionCode() < Integer.parseInt(autoUpdate.getLast_playstore_version())) {
                                forceUpdateDialog(autoUpdate.getDialog_title(), autoUpdate.getDialog_description(), autoUpdate.getButton_ok_text(), autoUpdate.getButton_cancel_text());
                            }
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "checkForNewVersion: " + e.getMessage());
                        }
                    }

                }
            }
            // Independent of the block above; since a type cannot equal both "1" and "2", at most
            // one of the two blocks acts.
            if (type != null && !type.isEmpty()) {
                if ("2".equals(type)) {
                    try {
                        if (appVersionCode() < Integer.parseInt(autoUpdate.getLast_playstore_version())) {
                            forceUpdateDialog(autoUpdate.getDialog_title(), autoUpdate.getDialog_description(), autoUpdate.getButton_ok_text(), autoUpdate.getButton_cancel_text());
                        }
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "checkForNewVersion: " + e.getMessage());
                    }
                }
            }
        } else {
            try {
                checkNewVersion();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A type that is empty or "0" disables the dialog. Otherwise each call increments a stored
     * counter, and the dialog shows once the counter exceeds skip_count, which then resets the
     * counter. With skip_count 2 and a counter starting at 0, the first two calls are skipped and
     * the third shows the dialog.
     */
    private void checkForCustomDialog() {
        if (adObj != null && adObj.getDialog() != null) {
            String type = adObj.getDialog().getType();
            if (type != null && !type.isEmpty() && !"0".equals(type)) {
                int count = spManager.loadPreferencesInt(mainActivity, "custom_dialog_skip_count");
                spManager.savePreferencesInt(mainActivity, "custom_dialog_skip_count", (count + 1));
                if (spManager.loadPreferencesInt(mainActivity, "custom_dialog_skip_count") > adObj.getDialog().getSkip_count()) {
                    spManager.savePreferencesInt(mainActivity, "custom_dialog_skip_count", 0);
                    customDialog(adObj.getDialog().getTitle(), adObj.getDialog().getDescription(), adObj.getDialog().getButton_text_ok(), adObj.getDialog().getButton_text_cancel());
                }
            }
        }
    }

    /**
     * The install listener is registered before the info request so that a finished flexible
     * download triggers the install snackbar. When an update is available, flexible is preferred
     * and immediate is the fallback.
     */
    private void checkInAppUpdateAvailability() {
        appUpdateManager = AppUpdateManagerFactory.create(mainActivity);
        Task<AppUpdateInfo> appUpdateInfo = appUpdateManager.getAppUpdateInfo();

        installStateUpdatedListener = installState -> {
            if (InstallStatus.DOWNLOADED == installState.installStatus()) {
                popupSnackBarForCompleteUpdateAndUnregister();
            }
        };
        // This listener stays registered until the snackbar appears, a flexible start fails or the
        // activity is destroyed.
        appUpdateManager.registerListener(installStateUpdatedListener);

        appUpdateInfo.addOnSuccessListener(result -> {
            if (UpdateAvailability.UPDATE_AVAILABLE == result.updateAvailability()) {
                if (result.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    startAppUpdateFlexible(result);
                } else if (result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startAppUpdateImmediate(result);
                }
            }
        });

        appUpdateInfo.addOnFailureListener(e -> Log.e(TAG, "checkInAppUpdateAvailability: " + e.getMessage()));
    }

    private void startAppUpdateImmediate(AppUpdateInfo result) {
        try {
            appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, this, REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    private void startAppUpdateFlexible(AppUpdateInfo result) {
        try {
            // If a flexible flow cannot start, no download will follow, so the install listener is
            // removed at once.
            appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.FLEXIBLE, this, REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            unregisterInstallStateUpdListener();
        }
    }

    private void popupSnackBarForCompleteUpdateAndUnregister() {
        // LENGTH_INDEFINITE keeps the snackbar on screen until the user taps Install, which calls
        // completeUpdate. The listener is then unregistered so the snackbar appears only once.
        Snackbar snackbar = Snackbar.make(mLayout_main_act, getString(R.string.update_done), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.install), view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.colorWhite));
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorAccent));
        snackbar.show();
        unregisterInstallStateUpdListener();
    }

    /**
     * Runs from onResume. It shows the install snackbar if a download finished while the app was
     * away, and restarts an immediate update already in progress. It does nothing unless
     * checkInAppUpdateAvailability created the manager.
     */
    private void checkNewAppVersionState() {
        if (appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(result -> {
                if (InstallStatus.DOWNLOADED == result.installStatus()) {
                    popupSnackBarForCompleteUpdateAndUnregister();
                }
                if (UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS == result.updateAvailability()) {
                    startAppUpdateImmediate(result);
                }
            });
        }
    }

    private void unregisterInstallStateUpdListener() {
        if (appUpdateManager != null && installStateUpdatedListener != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    /**
     * Loads adObj from stored preferences and decides whether the custom dialog logic runs. It
     * always runs when no store version is set, and when the store version is newer, e.g. store 20
     * against installed 18. When store <= installed it runs only if the dialog is flagged
     * isDllast. A version string that is not an integer skips it.
     */
    public void checkCustomDialogPermitted() {
        adObj = SPManager.getAdObj(this);
        if (adObj != null) {
            AutoUpdate autoUpdate = adObj.getAutoUpdate();
            if (autoUpdate != null) {
                String lastPlayStoreVersion = autoUpdate.getLast_playstore_version();

                if (lastPlayStoreVersion == null || lastPlayStoreVersion.trim().isEmpty()) {
                    Log.w(TAG, "Last Play Store version is null or empty.");
                    checkForCustomDialog();  // Default behavior
                    return;
                }

                try {
                    int storeVersionCode = Integer.parseInt(lastPlayStoreVersion);
                    int currentVersionCode = getVersionCode(); // Get the current app version code

                    if (storeVersionCode <= currentVersionCode) {
                        if (adObj.getDialog() != null && adObj.getDialog().isDllast()) {
                            checkForCustomDialog();
                        }
                    } else {
                        checkForCustomDialog();
                    }
                } catch (NumberFormatException e) {
                    Log.e(TAG, "Invalid version format: " + lastPlayStoreVersion, e);
                } catch (PackageManager.NameNotFoundException e) {
                    // Unlike appVersionCode, which falls back to 0, a failed lookup here is
                    // rethrown unchecked and stops onCreate.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private int getVersionCode() throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        return packageInfo.versionCode;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mLayout_popup:
                // The popup opens below the tapped view, shifted 80 pixels up (-50 - 30).
                popupDisplay().showAsDropDown(view, 0, -50 - 30);
                break;
            case R.id.mLayout_ad1:
            case R.id.mLayout_ad:
                // Both ad buttons show an interstitial. Afterwards, when the "showInterAdMob"
                // preference is set and AppBrain is off, the ad images are hidden.
                showInterAd(findViewById(R.id.mLayout_main_act), state -> {
                    if (spManager.loadPreferencesBool(MainActivity.this, "showInterAdMob")) {
                        if (!Constants.IS_GOOGLE_APPBRAIN) {
                            mAd_image_small.setVisibility(View.INVISIBLE);
                            mAd_image_big.setVisibility(View.INVISIBLE);
                        }
                    }
                    Log.e("state", String.valueOf(state));
                });
                break;
            default:
                break;
        }
    }

    /**
     * Adds the banner when the base class reports it loaded, unless another path already added it.
     */
    @Override
    public void onLoadedBanner() {
        super.onLoadedBanner();
        if (isBannerLoaded) {
            if (!isAddedBanner) {
                isAddedBanner = true;
                setAdMobBanner(mLayout_banner);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Banner and ad-image handling is skipped when Constants.is_valid_ads is set, but the
        // interstitial and update checks below always run.
        if (!Constants.is_valid_ads) {
            // With no banner view, the flag is cleared and a new banner is requested. With a
            // loaded banner that is not yet in the layout, it is added now, which restores it
            // after returning from a category screen.
            if (mAdViewBanner == null) {
                isAddedBanner = false;
                initialMainActivityBanner();
            } else if (isBannerLoaded) {
                if (!isAddedBanner) {
                    isAddedBanner = true;
                    setAdMobBanner(mLayout_banner);
                }
            }
            // && binds tighter than ||, so the ad images are hidden when neither ad network is
            // enabled, or when "showInterAdMob" is set and AppBrain is off.
            if (!Constants.IS_GOOGLE_ADMOB && !Constants.IS_GOOGLE_APPBRAIN
                    || spManager.loadPreferencesBool(MainActivity.this, "showInterAdMob") && !Constants.IS_GOOGLE_APPBRAIN) {
                if (mAd_image_small.getVisibility() != View.INVISIBLE)
                    mAd_image_small.setVisibility(View.INVISIBLE);
                if (mAd_image_big.getVisibility() != View.INVISIBLE)
                    mAd_image_big.setVisibility(View.INVISIBLE);
            }
        }
        checkInterstitial();
        checkNewAppVersionState();
    }

    @Override
    protected void onDestroy() {
        // Removes the install listener before the activity goes away, so a later download event
        // cannot reach this destroyed screen.
        unregisterInstallStateUpdListener();
        empty_objects();
        super.onDestroy();
    }

    @Override
    public void onPhraseItemClick(PhraseCategories pc, String title) {
        // If either stored flag is set, both are cleared and the category opens at once. Otherwise
        // an interstitial is shown first, and the category opens from its callback whatever state
        // it reports.
        if (spManager.loadPreferencesBool(this, "stateShowAppOpen") || spManager.loadPreferencesBool(this, "stateShowInterBefore")) {
            SPManager.savePreferencesBool(mainActivity, "stateShowAppOpen", false);
            SPManager.savePreferencesBool(mainActivity, "stateShowInterBefore", false);
            openPhraseActivity(pc, title);
        } else {
            showInterAd(findViewById(R.id.mLayout_main_act), state -> openPhraseActivity(pc, title));
        }
    }

    @Override
    public void onEssentialItemClick(EssentialCategories ec, String title) {
        // Same gating as phrase categories: a set flag skips the interstitial once and is cleared,
        // otherwise the essential category opens after the ad callback.
        if (spManager.loadPreferencesBool(this, "stateShowAppOpen") || spManager.loadPreferencesBool(this, "stateShowInterBefore")) {
            SPManager.savePreferencesBool(mainActivity, "stateShowAppOpen", false);
            SPManager.savePreferencesBool(mainActivity, "stateShowInterBefore", false);
            openEssentialActivity(ec, title);
        } else {
            showInterAd(findViewById(R.id.mLayout_main_act), state -> openEssentialActivity(ec, title));
        }
    }

    @Override
    public void showAppBrainAdButton() {
        super.showAppBrainAdButton();
        // Shows the ad-type button area alongside the base class's own AppBrain handling;
        // hideAppBrainAdButton below removes it with GONE, so it takes no space.
        mLayout_ad_type.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAppBrainAdButton() {
        super.hideAppBrainAdButton();
        mLayout_ad_type.setVisibility(View.GONE);
    }
}
