/*
 * Wires Shiro into Spring unless shiro.enabled is set to false; when the property is absent the
 * configuration is active. The security manager combines a realm authenticator that surfaces the
 * realm's own authentication error, a wildcard-permission authorizer, a session manager without
 * background validation, a custom subject DAO and subject factory, and a cache manager wrapping
 * Spring's CacheManager. Creating that cache manager also hands it to CacheUtil, and creating the
 * security manager registers it with SecurityUtils, which ShiroLoginAccountContext reads. The
 * filter bean adds two custom filters and loads URL rules from configuration.
 */
package live.jialing.platform.shiro;

import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Resource;

import live.jialing.core.auth.AuthorizationService;
import live.jialing.core.context.LoginAccountContext;
import live.jialing.platform.authz.service.AuthorizationServiceImpl;
import live.jialing.platform.shiro.authc.StatelessAuthcFilter;
import live.jialing.platform.shiro.authz.RolesOrAuthorizationFilter;
import live.jialing.platform.shiro.realm.AccountAuthenticatingRealm;
import live.jialing.platform.shiro.realm.AccountAuthorizingRealm;
import live.jialing.platform.shiro.subject.HybridSessionStorageEvaluator;
import live.jialing.platform.shiro.subject.StatelessDefaultSubjectFactory;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.pam.FirstSuccessfulStrategy;
import org.apache.shiro.authc.pam.ModularRealmAuthenticator;
import org.apache.shiro.authz.ModularRealmAuthorizer;
import org.apache.shiro.authz.permission.WildcardPermissionResolver;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.mgt.DefaultSubjectDAO;
import org.apache.shiro.realm.Realm;
import org.apache.shiro.spring.LifecycleBeanPostProcessor;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;
import org.springframework.aop.framework.autoproxy.DefaultAdvisorAutoProxyCreator;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cache.CacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

@Configuration
@ConditionalOnProperty(prefix = "shiro", name = "enabled", matchIfMissing = true)
public class SpringConfigShiro {

    /**
     * 自定义cachemanager,包装springboot管理的CacheManager,并用于token缓存
     */
    @Bean(name = "shiroCacheManager")
    @Resource
    public CacheManagerWrapper getShiroCacheManager(final CacheManager cacheManager) {
        final CacheManagerWrapper cm = new CacheManagerWrapper();
        cm.setCacheManager(cacheManager);
        // Side effect: CacheUtil's static token cache is set here, so token caching works only
        // once this bean exists.
        CacheUtil.setCacheManager(cm);
        return cm;
    }

    @Bean(name = "securityManager")
    @Resource(name = "shiroCacheManager")
    public DefaultWebSecurityManager getDefaultWebSecurityManager(final org.apache.shiro.cache.CacheManager cacheManager) {
        final DefaultWebSecurityManager securityManager = new DefaultWebSecurityManager();

        // 定义authenticator，指定securityManager.authenticator
        final ModularRealmAuthenticator authenticator = new ModularRealmAuthenticator();
        // 指定authenticator.authenticationStrategy
        // only the first one; the error of the realm that supports the token reaches the caller
        final FirstSuccessfulStrategy firstSuccessfulStrategy = new FirstSuccessfulStrategy() {
            @Override
            public AuthenticationInfo afterAttempt(final Realm realm, final AuthenticationToken token, final AuthenticationInfo singleRealmInfo,
                                                   final AuthenticationInfo aggregateInfo, final Throwable t) throws AuthenticationException {
                // The authenticator catches each realm's exception and passes it here; rethrowing
                // ends authentication with that exception, whereas default handling would drop it
                // and the caller would see only a generic failure. Other throwables still go to
                // the default handling.
                if (t instanceof AuthenticationException) {
                    throw (AuthenticationException) t;
                }
                return super.afterAttempt(realm, token, singleRealmInfo, aggregateInfo, t);
            }
        };
        authenticator.setAuthenticationStrategy(firstSuccessfulStrategy);
        securityManager.setAuthenticator(authenticator);

        // 定义authorizer并指定permissionResolver
        final ModularRealmAuthorizer authorizer = new ModularRealmAuthorizer();
        // Permission strings such as "user:edit" become WildcardPermission objects split on
        // colons.
        authorizer.setPermissionResolver(new WildcardPermissionResolver());
        securityManager.setAuthorizer(authorizer);

        // sessionManager
        final DefaultWebSessionManager sessionManager = new DefaultWebSessionManager();

        // 关闭session验证调度
        sessionManager.setSessionValidationSchedulerEnabled(false);

        securityManager.setSessionManager(sessionManager);

        // subjectDAO(sessionStorageEnabled)
        // ->sessionStorageEvaluator.isSessionStorageEnabled
        securityManager.setSubjectDAO(getDefaultSubjectDAO());

        // 自定义subjectFactory
        securityManager.setSubjectFactory(getStatelessDefaultSubjectFactory());

        // 自定义cacheManager
        securityManager.setCacheManager(cacheManager);
        final List<Realm> realms = Lists.newArrayList();
        // Inside a @Configuration class these calls return the container's singleton beans, not
        // new instances. Order matters: with the rethrowing strategy above, an error from the
        // authenticating realm stops authentication before the second realm is tried for a token
        // both support.
        realms.add(getAccountAuthenticatingRealm());
        realms.add(getAccountAuthorizingRealm());
        // setRealms passes the list to the authenticator and authorizer already installed, so
        // those are set first.
        securityManager.setRealms(realms);

        // Lets SecurityUtils find this manager even when none is bound to the current thread.
        SecurityUtils.setSecurityManager(securityManager);
        return securityManager;
    }

