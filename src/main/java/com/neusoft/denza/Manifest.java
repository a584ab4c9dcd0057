/*
 * Holds a single permission-name string constant inside a nested permission class.
 */
package com.neusoft.denza;

public final class Manifest {
    public static final class permission {
        public static final String denza="getui.permission.GetuiService.com.neusoft.denza";
    }
}
