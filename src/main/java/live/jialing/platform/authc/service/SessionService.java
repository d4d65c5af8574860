/*
 * Provides Session persistence through SessionRepository on top of BaseDomainService, holds the
 * cache named session-cache, and supplies fixed lifetimes in seconds for authorization codes,
 * access tokens and refresh tokens.
 */
package live.jialing.platform.authc.service;

import java.util.Map;

import live.jialing.core.data.LinkType;
import live.jialing.core.service.BaseDomainService;
import live.jialing.core.service.GeneralService;
import live.jialing.data.util.SpecificationUtil;
import live.jialing.platform.authc.domain.Session;
import live.jialing.platform.authc.repository.SessionRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

/**
 * 认证信息服务
 *
 */
@Service
public class SessionService extends BaseDomainService<Session, Long> implements GeneralService<Session, Long> {
    private static Logger logger = LoggerFactory.getLogger(SessionService.class);
    @Autowired
    private SessionRepository authcTokenRepository;
    private Cache cache;

    @Autowired
    public SessionService(CacheManager cacheManager) {
        // The cache is looked up once, at construction, and kept in a field for the lifetime of
        // the bean.
        this.cache = cacheManager.getCache("session-cache");
    }

    @Override
    public SessionRepository getRepository() {
        return authcTokenRepository;
    }

    public Specification<Session> buildSpecification(Class<Session> classz, Map<String, Object> searchParams, LinkType linkType) {
        return SpecificationUtil.buildSpecification(classz, searchParams, linkType);
    }


    public long getAuthCodeExpireIn() {
        // 10 × 60 = 600 seconds, ten minutes.
        return 10 * 60;
    }

    public long getAccessTokenExpireIn() {
        // 10 × 60 × 60 = 36,000 seconds, ten hours.
        return 10 * 60 * 60;
    }

    public long getRefreshTokenExpireIn() {
        // 30 × 24 × 60 × 60 × 6 = 15,552,000 seconds; it is computed in int arithmetic but stays
        // well below the int limit before widening to long.
        return 30 * 24 * 60 * 60 * 6;//180天
    }

}
