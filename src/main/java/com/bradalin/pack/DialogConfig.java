package com.bradalin.pack;

/**
 * Show animation of the exit and pay dialogs.
 */
public class DialogConfig extends ScaleSlideUpAnimator {
}
