/*
 * Holds the app's custom permission name strings as constants in a nested permission class.
 */
package com.tallevik.lovingnewyork;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.tallevik.lovingnewyork.permission.C2D_MESSAGE";
     
        
public static final String MAPS_RECEIVE="package.name.permission.MAPS_RECEIVE";
     
        
    }
}
