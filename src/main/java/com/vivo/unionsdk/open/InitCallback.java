package com.vivo.unionsdk.open;

/** The game's initialisation callback, carried by VivoConfigInfo to the client. */
public interface InitCallback {
}
