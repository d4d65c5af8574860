package live.jialing.core.service;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * the service calls the generic REST controller makes.
 */
public interface GeneralService<T, ID extends Serializable> {

    T add(T entity);

    T edit(T entity);

    T findByPK(ID id);

    void delete(ID id);

    /**
     * @param searchParams field name to value; the conditions are joined with AND
     */
    List<T> search(Map<String, Object> searchParams);
}
