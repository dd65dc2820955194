/*
 * Single-method callback that receives an array of permission names.
 */
package com.mirero.permission;

public interface IPermissionsStartCallback {
    void startCallback(String[] permissions);
}
