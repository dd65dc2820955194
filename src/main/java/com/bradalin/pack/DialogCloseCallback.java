package com.bradalin.pack;

/**
 * Dismiss animation of the SDK's dialogs (swells, then shrinks away).
 */
public class DialogCloseCallback extends ScaleFadeOutAnimator {
}
