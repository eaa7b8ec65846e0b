package com.welvanor.englishphrases.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.welvanor.englishphrases.R;
import com.welvanor.englishphrases.model.entity.Ad;
import com.welvanor.englishphrases.model.entity.ImageAd;

import java.util.Collections;
import java.util.List;

/**
 * Shows the stored config's image ads (Ad.getAds()) over a screen, one at a time in turn, each
 * with a close control.
 */
public class ImageAdsManager {
    /**
     * True while an image ad covers a screen; the screens ignore back until it is closed.
     */
    public static boolean AD_STATE = false;
    private static ImageAdsManager mInstance;
    private final Context mContext;
    private int next = 0;

    private ImageAdsManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ImageAdsManager getInstance(Context context) {
        if (mInstance == null)
            mInstance = new ImageAdsManager(context);
        return mInstance;
    }

    private List<ImageAd> getAds() {
        Ad ad = SPManager.getAdObj(mContext);
        return ad == null || ad.getAds() == null ? Collections.emptyList() : ad.getAds();
    }

    /**
     * Loads the ads' pictures ahead, so that they show at once.
     */
    public void getAdImages() {
        for (ImageAd imageAd : getAds())
            Picasso.get().load(imageAd.getImage()).fetch();
    }

    /**
     * Covers the container with the next image ad and calls onShowAd(true); closing it calls
     * onCloseAd(true). With no ad to show, onCloseAd(false) is called at once.
     */
    public void displayImageAd(Activity activity, ViewGroup container, AdMobManager.ImageAdListener listener) {
        List<ImageAd> ads = getAds();
        if (ads.isEmpty()) {
            listener.onCloseAd(false);
            return;
        }
        View adView = activity.getLayoutInflater().inflate(R.layout.image_ad, container, false);
        Picasso.get().load(ads.get(next++ % ads.size()).getImage()).into((ImageView) adView.findViewById(R.id.image_ad));
        adView.findViewById(R.id.image_ad_close).setOnClickListener(v -> {
            container.removeView(adView);
            AD_STATE = false;
            listener.onCloseAd(true);
        });
        container.addView(adView);
        AD_STATE = true;
        listener.onShowAd(true);
    }
}
