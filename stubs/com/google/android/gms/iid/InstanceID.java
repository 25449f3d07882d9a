// Stand-in for Google Play services' InstanceID (not served by any registry; its server is not
// reached): issues a new registration token for the sender id each time it is asked.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        // A fresh token every call, where Play services reuses its cached token.
        return authorizedEntity + ":" + scope + ":" + UUID.randomUUID();
    }
}
