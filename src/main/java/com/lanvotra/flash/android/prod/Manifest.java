/*
 * Holds one permission name as a string constant for other code to reference.
 */
package com.lanvotra.flash.android.prod;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.lanvotra.flash.android.permission.JPUSH_MESSAGE";
    }
}
