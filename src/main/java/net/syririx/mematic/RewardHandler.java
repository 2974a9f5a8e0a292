/*
 * Tracks one rewarded-video ad unit through a small state machine and serves as the MoPub
 * rewarded-video listener. loadAd requests an ad only from INACTIVE or MOPUB_ERROR. A load success
 * moves to AD_READY and tells the listener. playAd shows the ad only from AD_READY. Completion
 * moves to REWARD_GRANTED and tells the listener. Closing without a reward goes back to INACTIVE
 * and reloads, and reset forces INACTIVE and reloads. The listener is called directly from
 * callbacks, so setRewardHandlerListener must be called before a load can succeed.
 */
package net.syririx.mematic;

import androidx.annotation.NonNull;
import android.util.Log;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.io.Serializable;
import java.util.Set;

public class RewardHandler implements MoPubRewardedVideoListener {
    private enum RewardHandlerState implements Serializable {
        INACTIVE,
        AD_LOADING,
        AD_READY,
        AD_PLAYING,
        REWARD_GRANTED,
        MOPUB_ERROR,
    }

    /**
     * Every loadAd and playAd call is gated on this value, and the library callbacks move it
     * forward.
     */
    private RewardHandlerState state = RewardHandlerState.INACTIVE;
    private String rewardAdUnitId;
    private RewardHandlerListener listener;

    RewardHandler(String rewardAdUnitId){
        this.rewardAdUnitId = rewardAdUnitId;
        // Callbacks from the library arrive on this object from here on.
        MoPubRewardedVideos.setRewardedVideoListener(this);
    }

    Boolean isAdReady(){
        return state.equals(RewardHandlerState.AD_READY);
    }

    Boolean isRewardGranted(){
        return state.equals(RewardHandlerState.REWARD_GRANTED);
    }

    void setRewardHandlerListener(RewardHandlerListener listener){
        this.listener = listener;
    }

    void loadAd(){
        if (state.equals(RewardHandlerState.INACTIVE) || state.equals(RewardHandlerState.MOPUB_ERROR)){
            MoPubRewardedVideos.loadRewardedVideo(rewardAdUnitId);
            // Switching to AD_LOADING makes later loadAd calls take the warning branch, so a
            // second request is never sent while one is pending.
            state = RewardHandlerState.AD_LOADING;
        } else {
            Log.w("RewardHandler", "Tried to load an while state " + state.name());
        }
    }

    void playAd(){
        if (state.equals(RewardHandlerState.AD_READY)){
            // The state stays AD_READY until onRewardedVideoStarted sets AD_PLAYING.
            MoPubRewardedVideos.showRewardedVideo(rewardAdUnitId);
        } else{
            Log.w("RewardHandler", "Tried to play an while state " + state.name());
        }
    }

    void reset(){
        // Leaving REWARD_GRANTED is required for the loadAd guard to pass. For example, after a
        // reward is used, reset goes to INACTIVE, then to AD_LOADING.
        state = RewardHandlerState.INACTIVE;
        loadAd();
    }

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {
        Log.d("RewardHandler","RewardVideo load succeeded");
        // Load successes for other ad unit ids are ignored and leave the state unchanged.
        if(!adUnitId.equals(rewardAdUnitId)) { return; }
        state = RewardHandlerState.AD_READY;
        listener.rewardAdIsReady();
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        Log.e("RewardHandler","RewardVideo failed to load - ErrorCode: " + errorCode);
        // MOPUB_ERROR lets a later loadAd retry; this callback does not reload on its own.
        state = RewardHandlerState.MOPUB_ERROR;
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {
        state = RewardHandlerState.AD_PLAYING;
    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
        Log.e("RewardHandler","RewardVideo playback error - ErrorCode: " + errorCode);
        state = RewardHandlerState.MOPUB_ERROR;
    }

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
        Log.d("RewardHandler","RewardVideo closed.");
        // A granted reward keeps REWARD_GRANTED after the close, so isRewardGranted stays true
        // until reset. Otherwise the handler reloads so an ad is ready next time.
        if(!isRewardGranted()) {
            state = RewardHandlerState.INACTIVE;
            loadAd();
        }
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
        Log.d("RewardHandler","Reward granted.");
        state = RewardHandlerState.REWARD_GRANTED;
        listener.rewardGranted();
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
    }
}
