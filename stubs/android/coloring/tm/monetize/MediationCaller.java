/* Stand-in for the ad-mediation SDK's ad-event listener; subclasses override what they need. */
package android.coloring.tm.monetize;

public class MediationCaller {
    public void onAdLoaded(String placementId) {
    }

    public void onAdImpression(String placementId) {
    }

    /** result 1: the ad was watched to the end (reward earned). */
    public void onAdClosed(String placementId, int result) {
    }

    public void onAdError(int code, String message) {
    }
}
