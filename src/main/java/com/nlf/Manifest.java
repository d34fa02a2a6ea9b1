/*
 * Holds the maps-receive permission name as a string constant.
 */
package com.nlf;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.nlf.permission.MAPS_RECEIVE";
    }
}
