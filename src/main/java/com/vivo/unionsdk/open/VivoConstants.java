package com.vivo.unionsdk.open;

/** Constants of the public API. */
public final class VivoConstants {

    private VivoConstants() {
    }

    /** Platform pages the game can jump to. */
    public enum JumpType {
        FORUM,
        SECRETARY
    }
}
