package live.jialing.core.service;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import live.jialing.core.data.LinkType;
import live.jialing.core.data.jpa.CustomJpaRepository;

import org.springframework.core.GenericTypeResolver;
import org.springframework.data.jpa.domain.Specification;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * a domain service over its repository.
 */
public abstract class BaseDomainService<T, ID extends Serializable> implements GeneralService<T, ID> {

    public abstract CustomJpaRepository<T, ID> getRepository();

    public abstract Specification<T> buildSpecification(Class<T> classz, Map<String, Object> searchParams, LinkType linkType);

    @Override
    public T add(T entity) {
        return getRepository().save(entity);
    }

    @Override
    public T edit(T entity) {
        return getRepository().save(entity);
    }

    @Override
    public T findByPK(ID id) {
        return getRepository().findOne(id);
    }

    @Override
    public void delete(ID id) {
        getRepository().delete(id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> search(Map<String, Object> searchParams) {
        Class<T> entityClass = (Class<T>) GenericTypeResolver.resolveTypeArguments(getClass(), BaseDomainService.class)[0];
        return getRepository().findAll(buildSpecification(entityClass, searchParams, LinkType.AND));
    }
}
