package app.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method that reads a clock. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Timed {
}
