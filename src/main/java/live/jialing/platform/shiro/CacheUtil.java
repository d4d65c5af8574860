/*
 * Keeps login tokens in one shared Shiro cache, taken once by setCacheManager, which must run
 * before any other method or the static cache is still null. Each cached token is stored twice:
 * the token object under its token string, and its token string under the account ID as a reverse
 * lookup.
 */
package live.jialing.platform.shiro;

import java.util.Optional;

import live.jialing.platform.shiro.authc.LoginAccountToken;

import org.apache.shiro.cache.Cache;

public abstract class CacheUtil {

    private static Cache cache;

    public static final String TOKEN_CACHE_NAME = "token:";
    public static final String ACCOUNT_TOKEN_CACHE_NAME = "account:token:";

    public static void setCacheManager(final CacheManagerWrapper cacheManagerWrapper) {
        cache = cacheManagerWrapper.getCache("token");
    }

    public static void cacheToken(final LoginAccountToken loginAccountToken) {
        cache.put(TOKEN_CACHE_NAME + loginAccountToken.getToken(), loginAccountToken);
        //缓存账号和token对应关系
        cache.put(ACCOUNT_TOKEN_CACHE_NAME + loginAccountToken.getAccountId(), loginAccountToken.getToken());
    }

    public static Optional<LoginAccountToken> findToken(final String token) {
        final Object obj = cache.get(TOKEN_CACHE_NAME + token);
        return obj == null ? Optional.empty() : Optional.of((LoginAccountToken) obj);
    }

    /**
     * 根据账号ID查找token
     */
    public static Optional<String> findToken(final LoginAccountToken loginAccountToken) {
        // Only the account ID of the given token is read; for account 42 the key is
        // "account:token:42", which the latest cacheToken call for that account overwrote.
        final Object obj = cache.get(ACCOUNT_TOKEN_CACHE_NAME + loginAccountToken.getAccountId());
        return obj == null ? Optional.empty() : Optional.of((String) obj);
    }


}
