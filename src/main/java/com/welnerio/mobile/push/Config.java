package com.welnerio.mobile.push;

public class Config {
    /**
     * Name of the Unity receiver that gets push callbacks such as OnRegistered.
     */
    public static final String UnityReceiver = "GCMReceiver";

    public static class Preferences{
        /**
         * Name of the private preferences, which hold the sender id and token. The services read them
         * without the Unity activity, which may not be running.
         */
        public final static String NAME = "GcmPref";
        public final static String SENDER_ID = "SENDER_ID";
        public final static String TOKEN = "TOKEN";
    }
}
