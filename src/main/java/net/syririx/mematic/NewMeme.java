/*
 * Drives a rewarded ad from load to reward. onCreate builds the RewardHandler and registers this
 * activity as its listener before loading. The handler's ready call then opens RewardDialog
 * through rewardAdIsReady. playRewardedAd hands playback back to the same handler, and
 * rewardGranted only confirms the reward with a toast.
 */
package net.syririx.mematic;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the rewarded ad: loads it through a RewardHandler for the ad unit named in the settings,
 * asks with RewardDialog once it is ready, and plays it when the user agrees.
 */
public class NewMeme extends AppCompatActivity implements RewardHandlerListener {
    RewardHandler rewardHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rewardHandler = new RewardHandler(getString(R.string.reward_ad_unit_id));
        rewardHandler.setRewardHandlerListener(this);
        rewardHandler.loadAd();
    }

    @Override
    public void rewardAdIsReady() {
        new RewardDialog().show(getFragmentManager(), "RewardDialog");
    }

    @Override
    public void rewardGranted() {
        Toast.makeText(this, R.string.c_reward_granted, Toast.LENGTH_SHORT).show();
    }

    /**
     * Package-private, so only code in this package can start playback. It needs onCreate to have
     * built rewardHandler first.
     */
    void playRewardedAd() {
        rewardHandler.playAd();
    }
}
