package com.vivo.unionsdk.plugin.upgrade.remote.model;

import com.vivo.unionsdk.network.ResponseData;

/**
 * The update server's answer: whether a newer plugin is there, where to download it, its version,
 * its digest and description.
 */
public class UpdateInfo extends ResponseData {
    public boolean needUpdate;
    public String downloadUrl;
    public int version;
    public String md5;
    public String description;
}
