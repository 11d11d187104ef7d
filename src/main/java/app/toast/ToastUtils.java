/*
 * Shows a short toast of a string resource using the app-wide context.
 */
package app.toast;

import android.widget.Toast;

import com.calvofen.jesus.GameApp;

public class ToastUtils {
    public static void show(int resId) {
        Toast.makeText(GameApp.appContext, resId, Toast.LENGTH_SHORT).show();
    }
}
