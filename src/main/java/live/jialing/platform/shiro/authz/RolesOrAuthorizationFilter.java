/*
 * A Shiro authorization filter that lets a request through when the subject holds at least one of
 * the roles listed for the path.
 */
package live.jialing.platform.shiro.authz;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.filter.authz.AuthorizationFilter;

/**
 * 角色满足其一即可访问的Filter，如 roleOr[admin,manager]
 */
public class RolesOrAuthorizationFilter extends AuthorizationFilter {

    @Override
    protected String getName() {
        return "roleOr";
    }

    @Override
    protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) {
        final String[] roles = (String[]) mappedValue;
        // A missing or empty role list lets every request through.
        if (roles == null || roles.length == 0) {
            return true;
        }
        final Subject subject = getSubject(request, response);
        // For roleOr[other,reader] and a subject only in reader: other fails, reader passes, and
        // access is allowed.
        for (final String role : roles) {
            if (subject.hasRole(role)) {
                return true;
            }
        }
        return false;
    }
}
