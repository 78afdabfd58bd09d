/*
 * Holds seven id strings, one per store, that are only written through setters; nothing here reads
 * them back or checks them, so each stays null until set.
 */
package com.vivo.mobilead.antifraud.deviceid;

/** The device ids of each store of {@link DeviceIdManager}. */
public class DeviceInfo {
    private String hashId;
    private String fileId;
    private String propertyId;
    private String listId;
    private String packageId;
    private String multiPathId;
    private String anyId;

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setMultiPathId(String multiPathId) {
        this.multiPathId = multiPathId;
    }

    public void setAnyId(String anyId) {
        this.anyId = anyId;
    }
}
