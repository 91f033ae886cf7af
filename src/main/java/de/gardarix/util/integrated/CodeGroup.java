/*
 * Tags packages, types or other annotations with one or more group names, kept at runtime so that
 * reflection can read them.
 */
package de.gardarix.util.integrated;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE, ElementType.ANNOTATION_TYPE})
@ReflectionTarget
public @interface CodeGroup {
    String[] value();
}
