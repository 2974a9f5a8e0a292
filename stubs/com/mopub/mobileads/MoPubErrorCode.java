/*
 * Stand-in for the MoPub rewarded video SDK (ads), which is not served here: no ad network is
 * reached. Holds only what the app calls.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * The SDK's enum has many more codes than NO_FILL.
     */
    NO_FILL
}
