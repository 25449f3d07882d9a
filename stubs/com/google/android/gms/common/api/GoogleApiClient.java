// Stand-in for Google Play services' GoogleApiClient (a sign-in service, not rebuilt): it keeps the
// sign-in options and whether it is connected.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class GoogleApiClient {
    public final GoogleSignInOptions options;
    private boolean connected;

    private GoogleApiClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * Connected at once here, whereas Play services' connect() returns before connecting and
     * reports through its connection callbacks.
     */
    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        private GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_SIGN_IN;

        public Builder(Context context) {
        }

        public Builder addApi(String api, GoogleSignInOptions options) {
            this.options = options;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(options);
        }
    }
}
