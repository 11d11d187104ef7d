/*
 * Stand-in for the ad-mediation SDK's facade (the SDK is not served). Every load succeeds: the
 * placement is marked loaded and onAdLoaded is posted to the main Looper. Showing a loaded ad
 * posts onAdImpression and, a second later, onAdClosed(placement, 1) to the caller registered for the
 * placement; a banner is a plain grey view put into the container.
 */
package android.coloring.tm.monetize;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class APIMediation {
    private static APIMediation ins;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, MediationCaller> interstitialCallers = new HashMap<>();
    private final Map<String, MediationCaller> rewardCallers = new HashMap<>();
    private final Set<String> interstitials = new HashSet<>();
    private final Set<String> rewards = new HashSet<>();

    public static synchronized APIMediation getIns() {
        if (ins == null) {
            ins = new APIMediation();
        }
        return ins;
    }

    public void init(Activity activity) {
        // nothing to set up without a real ad network
    }

    public void setMediationPlat(int plat) {
        // only one (stand-in) platform
    }

    public boolean isInterstitialLoaded(String placement) {
        return interstitials.contains(placement);
    }

    public boolean isRewardedVideoAvailable(String placement) {
        return rewards.contains(placement);
    }

    public void loadInterstitial(Activity activity, int delayMs, String placement, MediationCaller caller) {
        load(interstitials, interstitialCallers, placement, delayMs, caller);
    }

    public void loadReward(String placement, int delayMs, Activity activity, MediationCaller caller) {
        load(rewards, rewardCallers, placement, delayMs, caller);
    }

    public void showInterstitial(Activity activity, String placement) {
        show(interstitials, placement, interstitialCallers.get(placement));
    }

    public void showReward(Activity activity, String placement, MediationCaller caller) {
        rewardCallers.put(placement, caller);
        show(rewards, placement, caller);
    }

    public void showBanner(Activity activity, int containerId, int height, final String placement, final MediationCaller caller) {
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        if (container == null) {
            return;
        }
        View banner = new View(activity);
        banner.setBackgroundColor(Color.LTGRAY);
        container.removeAllViews();
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        handler.post(new Runnable() {
            @Override
            public void run() {
                caller.onAdLoaded(placement);
                caller.onAdImpression(placement);
            }
        });
    }

    private void load(final Set<String> loaded, Map<String, MediationCaller> callers, final String placement, int delayMs,
                      final MediationCaller caller) {
        callers.put(placement, caller);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded.add(placement);
                caller.onAdLoaded(placement);
            }
        }, delayMs);
    }

    private void show(Set<String> loaded, final String placement, final MediationCaller caller) {
        if (caller == null) {
            return;
        }
        final boolean ready = loaded.remove(placement);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    caller.onAdError(-1, "no ad loaded for " + placement);
                    return;
                }
                caller.onAdImpression(placement);
                // the ad stays on screen for a second before the user closes it
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        caller.onAdClosed(placement, 1);
                    }
                }, 1000);
            }
        });
    }
}
