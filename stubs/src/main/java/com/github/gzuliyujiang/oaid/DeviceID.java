// Stand-in for the Android_CN_OAID library (com.github.gzuliyujiang.oaid): only the members the code calls.
// No vendor OAID service exists here: the asynchronous query always reports an error.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID not supported"));
    }
}
