package live.jialing.platform.authz.repository;

import java.util.List;

import live.jialing.core.data.jpa.CustomJpaRepository;
import live.jialing.platform.authz.domain.SecurityGroup;

import org.springframework.data.jpa.repository.Query;

/**
 * 授权相关的SecurityGroup数据访问。
 */
public interface SecurityGroupRepository extends CustomJpaRepository<SecurityGroup, Long> {

  /**
   * 查询 SecurityGroup 对象，同时关联抓取 permissions 集合。
   *
   * @param id SecurityGroup ID
   * @return 返回 SecurityGroup
   */
  @Query("select sg from SecurityGroup sg left join fetch sg.permissions where sg.id = ?1")
  SecurityGroup findSecurityGroupFetchPermission(long id);

  /**
   * 查询主体所拥有的授权组。
   *
   * @param ownerPartyId 拥有方主体ID
   * @return 返回拥有方拥有的授权组
   */
  @Query("select sg from SecurityGroup sg where sg.owner.id = ?1")
  List<SecurityGroup> findSecurityGroupByParty(long ownerPartyId);

  /**
   * 查询指定party内，满足code条件的SecurityGroup。
   *
   * @param ownerPartyId party id
   * @param sgCode       code条件
   * @return 返回满足条件的SecurityGroup
   */
  @Query("select sg from SecurityGroup sg where sg.owner.id = ?1 and sg.code = ?2")
  SecurityGroup findSecurityGroupInOrgByCode(long ownerPartyId, String sgCode);
}
