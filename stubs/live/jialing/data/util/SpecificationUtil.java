package live.jialing.data.util;

import java.util.Map;

import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;

import live.jialing.core.data.LinkType;

import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.data.jpa.domain.Specification;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * builds a JPA query condition from search parameters.
 */
public abstract class SpecificationUtil {

    /**
     * One equality per entry, field name to value, the value converted to the field's type; the
     * equalities are joined by AND or OR. No entry, no condition.
     */
    public static <T> Specification<T> buildSpecification(Class<T> classz, Map<String, Object> searchParams, LinkType linkType) {
        return (root, query, cb) -> {
            if (searchParams == null || searchParams.isEmpty()) {
                return null;
            }
            Predicate[] predicates = searchParams.entrySet().stream().map(entry -> {
                Path<Object> field = root.get(entry.getKey());
                Object value = DefaultConversionService.getSharedInstance().convert(entry.getValue(), field.getJavaType());
                return cb.equal(field, value);
            }).toArray(Predicate[]::new);
            return linkType == LinkType.OR ? cb.or(predicates) : cb.and(predicates);
        };
    }
}
