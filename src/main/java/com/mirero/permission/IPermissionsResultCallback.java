/*
 * Receives a permission request's code, permissions and matching grant results.
 */
package com.mirero.permission;

public interface IPermissionsResultCallback {
    public void resultCallback(int requestCode, String[] permissions, int[] grantResults);
}
