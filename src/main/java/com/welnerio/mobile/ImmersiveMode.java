/*
 * Switches a view's system UI into sticky immersive full-screen mode, hiding the status and
 * navigation bars.
 */
package com.welnerio.mobile;

import android.os.Build;
import android.view.View;

public class ImmersiveMode {
    public static void Activate(View view) {
        // Below API 19 (KITKAT) the call does nothing, since the immersive sticky flag only exists
        // from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
