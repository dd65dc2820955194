/*
 * Fans each message out to every registered adapter. The copy-on-write list lets adapters be added
 * while another thread is logging, and an adapter added twice logs each message twice.
 */
package com.bradalin.pack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The debug log adapters in use.
 */
public class LogManager {
    private static final List<DebugLogAdapter> adapters = new CopyOnWriteArrayList<>();

    public static void addAdapter(DebugLogAdapter adapter) {
        adapters.add(adapter);
    }

    static void log(String message) {
        for (DebugLogAdapter adapter : adapters) {
            adapter.log(message);
        }
    }
}
