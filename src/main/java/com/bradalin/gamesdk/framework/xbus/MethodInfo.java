/*
 * Describes one receiver method: its event type comes from the parameter, and it carries a name
 * used in logs.
 */
package com.bradalin.gamesdk.framework.xbus;

import java.lang.reflect.Method;

/**
 * One receiver method: the event type is its single parameter type.
 */
public class MethodInfo {
    public final Method method;
    public final Class<?> targetType;
    public final Class<?> eventType;
    public final Bus.EventMode mode;
    public final String name;

    public MethodInfo(Method method, Class<?> targetType, Bus.EventMode mode) {
        this.method = method;
        this.targetType = targetType;
        // Requires at least one parameter; a method without one throws here.
        this.eventType = method.getParameterTypes()[0];
        this.mode = mode;
        this.name = targetType.getName() + "." + method.getName();
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses the Method alone, so target type and mode do not count.
        return o instanceof MethodInfo && method.equals(((MethodInfo) o).method);
    }

    @Override
    public int hashCode() {
        return method.hashCode();
    }
}
