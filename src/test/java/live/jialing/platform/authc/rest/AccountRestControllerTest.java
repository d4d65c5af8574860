/*
 * Exercises the account REST endpoints as a client would. Accounts are created with the admin's
 * token in the Authorization header and listed with the token as a query parameter, and a password
 * is changed with the account's own token. Outcomes are read from the JSON reply's code and
 * message fields.
 */
package live.jialing.platform.authc.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import live.jialing.platform.RunningApplicationTest;

import org.junit.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class AccountRestControllerTest extends RunningApplicationTest {

    /**
     * Logs in as admin again on every call and sends the username and password as a JSON body.
     */
    private ResponseEntity<Map> create(String username, String password) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", token("admin", "admin123"));
        HttpEntity<Map<String, String>> body = new HttpEntity<>(ImmutableMap.of("username", username, "password", password), headers);
        return rest.postForEntity("/auth/accounts", body, Map.class);
    }

    private ResponseEntity<Map> changePassword(String token, String current, String password) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("current", current);
        form.add("password", password);
        // The token goes in the query string and the passwords go in the form body of a PUT.
        return rest.exchange("/auth/accounts/password?token=" + token, HttpMethod.PUT, new HttpEntity<>(form, new HttpHeaders()), Map.class);
    }

    @Test
    public void createdAccountIsListedAndLogsIn() {
        ResponseEntity<Map> created = create("rest-carol", "secret");
        assertEquals(HttpStatus.OK, created.getStatusCode());
        assertEquals(true, created.getBody().get("enable"));
        assertEquals(0, login("rest-carol", "secret").get("code"));

        String listed = rest.getForObject("/auth/accounts?search_username=rest-carol&token=" + token("admin", "admin123"), String.class);
        // The search must return a JSON array holding only rest-carol, so the text may not contain
        // admin anywhere.
        assertTrue(listed.startsWith("[{") && listed.contains("\"username\":\"rest-carol\"") && !listed.contains("admin"));
    }

    @Test
    public void duplicateOrBlankAccountIsRefusedWithTheServicesMessage() {
        assertEquals("该账号已经存在", create("admin", "secret").getBody().get("message"));
        // A password of a single space counts as blank.
        assertEquals("参数不正确！不能新增账号", create("rest-blank", " ").getBody().get("message"));
    }

    @Test
    public void loggedInAccountChangesItsPassword() {
        addAccount("rest-dave", "old-secret");
        String token = token("rest-dave", "old-secret");

        assertEquals("当前密码错误!", changePassword(token, "wrong", "new-secret").getBody().get("message"));
        assertEquals("当前密码不能为空", changePassword(token, " ", "new-secret").getBody().get("message"));
        assertEquals(HttpStatus.OK, changePassword(token, "old-secret", "new-secret").getStatusCode());

        // 601004 is the wrong-password code, so the old password stops working once the change
        // succeeds.
        assertEquals(601004, login("rest-dave", "old-secret").get("code"));
        assertEquals(0, login("rest-dave", "new-secret").get("code"));
    }
}
