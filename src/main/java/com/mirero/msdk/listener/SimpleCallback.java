/*
 * Single-method callback that signals an operation has finished, without passing any result.
 */
package com.mirero.msdk.listener;

public interface SimpleCallback {
	public void onComplete();
}
