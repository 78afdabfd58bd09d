package com.vivo.mobilead.parser;

/** The action type an ad-web click report carries. */
public final class AdConstants {

    private AdConstants() {
    }

    public static final class ActionType {
        public static int value = 1;

        private ActionType() {
        }
    }
}
