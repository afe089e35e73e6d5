package uz.viatix.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names and describes the module that a controller class documents; an empty value leaves the
 * humanized class name.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiModule {

    String value() default "";

    String purpose() default "";

    String note() default "";

    String[] tags() default {};
}
