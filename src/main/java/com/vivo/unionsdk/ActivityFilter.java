package com.vivo.unionsdk;

/**
 * Tells the game's own activities from the pages this client shows itself.
 */
public final class ActivityFilter {
    private static final String CLIENT_PACKAGE = ActivityFilter.class.getPackage().getName() + ".";

    private ActivityFilter() {
    }

    /** Whether the activity class is one of the game's (not one of this client's pages). */
    public static boolean matches(String className) {
        return className != null && !className.startsWith(CLIENT_PACKAGE);
    }

    public static boolean isTargetActivity(String className) {
        return matches(className);
    }
}
