/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.velrito.dailypost_punjabi;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.velrito.dailypost_punjabi.permission.C2D_MESSAGE";
    }
}
