/*
 * Two callbacks with no arguments that report whether a permission request was granted or refused.
 */
package com.mirero.msdk.interfaces;

public interface IPermssionRequestCallback {

    public void onGranted();

    public void onRefused();

}
