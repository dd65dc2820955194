/*
 * Application lifecycle hook that keeps the OpenBean it was given and leaves every overridden
 * lifecycle callback empty. Its privacy and splash methods show nothing on screen; each only
 * passes a flag on to UserSession or GameSdk.
 */
package com.bradalin.gamesdk.core.open;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.bradalin.pack.AppLifecycle;
import com.bradalin.pack.GameSdk;
import com.bradalin.pack.UserSession;

public class OpenAPP implements AppLifecycle {
    public OpenBean pBean = null;
    public OpenAPP(OpenBean bean){
        pBean = bean;
    }

    @Override
    public void attachBaseContext(Application application, Context base) {

    }

    @Override
    public void onCreate(Application application) {

    }

    /**
     * Only a first showing records consent, stored as 1; later calls change nothing.
     */
    public void channelShowPrivacy(boolean isFirst) {
        if(isFirst){
            UserSession.setAgreeDone(1);
        }
    }

    /**
     * The landscape flag is passed straight through as the in-game state.
     */
    public void channelShowSplash(boolean isLandscape){
        GameSdk.setInGame(isLandscape);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onTerminate() {

    }
}
