package com.bradalin.pack;

import java.lang.reflect.Type;

/**
 * Turns a response body into the callback's result type.
 */
public interface ResponseConverter {
    /**
     * Declared to throw Throwable, so callers must catch Throwable, not only Exception.
     */
    Object convert(Type type, Class<?> clazz, String body) throws Throwable;

    void init(HttpClient.HttpConfig config) throws Throwable;
}
