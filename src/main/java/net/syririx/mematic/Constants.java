/*
 * Holds a package-wide setting: at least 120 seconds between fullsize ads.
 */
package net.syririx.mematic;

class Constants {
    static int minimumSecondsBetweenFullsizeAds = 120;
}
