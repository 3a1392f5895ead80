/*
 * Holds the app's message permission name as a string constant under a nested permission class.
 */
package com.example.ali;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.example.ali.permission.JPUSH_MESSAGE";
    }
}
