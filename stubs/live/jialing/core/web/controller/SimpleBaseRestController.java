package live.jialing.core.web.controller;

import java.io.Serializable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import live.jialing.core.service.GeneralService;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.util.WebUtils;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * generic CRUD through the subclass's service. Request parameters search_<field>=<value> filter
 * the list.
 */
@SuppressWarnings("unchecked")
public abstract class SimpleBaseRestController<T, ID extends Serializable> extends GeneralRestController {

    public abstract GeneralService getService();

    @RequestMapping(method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
    public List<T> list(HttpServletRequest request) {
        return getService().search(WebUtils.getParametersStartingWith(request, "search_"));
    }

    @RequestMapping(value = "/{id}", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
    public T get(@PathVariable("id") ID id) {
        return (T) getService().findByPK(id);
    }

    @RequestMapping(method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public T add(@RequestBody T entity) {
        return (T) getService().add(entity);
    }

    @RequestMapping(method = RequestMethod.PUT, produces = "application/json;charset=UTF-8")
    public T edit(@RequestBody T entity) {
        return (T) getService().edit(entity);
    }

    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE)
    public void delete(@PathVariable("id") ID id) {
        getService().delete(id);
    }
}
