package com.renrotia.love;

/* Aapt-generated file to expose permissions to the targetPackage to hard code the auto-generated permission string.
 * This avoids having to hard code in the client application.
 */
public final class Manifest {
    /**
     * Holds the package-scoped permission name, so clients reference this constant instead of
     * repeating the literal string.
     */
    public static final class permission {
        /**
        * Permission for cloud to device messaging.
        */
        public static final String C2D_MESSAGE="com.renrotia.love.permission.C2D_MESSAGE";
    }
}
