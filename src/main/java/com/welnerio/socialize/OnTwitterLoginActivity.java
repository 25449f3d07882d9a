/*
 * Passes each intent it is started or re-delivered with to TwitterBridge.SetIntent, then finishes
 * without showing a layout.
 */
package com.welnerio.socialize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the Twitter OAuth callback and hands it to the bridge.
 */
public class OnTwitterLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TwitterBridge.SetIntent(getIntent());

        this.finish();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // The argument is used because getIntent() still returns the earlier intent here.
        TwitterBridge.SetIntent(intent);

        super.onNewIntent(intent);
        this.finish();
    }

}
