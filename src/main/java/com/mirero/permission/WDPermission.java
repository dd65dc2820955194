/*
 * Value object for one permission: its name, a request code and whether it was granted when
 * created, with a toString for logging.
 */
package com.mirero.permission;

public class WDPermission {
    private String permissionDec = "";//权限描述
    private int requestCode = 0;//权限请求码
    private boolean isAllow = false;//是否允许权限

    /**
     * Arguments are stored as given, so a null name replaces the empty-string default.
     */
    public WDPermission(String permissionDec, int requestCode, boolean isAllow) {
        this.permissionDec = permissionDec;
        this.requestCode = requestCode;
        this.isAllow = isAllow;
    }

    public String getPermissionDec() {
        return permissionDec;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isAllow() {
        return isAllow;
    }

    @Override
    public String toString() {
        return "WDPermissionUtil{" +
                "permissionDec='" + permissionDec + '\'' +
                ", requestCode=" + requestCode +
                ", isAllow=" + isAllow +
                '}';
    }
}
