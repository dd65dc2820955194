package com.bradalin.gamesdk.core.open;

import com.bradalin.pack.GameConfig;
import com.bradalin.pack.SdkConfig;

/**
 * The configuration a partner-channel plugin is built with: the SDK config (wd_sdk.ini) and the
 * platform config (wd_platform.ini).
 */
public class OpenBean {
    private final SdkConfig sdkConfig;
    private final GameConfig gameConfig;

    /**
     * Instances come only from init, which stores both configs as given, without checks.
     */
    private OpenBean(SdkConfig sdkConfig, GameConfig gameConfig) {
        this.sdkConfig = sdkConfig;
        this.gameConfig = gameConfig;
    }

    public static OpenBean init(SdkConfig sdkConfig, GameConfig gameConfig) {
        return new OpenBean(sdkConfig, gameConfig);
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public GameConfig getGameConfig() {
        return gameConfig;
    }
}
