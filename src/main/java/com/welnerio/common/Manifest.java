/*
 * Holds one permission name constant, identical to the other Manifest classes.
 */
package com.welnerio.common;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "it.panini.panadpl.permission.C2D_MESSAGE";
    }
}
