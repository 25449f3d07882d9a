package com.welnerio.mobile.push;

public class Config {
    /**
     * Name of the Unity receiver that gets push callbacks such as OnRegistered.
     */
    public static final String UnityReceiver = "GCMReceiver";

    public static class Preferences{
        /**
         * Keys into the activity's private preferences, which hold the sender id and token.
         */
        public final static String SENDER_ID = "SENDER_ID";
        public final static String TOKEN = "TOKEN";
    }
}
