package live.jialing.platform.shiro;

import live.jialing.core.context.LoginAccountContext;
import live.jialing.platform.shiro.authc.LoginAccountToken;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationToken;

/**
 * shiro中获取当前账号信息
 */
public class ShiroLoginAccountContext implements LoginAccountContext {

    /**
     * Returns the principal token's login account (its principal) as text. Gives an empty string,
     * not null, when there is no subject or principal, or the token has no account.
     */
    @Override
    public String currentLoginAccount() {
        if (SecurityUtils.getSubject() != null && SecurityUtils.getSubject().getPrincipal() != null) {
            final AuthenticationToken token = (AuthenticationToken) SecurityUtils.getSubject().getPrincipal();
            if (token.getPrincipal() != null) {
                return token.getPrincipal().toString();
            }
        }
        return "";
    }

    /**
     * Null when nobody is logged in. The principal must be a LoginAccountToken, otherwise the cast
     * throws ClassCastException.
     */
    @Override
    public Long currentLoginAccountId() {
        if (SecurityUtils.getSubject() != null && SecurityUtils.getSubject().getPrincipal() != null) {
            final LoginAccountToken token = (LoginAccountToken) SecurityUtils.getSubject().getPrincipal();
            return token.getAccountId();
        }
        return null;
    }

    /**
     * Same rules as currentLoginAccountId, but yields the user ID.
     */
    public Long currentLoginUserId() {
        if (SecurityUtils.getSubject() != null && SecurityUtils.getSubject().getPrincipal() != null) {
            final LoginAccountToken token = (LoginAccountToken) SecurityUtils.getSubject().getPrincipal();
            return token.getUserId();
        }
        return null;
    }

}
