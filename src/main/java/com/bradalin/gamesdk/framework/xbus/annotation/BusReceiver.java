/*
 * Runtime-retained method annotation whose single mode element picks a Bus.EventMode for the
 * marked method.
 */
package com.bradalin.gamesdk.framework.xbus.annotation;

import com.bradalin.gamesdk.framework.xbus.Bus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method Annotation for subscriber method.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusReceiver {

	/**
	 * Defaults to Main when the annotation is written without arguments.
	 */
	Bus.EventMode mode() default Bus.EventMode.Main;
}
