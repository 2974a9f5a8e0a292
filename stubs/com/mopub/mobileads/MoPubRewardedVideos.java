/*
 * Stand-in for the MoPub rewarded video SDK (ads), which is not served here: no ad network is
 * reached, so every load ends with no fill and nothing plays. Only a test's own calls (the
 * ForTest methods) deliver an ad and play it.
 */
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;

public final class MoPubRewardedVideos {
    private static MoPubRewardedVideoListener listener;

    private MoPubRewardedVideos() {
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener videoListener) {
        listener = videoListener;
    }

    /** Answers on the main thread, as the SDK does: there is no fill. */
    public static void loadRewardedVideo(String adUnitId) {
        MoPubRewardedVideoListener target = listener;
        new Handler(Looper.getMainLooper()).post(
                () -> target.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL));
    }

    /** No ad is ever loaded here, so nothing is shown. */
    public static void showRewardedVideo(String adUnitId) {
    }

    /** For tests only: an ad for the unit has loaded. */
    public static void loadForTest(String adUnitId) {
        listener.onRewardedVideoLoadSuccess(adUnitId);
    }

    /** For tests only: the shown ad starts, plays to its end with its reward, and closes. */
    public static void playForTest(String adUnitId) {
        listener.onRewardedVideoStarted(adUnitId);
        listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
        listener.onRewardedVideoClosed(adUnitId);
    }
}
