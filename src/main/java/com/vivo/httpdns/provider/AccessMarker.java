package com.vivo.httpdns.provider;

/**
 * Marks the constructors of {@link RequestParams}' nested classes that other classes may call; only null is passed.
 */
public final class AccessMarker {
    private AccessMarker() {
    }
}
