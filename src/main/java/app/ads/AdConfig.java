/*
 * Holds the ad unit ids as mutable static fields that other classes read when they request ads,
 * such as BannerLoader. resetAdIds selects mediation platform 1 and writes the default ids back.
 */
package app.ads;

import android.coloring.tm.monetize.APIMediation;

public class AdConfig {

    /**
     * Each backup id starts with the same value as its main id, and resetAdIds restores that
     * pairing.
     */
    public static String bannerIdMain = "YOUR_AD_UNIT_ID_1";
    public static String bannerIdBackup = "YOUR_AD_UNIT_ID_1";

    public static String interstitialId = "YOUR_AD_UNIT_ID_2";
    public static String interstitialIdBackup = "YOUR_AD_UNIT_ID_2";

    public static String rewardedId = "YOUR_AD_UNIT_ID_3";

    /**
     * Selects mediation platform 1 and restores the default ad unit ids.
     */
    public static void resetAdIds() {
        AppConfig.get();
        APIMediation.getIns().setMediationPlat(1);
        AppConfig.get();
        bannerIdMain = "YOUR_AD_UNIT_ID_1";
        bannerIdBackup = "YOUR_AD_UNIT_ID_1";
        interstitialIdBackup = "YOUR_AD_UNIT_ID_2";
        interstitialId = "YOUR_AD_UNIT_ID_2";
        rewardedId = "YOUR_AD_UNIT_ID_3";
    }
}
