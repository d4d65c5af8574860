/*
 * Answers authorization lookups for accounts and parties by combining the group and permission
 * services with direct queries on SecurityGroupUser grant rows. The two account methods implement
 * the core AuthorizationService contract and reduce the account's groups or permissions to their
 * codes. The other methods return raw grant rows, filtered by the party a grant is scoped to, by
 * the user, or by the party that owns the group. Bad input, meaning an id below 1 or a blank code,
 * gets an empty list without any query, and the grant methods also log a warning for it.
 */
package live.jialing.platform.authz.service;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import live.jialing.platform.authz.domain.Permission;
import live.jialing.platform.authz.domain.SecurityGroup;
import live.jialing.platform.authz.domain.SecurityGroupUser;
import live.jialing.platform.authz.repository.SecurityGroupUserRepository;
import live.jialing.util.general.Collections3;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 授权服务类。
 */
@Service
public class AuthorizationService implements live.jialing.core.auth.AuthorizationService {
  private static Logger logger = LoggerFactory.getLogger(AuthorizationService.class);
  @Resource
  private SecurityGroupUserRepository securityGroupUserRepository;
  @Resource
  private SecurityGroupService securityGroupService;
  @Resource
  private PermissionService permissionService;

  /**
   * 查询账号的有效权限代码。
   *
   * @param accountId 账号ID
   * @return 权限代码
   */
  @Override
  public List<String> findPermissionCodeByAccount(long accountId) {
    // The codes come in the order of the deduplicated permission list from PermissionService,
    // which gathers permissions across every group the account holds in any party scope.
    return permissionService.findValidPermissionByAccount(accountId).stream().map(Permission::getCode).collect(Collectors.toList());
  }

  /**
   * 查询账号的有效角色（授权组）代码。
   *
   * @param accountId 账号ID
   * @return 授权组代码
   */
  @Override
  public List<String> findRoleCodeByAccount(long accountId) {
    // Returns the codes of the groups granted to the account in any scope. Each group appears
    // once, because the service deduplicates group ids before it loads them.
    return securityGroupService.findValidSecurityGroupByAccount(accountId).stream().map(SecurityGroup::getCode).collect(Collectors.toList());
  }

  /**
   * 查询指定主体拥有的授权组集合。
   *
   * @param scopePartyId 主体ID
   * @param sgCode       SecurityGroup代码
   * @return 返回授权组
   */
  public List<SecurityGroupUser> findSecurityGroupUserByCode(long scopePartyId, String sgCode) {
    // Ids start at 1, so 0 or a negative id is treated as bad input, the same as a blank code, and
    // answered with a fresh empty list.
    if (scopePartyId < 1 || StringUtils.isBlank(sgCode)) {
      logger.warn("参数错误：scopePartyId={},sgCode={}", scopePartyId, sgCode);
      return Lists.newArrayList();
    }
    // The grants in this party's scope with this group code.
    return securityGroupUserRepository.findSecurityGroupUser(Lists.newArrayList(scopePartyId), Lists.newArrayList(sgCode));
  }

  /**
   * 查询指定主体下拥有的授权组。
   *
   * @param scopePartyId 主体 ID
   * @param userId       用户 ID
   * @return 返回SecurityGroup
   */
  public List<SecurityGroupUser> findSecurityGroupUserByUser(long scopePartyId, long userId) {
    if (scopePartyId < 1 || userId < 1) {
      logger.warn("参数错误：scopePartyId={},userId={}", scopePartyId, userId);
      return Lists.newArrayList();
    }
    // Returns the rows where this user holds a group within this party's scope. The query filters
    // on the scope party of the grant, not on the owner of the group.
    return securityGroupUserRepository.findSecurityGroupUser(scopePartyId, userId);
  }

  /**
   * 查询org授予的所有用户的SecurityGroup。
   *
   * @param ownerPartyId 目标org
   * @return 授权组的所有用户
   */
  public List<SecurityGroupUser> findSecurityGroupUserByOwner(long ownerPartyId) {
    if (ownerPartyId < 1) {
      logger.warn("参数错误：ownerPartyId={}", ownerPartyId);
      return Lists.newArrayList();
    }
    // First finds the groups owned by the party, then every grant row that points at any of them,
    // whatever scope party the grant names. For example, owned groups 4 and 7 give one IN query on
    // [4, 7].
    List<SecurityGroup> securityGroups = securityGroupService.findSecurityGroupInOrg(ownerPartyId);
    // When the party owns no groups, no grant can match, so the IN query is skipped instead of
    // running with an empty id list.
    if (Collections3.isEmpty(securityGroups)) {
      return Lists.newArrayList();
    }
    return securityGroupUserRepository.findSecurityGroupUserByRole(securityGroups.stream().map(sg -> sg.getId()).distinct().collect(Collectors.toList()));
  }

  /**
   * 查询指定org授予的用户的SecurityGroup。
   *
   * @param ownerPartyId 目标org
   * @param sgCode       SecurityGroup code
   * @return 授权组的所有用户
   */
  public List<SecurityGroupUser> findSecurityGroupUserByOwner(long ownerPartyId, String sgCode) {
    if (ownerPartyId < 1 || StringUtils.isBlank(sgCode)) {
      logger.warn("参数错误：ownerPartyId={},sgCode={}", ownerPartyId, sgCode);
      return Lists.newArrayList();
    }
    // Looks up the code only among this owner's groups. A group with the same code under another
    // party does not match, and when no group matches the result is an empty list.
    SecurityGroup sg = securityGroupService.findSecurityGroupInOrgByCode(ownerPartyId, sgCode);
    if (sg == null) {
      return Lists.newArrayList();
    }
    return securityGroupUserRepository.findSecurityGroupUserByRole(Lists.newArrayList(sg.getId()));
  }
}
