package com.bun.miitmdid.interfaces;

/** Stand-in for the OAID SDK's callback: it hands over the ids once they are known. */
public interface IIdentifierListener {

    void onIdsAvailable(IdSupplier supplier);
}
