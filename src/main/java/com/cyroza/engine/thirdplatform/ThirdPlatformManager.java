package com.cyroza.engine.thirdplatform;

/**
 * Holder for third-party SDK setup. No third-party SDK is bundled with the engine.
 */
public class ThirdPlatformManager
{
}
