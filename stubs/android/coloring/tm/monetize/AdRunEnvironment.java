/* Stand-in for the ad-mediation SDK's global switch that arms the "back from background" ad. */
package android.coloring.tm.monetize;

public class AdRunEnvironment {
    private static boolean adSwitchEnable;

    public static boolean adSwitchEnable() {
        return adSwitchEnable;
    }

    public static void setAdSwitchEnable(boolean enable) {
        adSwitchEnable = enable;
    }
}
