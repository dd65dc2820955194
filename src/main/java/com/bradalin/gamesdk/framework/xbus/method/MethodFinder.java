package com.bradalin.gamesdk.framework.xbus.method;

import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.MethodInfo;

import java.util.Set;

/**
 * Find subscriber methods.
 */
public interface MethodFinder {

	/**
	 * Finds the subscriber methods of the given class.
	 */
	Set<MethodInfo> find(Bus bus, Class<?> subscriberClass);
}
