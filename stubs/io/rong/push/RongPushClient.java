// Stand-in for the RongCloud push client (not served): nothing to check.
package io.rong.push;

import android.content.Context;

public class RongPushClient {
    public static void checkManifest(Context context) {
    }
}
