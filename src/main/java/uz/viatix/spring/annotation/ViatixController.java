/*
 * Meta-annotation that makes the annotated class a Spring MVC controller whose routes all sit
 * under the "/viatix" prefix. Registration happens only when ViatixEnabledCondition finds
 * viatix.enabled set to "true" in any letter case.
 */
package uz.viatix.spring.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

import uz.viatix.spring.condition.ViatixEnabledCondition;
import uz.viatix.spring.constant.Endpoint;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Conditional(ViatixEnabledCondition.class)
@Controller
@RequestMapping(Endpoint.VIATIX)
public @interface ViatixController {
}
