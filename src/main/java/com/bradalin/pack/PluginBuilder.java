/*
 * Creates objects and calls methods through reflection. A builder starts from a Class, a class
 * name or a target object. build runs the first declared constructor, of any visibility, whose
 * parameters accept args. call looks for a method with the given name and matching arguments,
 * first among the interface methods and then among the declared methods up the class chain. Both
 * use matches, which compares argument counts and types with primitives boxed. Failures are thrown
 * as RuntimeException.
 */
package com.bradalin.pack;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds plugin objects by class or class name, and calls methods by name on objects the game
 * hands in (its callbacks are often anonymous, non-public classes).
 */
public class PluginBuilder {
    /**
     * Each factory sets exactly one of type, className and target: build reads type or className,
     * and call reads target.
     */
    private Class<?> type;
    private String className;
    private Object target;
    /**
     * It starts empty, so build without create or withArgs looks for a no-argument constructor.
     */
    private Object[] args = new Object[0];

    private PluginBuilder() {
    }

    public static PluginBuilder ofClass(Class<?> type) {
        PluginBuilder builder = new PluginBuilder();
        builder.type = type;
        return builder;
    }

    public static PluginBuilder ofClassName(String className) {
        PluginBuilder builder = new PluginBuilder();
        builder.className = className;
        return builder;
    }

    public static PluginBuilder of(Object target) {
        PluginBuilder builder = new PluginBuilder();
        builder.target = target;
        return builder;
    }

    /**
     * Construct with no arguments.
     */
    public PluginBuilder create() {
        this.args = new Object[0];
        return this;
    }

    /**
     * Construct with these arguments.
     */
    public PluginBuilder withArgs(Object... args) {
        // A null array, as from withArgs((Object[]) null), is treated as no arguments.
        this.args = args == null ? new Object[0] : args;
        return this;
    }

    public Object build() {
        try {
            // type wins when set; Class.forName loads className only when type is null.
            Class<?> c = type != null ? type : Class.forName(className);
            // Constructors are tried in getDeclaredConstructors order and the first match wins.
            // With overloads (Object) and (String) and a String argument, both match, so which one
            // runs depends on that order.
            for (Constructor<?> ctor : c.getDeclaredConstructors()) {
                if (matches(ctor.getParameterTypes(), args)) {
                    // setAccessible lets private and package-private constructors run.
                    ctor.setAccessible(true);
                    return ctor.newInstance(args);
                }
            }
            throw new NoSuchMethodException("no constructor of " + c.getName() + " takes the arguments");
        } catch (Exception e) {
            // Class-loading errors, no match, and exceptions thrown inside the constructor all end
            // up wrapped here, with the type or class name in the message.
            throw new RuntimeException("plugin build failed: " + (type != null ? type : className), e);
        }
    }

    /**
     * Calls the named method whose parameters accept the arguments (primitives take their boxed
     * values).
     */
    public Object call(String name, Object... callArgs) {
        Object[] a = callArgs == null ? new Object[0] : callArgs;
        List<Method> candidates = new ArrayList<>();
        // Interface methods are collected first, from every class in the chain. A public interface
        // method can be invoked even on an anonymous or non-public class, and these are tried
        // before the class's own methods.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                candidates.addAll(Arrays.asList(i.getMethods()));
            }
        }
        // getDeclaredMethods covers each class's own private and non-public methods, so the walk
        // up to Object gathers the superclasses' methods too.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            candidates.addAll(Arrays.asList(c.getDeclaredMethods()));
        }
        for (Method m : candidates) {
            if (m.getName().equals(name) && matches(m.getParameterTypes(), a)) {
                try {
                    // Declared methods get setAccessible so that non-public ones, such as those of
                    // an anonymous class, can be invoked; interface methods are public and are
                    // called as they are.
                    if (!m.getDeclaringClass().isInterface()) {
                        m.setAccessible(true);
                    }
                    return m.invoke(target, a);
                } catch (Exception e) {
                    // This also wraps InvocationTargetException, which carries whatever the called
                    // method threw.
                    throw new RuntimeException("call " + name + " failed", e);
                }
            }
        }
        // Reached only when no candidate matched both the name and the arguments.
        throw new RuntimeException("no method " + name + " on " + target.getClass().getName());
    }

    /**
     * Example: types (int, String) with values (5, null). 5 is an Integer, which box(int) accepts,
     * and null fits the non-primitive String, so the result is true. There is no widening, so an
     * Integer does not match a long parameter.
     */
    private static boolean matches(Class<?>[] types, Object[] values) {
        if (types.length != values.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Object v = values[i];
            if (v == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(v)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) {
            return t;
        }
        if (t == int.class) return Integer.class;
        if (t == boolean.class) return Boolean.class;
        if (t == long.class) return Long.class;
        if (t == float.class) return Float.class;
        if (t == double.class) return Double.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        // Parameter types are never void, so char is the only primitive left at this point.
        return Character.class;
    }
}
