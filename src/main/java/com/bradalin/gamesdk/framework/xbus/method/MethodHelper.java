/*
 * Builds the receiver set for a class by walking from the class up through its superclasses.
 * Methods are chosen either by annotation, with the annotation's mode, or by method name, always
 * with Main mode. The set keeps discovery order, with subclass methods before superclass ones.
 */
package com.bradalin.gamesdk.framework.xbus.method;

import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.MethodInfo;
import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Scans a class and its superclasses for receiver methods: public, not static, one parameter.
 */
class MethodHelper {

    static Set<MethodInfo> findSubscriberMethodsByAnnotation(Class<?> c) {
        Set<MethodInfo> result = new LinkedHashSet<>();
        Set<String> seen = new HashSet<>();
        // Stops at null or at the first java., javax. or android. class, so platform bases such as
        // Activity are never scanned.
        for (Class<?> k = c; isScanned(k); k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                BusReceiver r = m.getAnnotation(BusReceiver.class);
                // seen holds the name plus the parameter type, and the subclass is scanned first,
                // so when a subclass overrides onInitEv(OInitEv) only its version is kept.
                if (r != null && isReceiver(m) && seen.add(signature(m))) {
                    // The declaring class k, not c, is recorded as the target type.
                    result.add(new MethodInfo(m, k, r.mode()));
                }
            }
        }
        return result;
    }

    static Set<MethodInfo> findSubscriberMethodsByName(Class<?> c, String name) {
        Set<MethodInfo> result = new LinkedHashSet<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> k = c; isScanned(k); k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.getName().equals(name) && isReceiver(m) && seen.add(signature(m))) {
                    result.add(new MethodInfo(m, k, Bus.EventMode.Main));
                }
            }
        }
        return result;
    }

    private static boolean isScanned(Class<?> k) {
        if (k == null) {
            return false;
        }
        String n = k.getName();
        return !(n.startsWith("java.") || n.startsWith("javax.") || n.startsWith("android."));
    }

    private static boolean isReceiver(Method m) {
        int mod = m.getModifiers();
        // Bridge and synthetic methods are skipped, as are methods with no parameter or more than
        // one.
        return Modifier.isPublic(mod) && !Modifier.isStatic(mod) && !m.isBridge()
                && !m.isSynthetic() && m.getParameterTypes().length == 1;
    }

    private static String signature(Method m) {
        return m.getName() + "(" + m.getParameterTypes()[0].getName() + ")";
    }
}
