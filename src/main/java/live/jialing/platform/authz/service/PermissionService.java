/*
 * Provides Permission lookups on top of the generic domain service. It gives the base class
 * PermissionRepository and a search specification, finds a permission by code, and works out an
 * account's effective permissions. For the account case it asks SecurityGroupService for the
 * account's groups, queries each group's permissions and merges them. SecurityGroupService in turn
 * calls findPermissionByCode, so the two services reference each other.
 */
package live.jialing.platform.authz.service;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import live.jialing.core.data.LinkType;
import live.jialing.core.service.BaseDomainService;
import live.jialing.core.service.GeneralService;
import live.jialing.data.util.SpecificationUtil;
import live.jialing.platform.authz.domain.Permission;
import live.jialing.platform.authz.domain.SecurityGroup;
import live.jialing.platform.authz.repository.PermissionRepository;
import live.jialing.util.general.Collections3;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

/**
 * 授权相关的Permission服务类。
 */
@Service
public class PermissionService extends BaseDomainService<Permission, Long> implements GeneralService<Permission, Long> {
  private static Logger logger = LoggerFactory.getLogger(PermissionService.class);
  @Autowired
  private PermissionRepository permissionRepository;
  @Autowired
  private SecurityGroupService securityGroupService;

  @Override
  public PermissionRepository getRepository() {
    return permissionRepository;
  }

  /**
   * The specification is always built for Permission from the search parameters, whatever class
   * argument is passed.
   */
  public Specification<Permission> buildSpecification(Class<Permission> classz, Map<String, Object> searchParams, LinkType type) {
    return SpecificationUtil.buildSpecification(Permission.class, searchParams, type);
  }

  /**
   * 根据授权代码查询授权。
   *
   * @param code 授权代码
   * @return 授权
   */
  public Permission findPermissionByCode(String code) {
    // A null, empty or whitespace-only code returns null without a query.
    if (StringUtils.isBlank(code)) {
      return null;
    }
    return permissionRepository.findPermissionByCode(code);
  }

  /**
   * 查询有效的授权列表。
   *
   * @param accountId 用户 ID
   * @return 有效授权列表
   */
  public List<Permission> findValidPermissionByAccount(long accountId) {
    if (accountId < 1) {
      return Lists.newArrayList();
    }
    List<SecurityGroup> groups = securityGroupService.findValidSecurityGroupByAccount(accountId);
    if (Collections3.isEmpty(groups)) {
      return Lists.newArrayList();
    }
    // Runs one repository query per group and collects the results here. The list holds repeats
    // when groups share a permission.
    final List<Permission> perms = Lists.newArrayList();
    groups.forEach(g -> {
      List<Permission> ps = permissionRepository.findPermissionByGroup(g.getId());
      if (Collections3.isNotEmpty(ps)) {
        perms.addAll(ps);
      }
    });
    // distinct keeps the first occurrence as judged by Permission's equals. For example, groups A
    // {p1, p2} and B {p2, p3} collect to [p1, p2, p2, p3] and return [p1, p2, p3].
    return perms.stream().distinct().collect(Collectors.toList());
  }
}
