/*
 * An immutable name and value pair for a request. toString joins them as "name=value", for example
 * "uid=42", and a null value prints as "null".
 */
package com.bradalin.pack;

/**
 * One request parameter.
 */
public class Param {
    public final String name;
    public final Object value;

    public Param(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
