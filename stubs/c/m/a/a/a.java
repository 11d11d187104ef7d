/* Stand-in for an unidentified outside SDK's init (GameApp.initSdks): a plain no-op. */
package c.m.a.a;

import android.content.Context;

public class a {
    public interface d_2 {
    }

    public static class a_4 {
        public static void a(Context context, d_2 callback) {
        }
    }
}
