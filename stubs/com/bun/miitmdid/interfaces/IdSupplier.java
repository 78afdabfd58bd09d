package com.bun.miitmdid.interfaces;

/** Stand-in for the OAID SDK's id holder; called members only. */
public interface IdSupplier {

    String getOAID();

    String getVAID();
}
