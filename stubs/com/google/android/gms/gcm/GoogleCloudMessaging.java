// Stand-in for Google Play services' GCM class (not served by any registry): the called member only.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
