package com.peltetra.Util.report;

/** Calls a static one-argument method of a crash SDK by reflection; nothing when it is absent. */
class ReflectCall {

    static void invokeStatic(String className, String method, Object arg) {
        try {
            Class<?> cls = Class.forName(className);
            for (java.lang.reflect.Method m : cls.getMethods()) {
                // getMethods has no fixed order, so if several overloads accept arg, any one of
                // them may be called.
                if (m.getName().equals(method) && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0].isInstance(arg)) {
                    m.invoke(null, arg);
                    return;
                }
            }
        } catch (Throwable e) {
            // SDK absent
        }
    }
}
