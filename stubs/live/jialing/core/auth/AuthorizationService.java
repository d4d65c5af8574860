package live.jialing.core.auth;

import java.util.List;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * the permission and role codes of an account.
 */
public interface AuthorizationService {

    List<String> findPermissionCodeByAccount(long accountId);

    List<String> findRoleCodeByAccount(long accountId);
}
