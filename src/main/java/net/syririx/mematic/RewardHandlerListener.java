/*
 * Callbacks that RewardHandler uses when an ad is ready and when a reward is granted.
 */
package net.syririx.mematic;

public interface RewardHandlerListener {
    void rewardAdIsReady();
    void rewardGranted();
}
