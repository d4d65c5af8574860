package live.jialing.platform.authc.repository;

import live.jialing.core.data.jpa.CustomJpaRepository;
import live.jialing.platform.authc.domain.Account;

/**
 * 登录账号数据访问。
 */
public interface AccountRepository extends CustomJpaRepository<Account, Long> {

  /**
   * 根据登录账号查询。
   *
   * @param username 登录账号
   * @return 匹配的账号，无则为null
   */
  Account findByUsername(String username);
}
