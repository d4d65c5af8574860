/*
 * Supplies Shiro's URL filter-chain definitions as an Ini "urls" section built from the map Spring
 * Boot binds under shiro.ini.urls. Each getObject call builds a new section and copies the map
 * into it when the map is non-empty; otherwise the section stays empty.
 */
package live.jialing.platform.shiro;

import java.util.Map;

import live.jialing.util.general.Collections3;

import org.apache.shiro.config.Ini;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "shiro.ini")
public class ChainDefinitionSectionMetaSource implements FactoryBean<Ini.Section> {

    private Map<String, String> urls;

    /**
     * Patterns with a {0} placeholder for building filter expressions; the perms form wraps its
     * value in double quotes, the role forms do not.
     */
    public static final String PERMISSION_STRING_PERMS = "perms[\"{0}\"]";//表示权限需同时满足
    public static final String PERMISSION_STRING_ROLES = "roles[{0}]";//表示角色需同时满足
    public static final String PERMISSION_STRING_ROLEOR = "roleOr[{0}]";//表示角色满足一个就可以

    public Map<String, String> getUrls() {
        return urls;
    }

    public void setUrls(final Map<String, String> urls) {
        this.urls = urls;
    }

    @Override
    public Ini.Section getObject() throws BeansException {
        final Ini ini = new Ini();
        final Ini.Section urlsSection = ini.addSection("urls");

        // 使用配置中的url过滤规则
        if (!Collections3.isEmpty(getUrls())) {
            urlsSection.putAll(getUrls());
        }

        return urlsSection;
    }

    @Override
    public Class<?> getObjectType() {
        return Ini.Section.class;
    }

    @Override
    public boolean isSingleton() {
        // Not a singleton, so each request to the container for the section runs getObject again.
        return false;
    }
}
