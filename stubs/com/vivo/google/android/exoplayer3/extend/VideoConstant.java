package com.vivo.google.android.exoplayer3.extend;

/** Stand-in for the repackaged video player's constants: the player kind only. */
public final class VideoConstant {

    private VideoConstant() {
    }

    public enum PlayerType {
        EXO
    }
}
