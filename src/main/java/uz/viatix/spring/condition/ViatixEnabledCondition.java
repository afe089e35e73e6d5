/*
 * Decides bean registration from the viatix.enabled environment property: a missing or empty value
 * disables it.
 */
package uz.viatix.spring.condition;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.env.Environment;
import org.springframework.core.type.AnnotatedTypeMetadata;

public class ViatixEnabledCondition implements Condition {

    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        Environment env = context.getEnvironment();
        String enabled = env.getProperty("viatix.enabled");
        if (enabled == null || enabled.isEmpty()) {
            return false;
        }
        // Any other value, such as "yes" or "1", disables the beans, while "TRUE" enables them.
        return "true".equalsIgnoreCase(enabled);
    }
}
