package live.jialing.platform.shiro;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.Lists;

import live.jialing.platform.RunningApplicationTest;
import live.jialing.platform.authc.domain.Account;
import live.jialing.platform.authz.domain.SecurityGroup;

import org.apache.shiro.config.Ini;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpStatus;

/**
 * The perms, roles and roleOr rules of the test chain entries, for an account granted the group
 * "reader" with the permission "permission:read", and for admin, who has neither. A refused
 * request is sent on to the unauthorized URL, which answers 401 to a request without a token.
 */
public class ChainRulesTest extends RunningApplicationTest {

    @Autowired
    private ApplicationContext context;

    private String readerToken;
    private String adminToken;

    @Before
    public void grantReader() {
        // The context is shared, so the account and the group are made once, by whichever test
        // runs first.
        Account reader = accountService.findByUsername("chain-reader");
        if (reader == null) {
            reader = addAccount("chain-reader", "secret");
            // The group code is the role named in roles and roleOr, and the permission code is the
            // perms value.
            SecurityGroup group = addGroup("reader", 1L, addPermission("permission:read"));
            // Owner and grant scope are both 1.
            securityGroupService.setupUsers(group.getId(), 1L, Lists.newArrayList(reader.getId()));
        }
        readerToken = token("chain-reader", "secret");
        adminToken = token("admin", "admin123");
    }

    private HttpStatus status(String path, String token) {
        return rest.getForEntity(path + "?token=" + token, String.class).getStatusCode();
    }

    @Test
    public void permsRuleLetsInOnlyAnAccountWithThePermission() {
        assertEquals(HttpStatus.NOT_FOUND, status("/perms/page", readerToken));
        // admin holds neither the group nor the permission, so its refused request ends at the
        // unauthorized URL with 401.
        assertEquals(HttpStatus.UNAUTHORIZED, status("/perms/page", adminToken));
    }

    @Test
    public void rolesRulesLetInOnlyAnAccountInTheGroup() {
        assertEquals(HttpStatus.NOT_FOUND, status("/roles/page", readerToken));
        assertEquals(HttpStatus.UNAUTHORIZED, status("/roles/page", adminToken));
        assertEquals(HttpStatus.NOT_FOUND, status("/roleor/page", readerToken));
        assertEquals(HttpStatus.UNAUTHORIZED, status("/roleor/page", adminToken));
    }

    @Test
    public void chainSectionIsFoundByItsType() {
        // The chain entries from the test properties reach the single Ini.Section bean unchanged.
        assertEquals("authcApi, roles[reader]", context.getBean(Ini.Section.class).get("/roles/**"));
    }
}
