package com.bradalin.pack;

/**
 * Show animation of the auto-login banner (drops in from above).
 */
public class AutoLoginDialogStyle extends ScaleSlideUpAnimator {
}
