/*
 * Carries a logged-in account through Shiro as an AuthenticationToken. The account name is the
 * principal and the token string is the credentials. The ids and creation time feed the JWT that
 * JwtUtil.writeJwt signs.
 */
package live.jialing.platform.shiro.authc;

import java.time.LocalDateTime;

import org.apache.shiro.authc.AuthenticationToken;

/**
 * 登录账号的凭证Token<br>
 * principal为登录账号，credentials为token
 */
public class LoginAccountToken implements AuthenticationToken {

    private String account;
    private Long accountId;
    private Long userId;
    /**
     * Becomes the JWT's issued-at, so it must be set before writeJwt is called. It has no zone and
     * is read in the system default zone.
     */
    private LocalDateTime createTime;
    private String token;

    @Override
    public Object getPrincipal() {
        return account;
    }

    @Override
    public Object getCredentials() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
