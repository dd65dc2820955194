package com.peltetra.Util.report;

import java.lang.reflect.Method;

/** Records to Firebase Crashlytics when it is in the app, by reflection; does nothing otherwise. */
public class ReflectFirebase {

    public static void reportCrashToFirebaseCrashlytics(Throwable t) {
        try {
            Class<?> cls = Class.forName("com.google.firebase.crashlytics.FirebaseCrashlytics");
            // Crashlytics is reached through its singleton. Any failure, getInstance's included,
            // is swallowed below.
            Object instance = cls.getMethod("getInstance").invoke(null);
            Method record = cls.getMethod("recordException", Throwable.class);
            record.invoke(instance, t);
        } catch (Throwable e) {
            // SDK absent
        }
    }
}
