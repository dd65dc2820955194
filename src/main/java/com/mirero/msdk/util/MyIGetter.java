/*
 * Receives the asynchronous OAID result and stores it through WDDevice only when it is non-empty
 * and passes WDDevice.isValidOaid. Errors are only logged, so they leave any stored value alone.
 */
package com.mirero.msdk.util;

import android.text.TextUtils;

import com.github.gzuliyujiang.oaid.IGetter;

public class MyIGetter implements IGetter {
    @Override
    public void onOAIDGetComplete(String oaid) {
        WDLogUtils.d("onOAIDGetComplete --> "+oaid);
        if (!TextUtils.isEmpty(oaid) && WDDevice.isValidOaid(oaid)){
            WDDevice.setSPOaId(oaid);
        }
    }

    @Override
    public void onOAIDGetError(Exception error) {
        WDLogUtils.d("onOAIDGetError --> "+error);
    }
}
