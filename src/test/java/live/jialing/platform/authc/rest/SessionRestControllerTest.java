package live.jialing.platform.authc.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class SessionRestControllerTest {

    @Autowired
    private TestRestTemplate rest;

    private Map<?, ?> login(String username, String password) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("username", username);
        form.add("password", password);
        return rest.postForObject("/auth/sessions", form, Map.class);
    }

    @Test
    public void adminLogsInAndItsTokenOpensProtectedUrls() {
        Map<?, ?> result = login("admin", "admin123");
        assertEquals(0, result.get("code"));
        String token = (String) ((Map<?, ?>) result.get("data")).get("token");
        assertNotNull(token);

        ResponseEntity<String> accounts = rest.getForEntity("/auth/accounts?token=" + token, String.class);
        assertEquals(HttpStatus.OK, accounts.getStatusCode());
        assertEquals(true, accounts.getBody().contains("\"username\":\"admin\""));

        ResponseEntity<Map> noToken = rest.getForEntity("/auth/accounts", Map.class);
        assertEquals(HttpStatus.UNAUTHORIZED, noToken.getStatusCode());
        assertEquals(401003, noToken.getBody().get("code"));
    }
}
