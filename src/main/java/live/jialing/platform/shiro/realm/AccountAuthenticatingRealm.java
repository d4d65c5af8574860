/*
 * Checks a username and password against the stored account and, on success, issues a login token
 * for it. getAuthenticationInfo rejects unknown, disabled and expired accounts, hashes the
 * supplied password with the account's hex salt when one is stored, and compares the result with
 * the stored password. It then reuses a token already cached for this login or writes a new JWT
 * and caches it. It returns a LoginAccountToken as the principal, whose token the authorizing
 * realm later finds in the same cache.
 */
package live.jialing.platform.shiro.realm;

import java.time.LocalDateTime;
import java.util.Optional;

import javax.annotation.Resource;

import live.jialing.platform.auth.util.JwtUtil;
import live.jialing.platform.authc.domain.Account;
import live.jialing.platform.authc.service.AccountService;
import live.jialing.platform.shiro.CacheManagerWrapper;
import live.jialing.platform.shiro.CacheUtil;
import live.jialing.platform.shiro.authc.LoginAccountToken;
import live.jialing.util.general.EncodeUtil;
import live.jialing.util.general.EncryptionUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.DisabledAccountException;
import org.apache.shiro.authc.ExpiredCredentialsException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.UnauthorizedException;
import org.apache.shiro.realm.Realm;
import org.springframework.context.annotation.Lazy;

public class AccountAuthenticatingRealm implements Realm
{
    @Resource
    @Lazy
    AccountService accountService;
    @Resource(name = "shiroCacheManager")
    CacheManagerWrapper cacheManagerWrapper;

    @Override
    public boolean supports(AuthenticationToken token)
    {
        // Only username/password logins reach this realm; LoginAccountToken logins are handled by
        // the authorizing realm.
        return token instanceof UsernamePasswordToken;
    }

    @Override
    public String getName()
    {
        return "accountAuthenticatingRealm";
    }

    @Override
    public AuthenticationInfo getAuthenticationInfo(AuthenticationToken authcToken) throws AuthenticationException
    {
        // Guards direct calls that bypass supports(); the exception is thrown before any account
        // lookup.
        if (!(authcToken instanceof UsernamePasswordToken))
        {
            throw new UnauthorizedException("用户登录认证时请使用UsernamePasswordToken.");
        }
        UsernamePasswordToken context = (UsernamePasswordToken) authcToken;
        // The checks run in order: missing account, then disabled, then expired. An account that
        // is both disabled and expired is therefore reported as disabled.
        Account account = accountService.findByUsername(context.getUsername());
        if (account == null)
        {
            throw new UnknownAccountException("账号无效!系统中无此账号");
        }
        if (!account.getEnable())
        {
            throw new DisabledAccountException("该账号被禁用，不能登录!");
        }
        if (account.getExpired())
        {
            throw new ExpiredCredentialsException("该账号已过期，不能登录!");
        }
        //获得明文密码
        String ps = String.copyValueOf(context.getPassword());
        //非空验证是否是加密密码
        if (StringUtils.isNoneBlank(account.getSalt()))
        {
            // The salt is stored as hex text and decoded to raw bytes for hashing; with a blank
            // salt the submitted password is compared as typed.
            byte[] salt = EncodeUtil.decodeHex(account.getSalt());
            ps = EncryptionUtil.encryptPassword(ps, salt);
        }
        if (!StringUtils.equals(ps, account.getPassword()))
        {
            throw new IncorrectCredentialsException("账号/密码错误!");
        }
        LoginAccountToken loginAccount = new LoginAccountToken();
        loginAccount.setAccount(account.getUsername());
        loginAccount.setAccountId(account.getId());
        loginAccount.setUserId(account.getUserId());
        // The creation time is stamped on every successful login, even when a cached token is
        // reused below.
        loginAccount.setCreateTime(LocalDateTime.now());
        // An existing cached token for this account is reused, so repeated logins share it;
        // otherwise a JWT is built from the fields set above and then cached.
        Optional<String> token = CacheUtil.findToken(loginAccount);
        if (token.isPresent()) {
            loginAccount.setToken(token.get());
        } else {
            loginAccount.setToken(JwtUtil.writeJwt(loginAccount));
            CacheUtil.cacheToken(loginAccount);
        }
        // The LoginAccountToken becomes the subject's principal, which doGetAuthorizationInfo in
        // the authorizing realm casts back to AuthenticationToken.
        return new SimpleAuthenticationInfo(loginAccount, loginAccount.getCredentials(), getName());
    }
}
