/*
 * Each test uses its own owner party ids and its own second-argument ids (600 to 603), so tests do
 * not see each other's rows in the shared database. Results are compared as lists, which relies on
 * Permission equality by id and, for grants, on sorting the user ids first.
 */
package live.jialing.platform.authz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolationException;

import live.jialing.platform.RunningApplicationTest;
import live.jialing.platform.authz.domain.Permission;
import live.jialing.platform.authz.domain.SecurityGroup;
import live.jialing.platform.authz.domain.SecurityGroupUser;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Groups, their permissions and their grants to users, through the three authz services. User ids
 * here are far above the test accounts' ids, so no account gains these groups.
 */
public class SecurityGroupServiceTest extends RunningApplicationTest {

    @Autowired
    private AuthorizationService authorizationService;

    /**
     * Sorts the granted user ids so the assertions do not depend on storage order.
     */
    private static List<Long> userIds(List<SecurityGroupUser> grants) {
        return grants.stream().map(SecurityGroupUser::getUserId).sorted().collect(Collectors.toList());
    }

    @Test
    public void grantsAreSetUpFoundByUserCodeAndOwnerAndRemoved() {
        SecurityGroup group = addGroup("grant-group", 500L);
        // User 5001 is listed twice but must be granted only once, as the lookups below check. The
        // later lookups by user and by code use the id 600, while the lookups by owner use the
        // group's owner party, 500.
        securityGroupService.setupUsers(group.getId(), 600L, Lists.newArrayList(5001L, 5002L, 5001L));

        List<SecurityGroupUser> byUser = authorizationService.findSecurityGroupUserByUser(600L, 5001L);
        assertEquals(1, byUser.size());
        assertEquals("grant-group", byUser.get(0).getSecurityGroupCode());
        assertEquals(Lists.newArrayList(5001L, 5002L), userIds(authorizationService.findSecurityGroupUserByCode(600L, "grant-group")));
        assertEquals(Lists.newArrayList(5001L, 5002L), userIds(authorizationService.findSecurityGroupUserByOwner(500L)));
        assertEquals(Lists.newArrayList(5001L, 5002L), userIds(authorizationService.findSecurityGroupUserByOwner(500L, "grant-group")));
        assertEquals(group.getId(), securityGroupService.findSecurityGroupInOrgByCode(500L, "grant-group").getId());
        assertEquals(1, securityGroupService.findSecurityGroupInOrg(500L).size());
        // With 600 the group is found for user 5002 and with 601 nothing is, so that first
        // argument filters which grants count.
        assertEquals(group.getId(), securityGroupService.findValidSecurityGroupByAccount(600L, 5002L).get(0).getId());
        assertTrue(securityGroupService.findValidSecurityGroupByAccount(601L, 5002L).isEmpty());

        // Removing 5001 leaves the grant for 5002 in place.
        securityGroupService.removeUsers(group.getId(), 600L, Lists.newArrayList(5001L));
        assertTrue(authorizationService.findSecurityGroupUserByUser(600L, 5001L).isEmpty());
        assertEquals(Lists.newArrayList(5002L), userIds(authorizationService.findSecurityGroupUserByCode(600L, "grant-group")));
    }

    @Test
    public void assignedPermissionsReplaceTheGroupsAndAnInvalidOneChangesNothing() {
        Permission first = addPermission("assign:first");
        Permission second = addPermission("assign:second");
        SecurityGroup group = addGroup("assign-group", 501L, first);

        // Assigning replaces the list: the group starts with first and afterwards holds only
        // second.
        securityGroupService.assignPermissions(group.getId(), Lists.newArrayList(second));
        assertEquals(Lists.newArrayList(second), securityGroupService.findPermissionByGroup(group.getId()));
        // A code given twice still yields one permission.
        securityGroupService.assignPermissionsByCode(group.getId(), Lists.newArrayList("assign:first", "assign:first"));
        assertEquals(Lists.newArrayList(first), securityGroupService.findPermissionByGroup(group.getId()));

        Permission unsaved = new Permission();
        unsaved.setCode("assign:unsaved");
        try {
            // second is valid but unsaved has no id, so the call is refused with a validation
            // error. The group keeps only first, so not even second is assigned.
            securityGroupService.assignPermissions(group.getId(), Lists.newArrayList(second, unsaved));
            fail("a permission without id is refused");
        } catch (ConstraintViolationException expected) {
            assertEquals(Lists.newArrayList(first), securityGroupService.findPermissionByGroup(group.getId()));
        }
    }

    @Test
    public void accountsPermissionsAndRolesMergeOverItsGroups() {
        Permission read = addPermission("merge:read");
        Permission shared = addPermission("merge:shared");
        Permission write = addPermission("merge:write");
        // Both groups hold shared, and user 5003 is granted both groups, under 602 and 603.
        SecurityGroup readers = addGroup("merge-readers", 502L, read, shared);
        SecurityGroup writers = addGroup("merge-writers", 502L, shared, write);
        securityGroupService.setupUsers(readers.getId(), 602L, Lists.newArrayList(5003L));
        securityGroupService.setupUsers(writers.getId(), 603L, Lists.newArrayList(5003L));

        // The merged result holds shared once and keeps the order read, shared, write. The
        // permission codes and role names follow the same order.
        assertEquals(Lists.newArrayList(read, shared, write), permissionService.findValidPermissionByAccount(5003L));
        assertEquals(Lists.newArrayList("merge:read", "merge:shared", "merge:write"), authorizationService.findPermissionCodeByAccount(5003L));
        assertEquals(Lists.newArrayList("merge-readers", "merge-writers"), authorizationService.findRoleCodeByAccount(5003L));
        // Equal by id to the permission created above.
        assertEquals(shared, permissionService.findPermissionByCode("merge:shared"));
    }
}
