/*
 * MethodFinder that selects subscriber methods by one fixed method name, passing the class and
 * that name to MethodHelper's name-based lookup.
 */
package com.bradalin.gamesdk.framework.xbus.method;

import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.MethodInfo;

import java.util.Set;

/**
 * Find subscriber methods by name.
 */
public class NamedMethodFinder implements MethodFinder {

	/**
	 * Name used by the no-argument constructor.
	 */
	public static final String DEFAULT_NAME = "onEvent";

	private final String name;

	public NamedMethodFinder() {
		this(DEFAULT_NAME);
	}
	public NamedMethodFinder(String name) {
		super();

		// Null or empty names are rejected at construction, and the field is final, so find always
		// receives a non-empty name.
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException("invalid method name");
		}
		this.name = name;
	}

	@Override
	public Set<MethodInfo> find(Bus bus, Class<?> subscriberClass) {
		return MethodHelper.findSubscriberMethodsByName(subscriberClass, name);
	}

	public String getName() {
		return name;
	}
}
