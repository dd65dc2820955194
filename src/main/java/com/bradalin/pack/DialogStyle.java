package com.bradalin.pack;

/**
 * Show animation of the SDK's dialogs (slides in from above).
 */
public class DialogStyle extends ScaleSlideUpAnimator {
}