    /**
     * 自定义 AccountAuthenticatingRealm
     */
    @Bean(name = "accountAuthenticatingRealm")
    @DependsOn("lifecycleBeanPostProcessor")
    public AccountAuthenticatingRealm getAccountAuthenticatingRealm() {
        return new AccountAuthenticatingRealm();
    }

    @Bean(name = "accountAuthorizingRealm")
    @DependsOn("lifecycleBeanPostProcessor")
    public AccountAuthorizingRealm getAccountAuthorizingRealm() {
        final AccountAuthorizingRealm realm = new AccountAuthorizingRealm();
        // The master caching switch must be on or the authorization cache below is not used; role
        // and permission info is cached under "login-user-permission" from the security manager's
        // cache manager, while authentication info is not cached.
        realm.setCachingEnabled(true);
        realm.setAuthenticationCachingEnabled(false);
        realm.setAuthorizationCachingEnabled(true);
        realm.setAuthorizationCacheName("login-user-permission");
        return realm;
    }

    @Bean(name = "StatelessDefaultSubjectFactory")
    public StatelessDefaultSubjectFactory getStatelessDefaultSubjectFactory() {
        return new StatelessDefaultSubjectFactory();
    }

    @Bean(name = "defaultSubjectDAO")
    public DefaultSubjectDAO getDefaultSubjectDAO() {
        final DefaultSubjectDAO dao = new DefaultSubjectDAO();
        // The evaluator decides per subject whether its state may be kept in a session.
        dao.setSessionStorageEvaluator(getHybridSessionStorageEvaluator());
        return dao;
    }

    /**
     * 混合存储
     */
    @Bean(name = "hybridSessionStorageEvaluator")
    public HybridSessionStorageEvaluator getHybridSessionStorageEvaluator() {
        return new HybridSessionStorageEvaluator();
    }

    @Bean
    public ChainDefinitionSectionMetaSource getChainDefinitionSectionMetaSource() {
        return new ChainDefinitionSectionMetaSource();
    }

    /**
     * 注册自定义filter并设置url过滤规则
     */
    @Bean(name = "shiroFilter")
    @DependsOn(value = "securityManager")
    @ConditionalOnMissingBean
    public ShiroFilterFactoryBean getShiroFilterFactoryBean(final DefaultSecurityManager securityManager) {

        final ShiroFilterFactoryBean shiroFilterFactoryBean = new ShiroFilterFactoryBean();
        // Note: SecurityUtils 已在 securityManager 的创建中进行了初始化
        shiroFilterFactoryBean.setSecurityManager(securityManager);

        final StatelessAuthcFilter statelessAuthcFilter = new StatelessAuthcFilter();
        // Filters are keyed by their toString() value, which is the name chain definitions use to
        // apply them.
        shiroFilterFactoryBean.getFilters().put(statelessAuthcFilter.toString(), statelessAuthcFilter);

        final RolesOrAuthorizationFilter rolesOrAuthorizationFilter = new RolesOrAuthorizationFilter();
        shiroFilterFactoryBean.getFilters().put(rolesOrAuthorizationFilter.toString(), rolesOrAuthorizationFilter);

        // Used by authorization filters that have no unauthorized URL of their own when a
        // signed-in subject lacks access.
        shiroFilterFactoryBean.setUnauthorizedUrl("/auth/unauthorized");

        // Chain rules come from shiro.ini.urls; with none configured the chain map is empty.
        shiroFilterFactoryBean.setFilterChainDefinitionMap(getChainDefinitionSectionMetaSource().getObject());
        return shiroFilterFactoryBean;
    }

    /**
     * 管理shiro bean的生命周期
     */
    @Bean(name = "lifecycleBeanPostProcessor")
    @ConditionalOnMissingBean
    public LifecycleBeanPostProcessor getLifecycleBeanPostProcessor() {
        return new LifecycleBeanPostProcessor();
    }

    /**
     * AOP式方法级权限检查(注解方式)
     */
    @Bean(name = "defaultAdvisorAutoProxyCreator")
    @ConditionalOnMissingBean
    @DependsOn({"lifecycleBeanPostProcessor"})
    public DefaultAdvisorAutoProxyCreator getDefaultAdvisorAutoProxyCreator() {
        final DefaultAdvisorAutoProxyCreator daap = new DefaultAdvisorAutoProxyCreator();
        // Class-based proxies let annotated classes without interfaces be advised for permission
        // checks.
        daap.setProxyTargetClass(true);
        return daap;
    }

    /**
     * 自定义权限服务接口
     */
    @Bean(name = "authorizationService")
    @ConditionalOnMissingBean(AuthorizationService.class)
    public AuthorizationService getAuthorizationService() {
        return new AuthorizationServiceImpl();
    }

    /**
     * 当前登录账号上下文
     */
    @Bean(name = "loginAccountContext")
    public LoginAccountContext getLoginAccountContext() {
        return new ShiroLoginAccountContext();
    }
}
