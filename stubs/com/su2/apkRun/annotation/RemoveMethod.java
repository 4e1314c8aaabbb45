/*
 * Stand-in for com.su2.apkRun.annotation.RemoveMethod (outside code, a build tool's marker): marks a
 * method that the tool may replace by one returning returnValue. Here it only marks; nothing acts
 * on it.
 */
package com.su2.apkRun.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method the build tool may replace by one returning returnValue. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface RemoveMethod {

	/** The value the replacing method returns, as source text. */
	String returnValue() default "";
}
