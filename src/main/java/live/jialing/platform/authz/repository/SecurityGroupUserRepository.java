package live.jialing.platform.authz.repository;

import java.util.List;

import live.jialing.core.data.jpa.CustomJpaRepository;
import live.jialing.platform.authz.domain.SecurityGroupUser;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * 授权相关的SecurityGroupUser数据访问。
 */
public interface SecurityGroupUserRepository extends CustomJpaRepository<SecurityGroupUser, Long> {

  /**
   * 删除指定主体范围内指定用户的SecurityGroup。
   *
   * @param sgId         SecurityGroup ID
   * @param scopePartyId 主体ID
   * @param userId       用户ID
   */
  @Modifying(clearAutomatically = true)
  @Query("delete from SecurityGroupUser sgu where sgu.securityGroupId = ?1 and sgu.scopePartyId = ?2 and sgu.userId = ?3")
  void remove(long sgId, long scopePartyId, long userId);

  /**
   * 按授权组ID和授权组代码查询SecurityGroupUser。
   *
   * @param sgId   SecurityGroup  ID
   * @param sgCode SecurityGroup Code
   * @return 返回SecurityGroupUser
   */
  @Query("select sgu from SecurityGroupUser sgu where sgu.securityGroupId = ?1 and sgu.securityGroupCode = ?2")
  List<SecurityGroupUser> findSecurityGroupUser(long sgId, String sgCode);

  /**
   * 查询指定主体的指定用户下的SecurityGroup。
   *
   * @param scopePartyId 主体ID
   * @param userId       用户ID
   * @return 返回SecurityGroup
   */
  @Query("select sgu from SecurityGroupUser sgu where sgu.scopePartyId = ?1  and sgu.userId = ?2")
  List<SecurityGroupUser> findSecurityGroupUser(long scopePartyId, long userId);

  /**
   * 查询指定用户拥有的授权组（存在于所有主体范围内）。
   *
   * @param userId 用户 ID
   * @return 返回拥有的 Role
   */
  @Query("select sgu from SecurityGroupUser sgu where sgu.userId = ?1")
  List<SecurityGroupUser> findSecurityGroupUser(long userId);

  /**
   * 按主体范围查询SecurityGroup。
   *
   * @param scopePartyId 主体ID
   * @return 返回SecurityGroup
   */
  @Query("select sgu from SecurityGroupUser sgu where sgu.scopePartyId in ?1")
  List<SecurityGroupUser> findSecurityGroupUser(List<Long> scopePartyId);

  /**
   * 在指定主体范围内查询满足指定授权组代码的SecurityGroup。
   *
   * @param scopePartyId 主体ID
   * @param sgCodes      SecurityGroup 代码
   * @return 返回SecurityGroup
   */
  @Query("select sgu from SecurityGroupUser sgu where sgu.scopePartyId in ?1  and sgu.securityGroupCode in ?2")
  List<SecurityGroupUser> findSecurityGroupUser(List<Long> scopePartyId, List<String> sgCodes);

  /**
   * 根据SecurityGroup查询SecurityGroupUser。
   *
   * @param sgIds securityGroup
   * @return 返回 SecurityGroupUser
   */
  @Query("select sgu from SecurityGroupUser sgu where sgu.securityGroupId in ?1")
  List<SecurityGroupUser> findSecurityGroupUserByRole(List<Long> sgIds);
}
