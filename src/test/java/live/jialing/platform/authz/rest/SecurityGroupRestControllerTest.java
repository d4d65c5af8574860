/*
 * Creates a permission and a group over REST with the admin's token in the Authorization header,
 * then reads the group's permissions back. The group names its permissions by id only, and the
 * listing must equal the permission JSON returned on creation. An unknown group id yields an empty
 * list rather than an error.
 */
package live.jialing.platform.authz.rest;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import live.jialing.platform.RunningApplicationTest;

import org.junit.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;

public class SecurityGroupRestControllerTest extends RunningApplicationTest {

    @Test
    public void groupCreatedWithPermissionIdsListsThemAndAnUnknownGroupListsNone() {
        String token = token("admin", "admin123");
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", token);
        Map<?, ?> permission = rest.postForObject("/auth/permissions", new HttpEntity<>(ImmutableMap.of("code", "rest:read"), headers), Map.class);
        Map<String, Object> group = ImmutableMap.of("code", "rest-group", "owner", ImmutableMap.of("id", 400),
                "permissions", Lists.newArrayList(ImmutableMap.of("id", permission.get("id"))));
        Map<?, ?> created = rest.postForObject("/auth/groups", new HttpEntity<>(group, headers), Map.class);

        // The listing is read with the token as a query parameter instead of the header.
        List<?> permissions = rest.getForObject("/auth/groups/" + created.get("id") + "/permission?token=" + token, List.class);
        assertEquals(Lists.newArrayList(permission), permissions);
        assertEquals(0, rest.getForObject("/auth/groups/99999/permission?token=" + token, List.class).size());
    }
}
