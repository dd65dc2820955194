package com.bradalin.pack;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a request class with its endpoint and the builder that adds the common parameters and the
 * sign.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiRequest {
    /**
     * Runtime retention lets request handling read url, builder and signs by reflection.
     */
    String url() default "";

    Class<? extends RequestInterceptor> builder();

    String[] signs() default {};
}
