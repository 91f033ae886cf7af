/*
 * Marker annotation with no members; its source retention means it never reaches class files or
 * reflection.
 */
package de.gardarix.util.integrated;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD, ElementType.ANNOTATION_TYPE, ElementType.LOCAL_VARIABLE})
@ReflectionTarget
public @interface NoPlag {}
