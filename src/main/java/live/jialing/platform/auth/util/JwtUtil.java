/*
 * Signs login details into an HMAC-SHA256 JWT. The 32-byte key is drawn from SecureRandom when the
 * class loads, so the key exists only for this JVM run.
 */
package live.jialing.platform.auth.util;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;

import java.security.SecureRandom;
import java.time.ZoneId;
import java.util.Date;

import live.jialing.platform.shiro.authc.LoginAccountToken;

/**
 * JWT工具类<br>
 * token只在缓存中有效，签名密钥每次启动随机生成
 */
public abstract class JwtUtil {

    private static final Algorithm ALGORITHM = Algorithm.HMAC256(secret());

    private static byte[] secret() {
        final byte[] secret = new byte[32];
        new SecureRandom().nextBytes(secret);
        return secret;
    }

    /**
     * 生成包含登录信息的签名JWT
     */
    public static String writeJwt(final LoginAccountToken loginAccountToken) {
        // The issued-at time is createTime read in the system time zone. A null createTime fails
        // with NullPointerException at atZone.
        return JWT.create()
                .withSubject(loginAccountToken.getAccount())
                .withClaim("accountId", loginAccountToken.getAccountId())
                .withClaim("userId", loginAccountToken.getUserId())
                .withIssuedAt(Date.from(loginAccountToken.getCreateTime().atZone(ZoneId.systemDefault()).toInstant()))
                .sign(ALGORITHM);
    }
}
