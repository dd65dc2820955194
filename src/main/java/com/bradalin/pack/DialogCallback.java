package com.bradalin.pack;

/**
 * Dismiss animation of the exit and pay dialogs.
 */
public class DialogCallback extends ScaleFadeOutAnimator {
}
