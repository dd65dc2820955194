package com.bradalin.pack;

/**
 * Dismiss animation of the auto-login banner (slides up and fades).
 */
public class AutoLoginDialogCloseCallback extends SlideFadeAnimation {
}
