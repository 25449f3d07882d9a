/*
 * Names of the Unity receiver objects for Twitter and Google bridge messages.
 */
package com.welnerio.socialize;

public class Config {

    public class Twitter {
        public static final String UnityReceiver = "AndroidTwitterApi";
    }

    public class Google {
        public static final String UnityReceiver = "AndroidGoogleApi";
    }
}
