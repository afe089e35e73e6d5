package uz.viatix.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names and describes the endpoints of a handler method; an empty value leaves the method name.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiDoc {

    String value() default "";

    String purpose() default "";

    String note() default "";

    String[] tags() default {};
}
