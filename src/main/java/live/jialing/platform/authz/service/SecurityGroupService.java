/*
 * Manages security groups: the permissions a group carries, the users who hold it within a party
 * scope, and the groups a user or owning party has. Grants are SecurityGroupUser rows holding the
 * group id, its code, the scope party and the user. setupUsers writes them and removeUsers deletes
 * them, while the read methods reduce them to distinct group ids and load those groups.
 * Permissions live on the group itself, and the assign methods replace them as a whole inside a
 * transaction. Input that fails the id or emptiness checks is ignored, or answered with an empty
 * list or null.
 */
package live.jialing.platform.authz.service;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Validator;

import live.jialing.core.beanvalidator.BeanValidators;
import live.jialing.core.beanvalidator.Second;
import live.jialing.core.data.LinkType;
import live.jialing.core.service.BaseDomainService;
import live.jialing.core.service.GeneralService;
import live.jialing.data.util.SpecificationUtil;
import live.jialing.platform.authz.domain.Permission;
import live.jialing.platform.authz.domain.SecurityGroup;
import live.jialing.platform.authz.domain.SecurityGroupUser;
import live.jialing.platform.authz.repository.SecurityGroupRepository;
import live.jialing.platform.authz.repository.SecurityGroupUserRepository;
import live.jialing.util.general.Collections3;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 授权相关的SecurityGroup服务类。
 */
@Service
public class SecurityGroupService extends BaseDomainService<SecurityGroup, Long> implements GeneralService<SecurityGroup, Long> {
  private static Logger logger = LoggerFactory.getLogger(SecurityGroupService.class);
  @Autowired
  private SecurityGroupRepository securityGroupRepository;
  @Autowired
  private PermissionService permissionService;
  @Autowired
  private Validator validator;
  @Resource
  private SecurityGroupUserRepository securityGroupUserRepository;

  @Override
  public SecurityGroupRepository getRepository() {
    return securityGroupRepository;
  }

  /**
   * Always builds the specification for SecurityGroup, whatever class argument is passed.
   */
  public Specification<SecurityGroup> buildSpecification(Class<SecurityGroup> classz, Map<String, Object> searchParams, LinkType type) {
    return SpecificationUtil.buildSpecification(SecurityGroup.class, searchParams, type);
  }

  /**
   * 授予指定SecurityGroup以权限列表的方式。
   *
   * @param sgId  目标SecurityGroup ID
   * @param perms 准备授予的权限列表，替换原有权限集合
   */
  @Transactional
  public void assignPermissions(long sgId, List<Permission> perms) {
    // An empty permission list returns without any change, so this method never clears a group's
    // existing permissions.
    if (sgId < 1 || Collections3.isEmpty(perms)) {
      return;
    }
    // Validates every permission against the Second group before the group is loaded or changed.
    perms.forEach(p -> BeanValidators.validateWithException(validator, p, Second.class));
    SecurityGroup group = findByPK(sgId);
    // The given list replaces the group's whole permission collection, so any permission left out
    // is no longer linked to the group.
    group.setPermissions(perms);
    this.edit(group);
  }

  /**
   * 授予指定SecurityGroup以权限代码的方式。
   *
   * @param sgId      目标SecurityGroup ID
   * @param permCodes 准备授予的权限列表，替换原有权限集合
   */
  @Transactional
  public void assignPermissionsByCode(long sgId, List<String> permCodes) {
    if (sgId < 1 || Collections3.isEmpty(permCodes)) {
      return;
    }
    // Duplicate codes are dropped first. An unknown or blank code maps to null and is left out.
    List<Permission> perms = permCodes.stream().distinct().map(code -> permissionService.findPermissionByCode(code)).filter(Objects::nonNull).collect(Collectors.toList());
    // If no code resolves, perms is empty and the group's permissions are replaced by an empty
    // list. assignPermissions behaves differently: it returns early on empty input.
    SecurityGroup group = findByPK(sgId);
    group.setPermissions(perms);
    this.edit(group);
  }

  /**
   * 设置授权组的用户。
   *
   * @param sgId         授权组ID
   * @param scopePartyId 主体ID
   * @param userIds      要设置的用户ID集合
   */
  @Transactional
  public void setupUsers(long sgId, long scopePartyId, List<Long> userIds) {
    if (sgId < 1 || scopePartyId < 1 || Collections3.isEmpty(userIds)) {
      logger.warn("参数错误！");
      return;
    }
    SecurityGroup group = findByPK(sgId);
    // Each distinct user id yields one new grant row. For example, [5, 5, 9] gives two rows.
    List<SecurityGroupUser> list = userIds.stream().distinct().map(uid -> {
      SecurityGroupUser securityGroupUser = new SecurityGroupUser();
      // The group's code goes on each row, for the code-based grant queries.
      securityGroupUser.setScopePartyId(scopePartyId);
      securityGroupUser.setSecurityGroupId(sgId);
      securityGroupUser.setSecurityGroupCode(group.getCode());
      securityGroupUser.setUserId(uid);
      return securityGroupUser;
    }).collect(Collectors.toList());
    // Saves all the rows in one call inside this method's transaction.
    securityGroupUserRepository.save(list);
  }

