/*
 * Authenticates requests that present an issued token and loads the permissions of the account
 * behind it. doGetAuthenticationInfo accepts only a LoginAccountToken. It rejects a blank
 * credential as incorrect and one not found in the token cache as expired, and returns the cached
 * LoginAccountToken as the principal. doGetAuthorizationInfo casts that principal back to a token,
 * finds the account by username, and fills in permission and role codes from the authorization
 * service.
 */
package live.jialing.platform.shiro.realm;

import java.util.List;
import java.util.Optional;

import javax.annotation.Resource;

import live.jialing.core.auth.AuthorizationService;
import live.jialing.platform.authc.domain.Account;
import live.jialing.platform.authc.service.AccountService;
import live.jialing.platform.shiro.CacheUtil;
import live.jialing.platform.shiro.authc.LoginAccountToken;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.ExpiredCredentialsException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.authz.UnauthorizedException;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.springframework.context.annotation.Lazy;

public class AccountAuthorizingRealm extends AuthorizingRealm
{
    @Resource
    @Lazy
    AccountService accountService;
    @Resource
    @Lazy
    AuthorizationService authorizationService;

    @Override
    public boolean supports(AuthenticationToken token)
    {
        // Matches the LoginAccountToken the stateless filter builds for each request.
        return token instanceof LoginAccountToken;
    }

    @Override
    public String getName()
    {
        return "accountAuthorizingRealm";
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken authcToken) throws AuthenticationException
    {
        if (!(authcToken instanceof LoginAccountToken))
        {
            throw new UnauthorizedException("token认证时请使用LoginAccountToken.");
        }
        // String.valueOf turns a null credential into the text "null", which is not blank, so a
        // null token reaches the cache lookup and fails as expired rather than as incorrect.
        String token = String.valueOf(authcToken.getCredentials());
        if(StringUtils.isBlank(token)){
            throw new IncorrectCredentialsException("无效的凭证Token");
        }
        // The token string is not parsed here; a token absent from the cache is reported as
        // expired whatever its content.
        Optional<LoginAccountToken> loginAccount = CacheUtil.findToken(token);
        if (!loginAccount.isPresent()) {
            throw new ExpiredCredentialsException("过期的凭证Token");
        }
        // The cached object, not the incoming token, becomes the principal, so it carries the
        // account fields filled in at password login.
        return new SimpleAuthenticationInfo(loginAccount.get(), loginAccount.get().getCredentials(), getName());
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals)
    {
        // Relies on the primary principal being a LoginAccountToken, as both realms return.
        AuthenticationToken token = (AuthenticationToken) principals.getPrimaryPrincipal();
        // The username is the token's principal.
        String username = token.getPrincipal().toString();
        // Permission and role lookups take the account id, not the username, so the account is
        // fetched first on every authorization call.
        Account account = accountService.findByUsername(username);
        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
        List<String> codes = authorizationService.findPermissionCodeByAccount(account.getId());
        info.addStringPermissions(codes);
        // Roles are the codes of the account's security groups.
        info.addRoles(authorizationService.findRoleCodeByAccount(account.getId()));
        return info;
    }
}
