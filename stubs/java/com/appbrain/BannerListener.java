/*
 * Stand-in for the AppBrain SDK, which no package registry serves: the members that this app
 * calls, with every ad request answering that there is nothing to show.
 */
package com.appbrain;

public interface BannerListener {
    void onAdRequestDone(boolean success);

    void onClick();
}
