/*
 * Checks login through /auth/sessions and the token filter in front of protected URLs. A good
 * login yields a token that opens /auth/accounts, and each kind of failed login has its own code.
 * Requests without a usable token are answered with 401.
 */
package live.jialing.platform.authc.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import live.jialing.platform.RunningApplicationTest;
import live.jialing.platform.authc.domain.Account;

import org.junit.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class SessionRestControllerTest extends RunningApplicationTest {

    @Test
    public void adminLogsInAndItsTokenOpensProtectedUrls() {
        Map<?, ?> result = login("admin", "admin123");
        assertEquals(0, result.get("code"));
        String token = (String) ((Map<?, ?>) result.get("data")).get("token");
        assertNotNull(token);
        // Logging in twice with the same credentials yields the same token string.
        assertEquals(token, token("admin", "admin123"));

        // Here the token travels as the token query parameter, not in a header.
        ResponseEntity<String> accounts = rest.getForEntity("/auth/accounts?token=" + token, String.class);
        assertEquals(HttpStatus.OK, accounts.getStatusCode());
        assertTrue(accounts.getBody().contains("\"username\":\"admin\""));
    }

    @Test
    public void loginFailuresCarryTheRealmsCodes() {
        Account disabled = addAccount("session-disabled", "secret");
        // The flag is set on the saved account and written back with edit.
        disabled.setEnable(false);
        accountService.edit(disabled);
        Account expired = addAccount("session-expired", "secret");
        expired.setExpired(true);
        accountService.edit(expired);

        // The codes by cause are 601001 for an unknown account, 601002 disabled, 601003 expired
        // and 601004 wrong password. These failures put their text under msg, while validation
        // errors use message.
        assertEquals(601001, login("session-nobody", "secret").get("code"));
        assertEquals(601002, login("session-disabled", "secret").get("code"));
        assertEquals(601003, login("session-expired", "secret").get("code"));
        Map<?, ?> wrongPassword = login("admin", "wrong");
        assertEquals(601004, wrongPassword.get("code"));
        assertEquals("账号/密码错误!", wrongPassword.get("msg"));
    }

    @Test
    public void blankPasswordIsRefusedWithTheValidationMessage() {
        assertEquals("密码不能为空", login("admin", " ").get("message"));
    }

    @Test
    public void tokenFilterRefusesMissingAndUnknownTokensAndPassesPreflight() {
        ResponseEntity<Map> noToken = rest.getForEntity("/auth/accounts", Map.class);
        assertEquals(HttpStatus.UNAUTHORIZED, noToken.getStatusCode());
        assertEquals(401003, noToken.getBody().get("code"));

        ResponseEntity<Map> unknown = rest.getForEntity("/auth/accounts?token=never-issued", Map.class);
        assertEquals(HttpStatus.UNAUTHORIZED, unknown.getStatusCode());
        assertEquals(401001, unknown.getBody().get("code"));

        // An OPTIONS request needs no token and is answered with 200, so CORS preflight gets
        // through the filter.
        assertEquals(HttpStatus.OK, rest.exchange("/auth/accounts", HttpMethod.OPTIONS, null, String.class).getStatusCode());
    }
}
