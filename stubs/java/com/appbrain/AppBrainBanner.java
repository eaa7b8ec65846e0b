/*
 * Stand-in for the AppBrain SDK, which no package registry serves: the members that this app
 * calls, with every ad request answering that there is nothing to show.
 */
package com.appbrain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AppBrainBanner extends FrameLayout {

    public AppBrainBanner(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdRequestDone(false));
    }
}
