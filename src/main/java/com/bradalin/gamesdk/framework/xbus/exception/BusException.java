/*
 * Unchecked exception for bus failures; each constructor passes its message and cause straight to
 * RuntimeException.
 */
package com.bradalin.gamesdk.framework.xbus.exception;

public class BusException extends RuntimeException {

	public BusException(String detailMessage) {
		super(detailMessage);
	}

	public BusException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BusException(Throwable throwable) {
		super(throwable);
	}

	public BusException() {
	}
}
