package com.vivo.mobilead.util;

import java.util.UUID;

/** A new id for the reports of one ad action. */
public final class RequestIdGenerator {

    private RequestIdGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
