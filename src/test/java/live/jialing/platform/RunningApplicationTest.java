/*
 * Base class for the integration tests. It boots the whole service on a random port and offers
 * helpers that log in over HTTP and store accounts, permissions and groups through the services.
 * Every test shares one context and database, so rows written by one test stay for the others, and
 * each test uses its own usernames, codes and ids.
 */
package live.jialing.platform;

import com.google.common.collect.Lists;

import java.util.Map;

import live.jialing.platform.authc.domain.Account;
import live.jialing.platform.authc.service.AccountService;
import live.jialing.platform.authz.domain.Party;
import live.jialing.platform.authz.domain.Permission;
import live.jialing.platform.authz.domain.SecurityGroup;
import live.jialing.platform.authz.service.PermissionService;
import live.jialing.platform.authz.service.SecurityGroupService;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The application as it runs: one Spring context, the Shiro filter and H2, shared by every test.
 * The test chain entries guard paths with no page behind them: a request let in answers 404, one
 * kept out is sent to the unauthorized URL (the test client follows it).
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "shiro.ini.urls[/perms/**]=authcApi, perms[\"permission:read\"]",
        "shiro.ini.urls[/roles/**]=authcApi, roles[reader]",
        "shiro.ini.urls[/roleor/**]=authcApi, roleOr[other,reader]"})
public abstract class RunningApplicationTest {

    // Bound to the random port, so the relative paths used by the tests reach the running server.
    @Autowired
    protected TestRestTemplate rest;
    @Autowired
    protected AccountService accountService;
    @Autowired
    protected PermissionService permissionService;
    @Autowired
    protected SecurityGroupService securityGroupService;

    // Posts the credentials as a form to /auth/sessions and returns the whole JSON reply. Code 0
    // means success, and failures carry codes such as 601004.
    protected Map<?, ?> login(String username, String password) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("username", username);
        form.add("password", password);
        return rest.postForObject("/auth/sessions", form, Map.class);
    }

    protected String token(String username, String password) {
        // Assumes the login succeeded and that the reply holds data.token.
        return (String) ((Map<?, ?>) login(username, password).get("data")).get("token");
    }

    protected Account addAccount(String username, String password) {
        Account account = new Account();
        account.setUsername(username);
        account.setPassword(password);
        return accountService.add(account);
    }

    protected Permission addPermission(String code) {
        Permission permission = new Permission();
        permission.setCode(code);
        return permissionService.add(permission);
    }

    // The owner party id only fills owner_party_id. When no permissions are passed, the group gets
    // an empty list.
    protected SecurityGroup addGroup(String code, long ownerPartyId, Permission... permissions) {
        SecurityGroup group = new SecurityGroup();
        group.setCode(code);
        Party owner = new Party();
        owner.setId(ownerPartyId);
        group.setOwner(owner);
        group.setPermissions(Lists.newArrayList(permissions));
        return securityGroupService.add(group);
    }
}
