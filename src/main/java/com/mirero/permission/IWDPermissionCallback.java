/*
 * Reports permission outcomes: all granted, or lists of granted and refused permissions.
 */
package com.mirero.permission;

import java.util.List;

public interface IWDPermissionCallback {
    public void onAllGranted();
    public void onGranted(List<String> permissions);
    public void onRefused(List<String> permissions);
}
