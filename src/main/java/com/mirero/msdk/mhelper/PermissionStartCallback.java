/*
 * Registered by the first-layer dialog's confirm handler as the request-start hook; its callback
 * does nothing.
 */
package com.mirero.msdk.mhelper;

import com.mirero.permission.IPermissionsStartCallback;

final class PermissionStartCallback implements IPermissionsStartCallback {

    final PermissionManager owner;
    PermissionStartCallback(PermissionManager owner) {
        this.owner = owner;
    }

    @Override
    public void startCallback(String[] permissions) {

    }
}
