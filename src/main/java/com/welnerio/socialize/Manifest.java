/*
 * Declares one permission name string as Manifest.permission.C2D_MESSAGE.
 */
package com.welnerio.socialize;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="org.example.app.permission.C2D_MESSAGE";
    }
}
