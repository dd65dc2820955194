/*
 * Empty subclass that inherits all behaviour from the support library FileProvider.
 */
package com.bradalin.gamesdk.core.sdk.update;

import android.support.v4.content.FileProvider;

public class WDFileProvider extends FileProvider{
}
