/*
 * Holds one permission name string constant, exposed as permission.C2D_MESSAGE.
 */
package com.google.android.gms.identity;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "it.panini.panadpl.permission.C2D_MESSAGE";
    }
}
