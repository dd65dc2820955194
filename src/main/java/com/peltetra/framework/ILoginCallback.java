/*
 * Init or login outcome; DebugWrapper sends 0 init, 2 login, 5 failure.
 */
package com.peltetra.framework;

public interface ILoginCallback {
    void onFailed(int code, String msg);

    void onSuccessed(int code, String msg);
}
