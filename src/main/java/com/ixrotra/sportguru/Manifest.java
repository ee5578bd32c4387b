/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.ixrotra.sportguru;

public final class Manifest {
    public static final class permission {
        public static final String sportguru="getui.permission.GetuiService.com.ixrotra.sportguru";
    }
}
