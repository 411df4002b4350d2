/*
 * Marks a class with the tag LocalLog uses for it; runtime retention is needed because LocalLog
 * reads the annotation by reflection.
 */
package com.dotc.ll;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The tag that {@link LocalLog} writes for the class it marks.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LocalLogTag {
    String value();
}
