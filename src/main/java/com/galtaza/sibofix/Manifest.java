/*
 * Holds the app's C2D_MESSAGE permission name as a constant for code that needs it.
 */
package com.galtaza.sibofix;

public final class Manifest{
    public static final class permission{
        public static final String C2D_MESSAGE="com.galtaza.sibofix.permission.C2D_MESSAGE";
    }
}
