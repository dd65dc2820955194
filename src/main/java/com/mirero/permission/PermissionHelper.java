/*
 * Process-wide holder for permission callbacks and a map from permission name to tip text, reached
 * through a lazily created singleton. It does no permission work itself. Callers register
 * callbacks and the map through the setters, and other code reads them back through the getters,
 * so a setter must run before any reader expects a non-null callback. Each setter replaces the
 * previous value, so only one listener of each kind is kept at a time.
 */
package com.mirero.permission;

import java.util.HashMap;
import java.util.Map;

public class PermissionHelper {
    private static PermissionHelper instance;
    private IWDPermissionCallback permissionCallback;
    private IWDPermissionCallback permissionWindowCallback;
    private IWDPermissionCallback permissionInstallCallback;
    private IPermissionsResultCallback resultCallback;
    private IPermissionsStartCallback startCallback;
    /**
     * Starts as an empty map, so getPermissionTipMap is non-null until setPermissionTipMap
     * replaces it; passing null there makes the getter return null.
     */
    private Map<String, String> permissionTipMap = new HashMap<>();

    /**
     * Creates the instance on the first call and returns that same one on later calls.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }


    public void setWDPermissionCallback(IWDPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    public void setPermissionTipMap(Map<String, String> permissionTipMap) {
        this.permissionTipMap = permissionTipMap;
    }

    public IWDPermissionCallback getWDPermissionCallback() {
        return permissionCallback;
    }

    public Map<String, String> getPermissionTipMap() {
        return permissionTipMap;
    }

    public IWDPermissionCallback getPermissionWindowCallback() {
        return permissionWindowCallback;
    }

    public void setPermissionWindowCallback(IWDPermissionCallback permissionWindowCallback) {
        this.permissionWindowCallback = permissionWindowCallback;
    }

    public IWDPermissionCallback getPermissionInstallCallback() {
        return permissionInstallCallback;
    }

    public void setPermissionInstallCallback(IWDPermissionCallback permissionInstallCallback) {
        this.permissionInstallCallback = permissionInstallCallback;
    }

    public IPermissionsResultCallback getResultCallback() {
        return resultCallback;
    }

    public void setResultCallback(IPermissionsResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public IPermissionsStartCallback getStartCallback() {
        return startCallback;
    }

    public void setStartCallback(IPermissionsStartCallback startCallback) {
        this.startCallback = startCallback;
    }
}