  /**
   * 移除授权组的用户。
   *
   * @param sgId         授权组 ID
   * @param scopePartyId 主体ID
   * @param userIds      要移除的用户ID集合
   */
  @Transactional
  public void removeUsers(long sgId, long scopePartyId, List<Long> userIds) {
    if (sgId < 1 || scopePartyId < 1 || Collections3.isEmpty(userIds)) {
      logger.warn("参数错误！");
      return;
    }
    // Runs one delete query per distinct user. The repository clears the persistence context after
    // each delete, so entities loaded earlier in the transaction become detached.
    userIds.stream().distinct().forEach(uid -> securityGroupUserRepository.remove(sgId, scopePartyId, uid));
  }

  /**
   * 查询主体拥有的授权组。
   *
   * @param ownerPartyId 拥有方主体ID
   * @return 拥有方拥有的授权组集合
   */
  public List<SecurityGroup> findSecurityGroupInOrg(long ownerPartyId) {
    if (ownerPartyId < 1) {
      return Lists.newArrayList();
    }
    // Matches groups by their owner party, not by the scope of any grant.
    return securityGroupRepository.findSecurityGroupByParty(ownerPartyId);
  }

  /**
   * 查询指定party内，满足code条件的SecurityGroup。
   *
   * @param ownerPartyId party id
   * @param sgCode       code条件
   * @return 返回满足条件的SecurityGroup
   */
  public SecurityGroup findSecurityGroupInOrgByCode(long ownerPartyId, String sgCode) {
    if (ownerPartyId < 1 || StringUtils.isBlank(sgCode)) {
      return null;
    }
    return securityGroupRepository.findSecurityGroupInOrgByCode(ownerPartyId, sgCode);
  }

  /**
   * 查询用户的有效授权组（任意主体，无主体限制）。
   *
   * @param userId 用户ID
   * @return 用户的有效授权组列表
   */
  public List<SecurityGroup> findValidSecurityGroupByAccount(long userId) {
    if (userId < 1) {
      return Lists.newArrayList();
    }
    // Reads grant rows from every scope. For example, group 3 granted in parties 10 and 20 gives
    // two rows but only one id.
    List<SecurityGroupUser> securityGroupUserList = securityGroupUserRepository.findSecurityGroupUser(userId);
    if (Collections3.isEmpty(securityGroupUserList)) {
      return Lists.newArrayList();
    }
    // findAll on the distinct id list loads each group once.
    return this.getRepository().findAll(securityGroupUserList.stream().map(sgu -> sgu.getSecurityGroupId()).distinct().collect(Collectors.toList()));
  }


  /**
   * 查询用户在指定主体范围内的有效授权组。
   *
   * @param ownerPartyId 主体ID
   * @param userId       用户ID
   * @return 用户的有效授权组列表
   */
  public List<SecurityGroup> findValidSecurityGroupByAccount(long ownerPartyId, long userId) {
    if (ownerPartyId < 1 || userId < 1) {
      return Lists.newArrayList();
    }
    // Matches the id against the scope party of each grant, so a group the user holds only in
    // another party is not returned.
    List<SecurityGroupUser> securityGroupUserList = securityGroupUserRepository.findSecurityGroupUser(ownerPartyId, userId);
    if (Collections3.isEmpty(securityGroupUserList)) {
      return Lists.newArrayList();
    }
    return this.getRepository().findAll(securityGroupUserList.stream().map(sgu -> sgu.getSecurityGroupId()).distinct().collect(Collectors.toList()));
  }

  /**
   * 查询指定授权组的权限。
   *
   * @param sgId 授权组 ID
   * @return 授权组的权限
   */
  public List<Permission> findPermissionByGroup(long sgId) {
    if (sgId < 1) {
      return Lists.newArrayList();
    }
    // The fetch join loads the permissions with the group in one query. When no group has this id
    // the result is null, which the next check turns into an empty list.
    SecurityGroup group = securityGroupRepository.findSecurityGroupFetchPermission(sgId);
    if (Objects.isNull(group)) {
      return Lists.newArrayList();
    }
    return group.getPermissions();
  }

  /**
   * 查询SecurityGroup对象，同时关联抓取permissions集合。
   *
   * @param sgId SecurityGroup ID
   * @return 返回SecurityGroup
   */
  public SecurityGroup findSecurityGroupFetchPermission(long sgId) {
    // Runs with no id check, unlike findPermissionByGroup, and returns null when no group has this
    // id.
    return securityGroupRepository.findSecurityGroupFetchPermission(sgId);
  }
}
