/*
 * Holds the permission names that ManifestChecker.checkPermissions requires the manifest to
 * request.
 */
package com.vivo.mobilead.util.manifest;

/**
 * 权限列表
 */
public class PermissionList {

    public static final String[] PERMISSIONS = {};
}
