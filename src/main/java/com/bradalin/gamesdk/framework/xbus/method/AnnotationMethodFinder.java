/*
 * MethodFinder that hands the whole search to MethodHelper's annotation-based lookup, so which
 * methods qualify is decided there.
 */
package com.bradalin.gamesdk.framework.xbus.method;

import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.MethodInfo;

import java.util.Set;

/**
 * Find subscriber methods by annotation {@link com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver}.
 */
public class AnnotationMethodFinder implements MethodFinder {

	@Override
	public Set<MethodInfo> find(Bus bus, Class<?> subscriberClass) {
		// The bus argument is not consulted; only the class reaches MethodHelper.
		return MethodHelper.findSubscriberMethodsByAnnotation(subscriberClass);
	}
}
