/*
 * Guards API requests with a token: isAccessAllowed denies every request, so onAccessDenied
 * decides each one. It lets CORS preflight OPTIONS requests through. It takes the token from the
 * Authorization header for JSON requests and from the token request parameter otherwise, then logs
 * the subject in with a LoginAccountToken carrying it. Each failure is mapped to a numeric code
 * and written as a JSON 401 body by onLoginFail, and the filter returns false so the request goes
 * no further.
 */
package live.jialing.platform.shiro.authc;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import live.jialing.core.web.ResponseResult;
import live.jialing.core.web.Servlets;
import live.jialing.util.mapper.JsonMapperUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.ExpiredCredentialsException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.web.filter.AccessControlFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;

/**
 * 自定义Shiro的Filter，实现token拦截
 */
public class StatelessAuthcFilter extends AccessControlFilter
{
    private static Logger logger = LoggerFactory.getLogger(StatelessAuthcFilter.class);

    @Override
    protected String getName() {
        return "authcApi";
    }

    @Override
    protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) throws Exception
    {
        // Always false, so Shiro hands every request to onAccessDenied and the token is checked on
        // each call instead of relying on a session.
        return false;
    }

    @Override
    protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception
    {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        // Preflight requests carry no token; letting them pass avoids answering the browser's CORS
        // check with a 401.
        if (StringUtils.equalsIgnoreCase(httpRequest.getMethod(), HttpMethod.OPTIONS.name()))
        {
            return true;
        }
        String token = request.getParameter("token");
        // A content type containing application/json replaces the parameter value with the
        // Authorization header, even when that header is absent and the parameter was set.
        if (StringUtils.isNoneBlank(request.getContentType()) && request.getContentType().indexOf("application/json") >= 0) {
            token = httpRequest.getHeader("Authorization");
        }
        // Covers a missing parameter, a missing header and a whitespace-only value alike, all
        // reported as code 401003.
        if (StringUtils.isBlank(token))
        {
            onLoginFail(response, 401003, "无Token");
            return false;
        }
        try
        {
            LoginAccountToken login = new LoginAccountToken();
            login.setToken(token);
            // Subject.login passes the token to the realm that supports LoginAccountToken;
            // failures raised there are caught below and mapped to a code.
            getSubject(request, response).login(login);
            return true;
        }
        catch (IncorrectCredentialsException e) {
            // A blank credential gives 401002, a token not found in the cache gives 401001, and
            // any other exception gives plain 401 with a generic message.
            onLoginFail(response, 401002, e.getMessage());
        }
        catch (ExpiredCredentialsException e)
        {
            onLoginFail(response, 401001, e.getMessage());
        }
        catch (Exception e) {
            onLoginFail(response, 401, "凭证Token验证失败");
        }
        return false;
    }

    /**
     * Serializes a ResponseResult holding the code and message and writes it through Servlets; the
     * caller must still return false to stop the request.
     */
    private void onLoginFail(ServletResponse response, int code, String errMsg) {
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        ResponseResult result = new ResponseResult();
        result.setCode(code);
        result.setMsg(errMsg);
        Servlets.response401JsonUtf8Value(httpResponse, JsonMapperUtil.toJson(result));
    }

}
