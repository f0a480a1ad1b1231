/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.lanrilin.metsmartdealer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lanrilin.metsmartdealer.permission.C2D_MESSAGE";
    }
}
