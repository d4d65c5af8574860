package live.jialing.platform.authz.repository;

import java.util.List;

import live.jialing.core.data.jpa.CustomJpaRepository;
import live.jialing.platform.authz.domain.Permission;

import org.springframework.data.jpa.repository.Query;

/**
 * 授权相关的Permission数据访问。
 */
public interface PermissionRepository extends CustomJpaRepository<Permission, Long> {
  /**
   * 根据授权组查询其授权。
   *
   * @param groupId 授权组的 ID
   * @return 授权组的权限列表
   */
  @Query("select p from Permission p left join p.groups g  where g.id =?1")
  List<Permission> findPermissionByGroup(long groupId);

  /**
   * 根据代码查询授权。
   *
   * @param code 代码
   * @return 匹配的权限
   */
  Permission findPermissionByCode(String code);
}
