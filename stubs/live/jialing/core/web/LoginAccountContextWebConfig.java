package live.jialing.core.web;

import java.util.List;

import live.jialing.core.context.LoginAccountContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * hands the loginAccountContext bean to a controller parameter of its type.
 */
@Configuration
public class LoginAccountContextWebConfig extends WebMvcConfigurerAdapter implements HandlerMethodArgumentResolver {

    @Autowired
    private LoginAccountContext loginAccountContext;

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
        argumentResolvers.add(this);
    }

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return LoginAccountContext.class.equals(parameter.getParameterType());
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
        return loginAccountContext;
    }
}
