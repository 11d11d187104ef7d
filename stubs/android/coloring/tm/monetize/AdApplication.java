/* Stand-in for the ad-mediation SDK's Application base class (the SDK is not served): a plain Application. */
package android.coloring.tm.monetize;

import android.app.Application;

public class AdApplication extends Application {
}
