/*
 * Default AuthorizationService: both lookups ignore the account ID and return a new, empty list,
 * so no permission or role codes are found.
 */
package live.jialing.platform.authz.service;

import com.google.common.collect.Lists;

import java.util.List;

import live.jialing.core.auth.AuthorizationService;

public class AuthorizationServiceImpl implements AuthorizationService {
    @Override
    public List<String> findPermissionCodeByAccount(final long accountId) {
        return Lists.newArrayList();
    }

    public List<String> findRoleCodeByAccount(final long accountId) {
        return Lists.newArrayList();
    }
}
