package live.jialing.core.beanvalidator;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.Validator;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * bean validation that throws on violations.
 */
public abstract class BeanValidators {

    public static void validateWithException(Validator validator, Object object, Class<?>... groups) {
        Set<ConstraintViolation<Object>> violations = validator.validate(object, groups);
        if (!violations.isEmpty()) {
            throw new ConstraintViolationException(violations);
        }
    }
}
