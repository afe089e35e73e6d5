/*
 * Meta-annotation that registers the annotated class as a Spring service bean, but only when
 * ViatixEnabledCondition finds the viatix.enabled property set to "true" in any letter case.
 */
package uz.viatix.spring.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Service;

import uz.viatix.spring.condition.ViatixEnabledCondition;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Conditional(ViatixEnabledCondition.class)
@Service
public @interface ViatixService {
}
