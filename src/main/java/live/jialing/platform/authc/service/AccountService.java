/*
 * Manages Account persistence on top of BaseDomainService and AccountRepository, adding username
 * uniqueness checks and salted password hashing. add generates a fresh salt, stores it hex-encoded
 * on the account and replaces the plain password with its hash. editPassword later decodes that
 * same salt, hashes the current password to compare it, then hashes the new one for storage. edit
 * copies only the enable and expired flags onto the stored row, so usernames and passwords change
 * only through editUserName and editPassword.
 */
package live.jialing.platform.authc.service;

import java.util.Map;

import live.jialing.core.data.LinkType;
import live.jialing.core.exception.ServiceException;
import live.jialing.core.service.BaseDomainService;
import live.jialing.core.service.GeneralService;
import live.jialing.data.util.SpecificationUtil;
import live.jialing.platform.authc.domain.Account;
import live.jialing.platform.authc.repository.AccountRepository;
import live.jialing.util.general.Collections3;
import live.jialing.util.general.EncodeUtil;
import live.jialing.util.general.EncryptionUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AccountService extends BaseDomainService<Account, Long> implements GeneralService<Account, Long> {
    private static Logger logger = LoggerFactory.getLogger(AccountService.class);
    @Autowired
    private AccountRepository accountRepository;

    @Override
    public AccountRepository getRepository() {
        return accountRepository;
    }

    /**
     * Passes class, search parameters and linkType straight to SpecificationUtil to build the JPA
     * query specification.
     */
    public Specification<Account> buildSpecification(Class<Account> classz, Map<String, Object> searchParams, LinkType linkType) {
        return SpecificationUtil.buildSpecification(classz, searchParams, linkType);
    }

    @Override
    @Transactional
    public Account add(Account account) {
        // Username and password are both required; the duplicate check below looks up the exact
        // username.
        if (account == null ||
                StringUtils.isBlank(account.getUsername()) ||
                StringUtils.isBlank(account.getPassword())) {
            throw new ServiceException("参数不正确！不能新增账号");
        }
        Account db = accountRepository.findByUsername(account.getUsername());
        if (db != null) {
            throw new ServiceException("该账号已经存在");
        }
        // Each account gets its own random salt, saved as hex because editPassword uses decodeHex
        // to recover it and reproduce the hash.
        byte[] salt = EncryptionUtil.salt();
        account.setSalt(EncodeUtil.encodeHex(salt));
        account.setPassword(EncryptionUtil.encryptPassword(account.getPassword(), salt));
        return super.add(account);
    }

    @Transactional
    public void batchAdd(Iterable<Account> objs) {
        if (Collections3.isEmpty(objs)) {
            throw new NullPointerException("批量新增时传入对象为空");
        }
        // Each element goes through add, so one blank or already existing account stops the loop
        // with ServiceException.
        objs.forEach(account -> this.add(account));
    }

    @Override
    @Transactional
    public Account edit(Account account) {
        if (account == null) {
            throw new ServiceException("参数不正确！不能为空");
        }
        // The stored row is loaded, and only enable and expired are taken from the argument; any
        // other field set on the argument is ignored.
        Account db = findByPK(account.getId());
        db.setEnable(account.isEnable());
        db.setExpired(account.isExpired());
        return super.edit(db);
    }

    @Transactional
    public void batchEdit(Iterable<Account> objs) {
        if (Collections3.isEmpty(objs)) {
            throw new NullPointerException("批量修改时传入对象为空");
        }
        objs.forEach(account -> this.edit(account));
    }

    @Transactional
    public void editUserName(long accountId, String currentUserName, String newUserName) {
        // Invalid arguments are logged and ignored rather than thrown, so callers get no signal
        // that nothing changed.
        if (accountId < 1 ||
                StringUtils.isBlank(currentUserName) ||
                StringUtils.isBlank(newUserName)) {
            logger.warn("参数不正确：accountId={},currentUserName={},newUserName={}", accountId, currentUserName, newUserName);
            return;
        }
        // The new name is checked before the target account is loaded, so renaming an account to
        // its own current name also fails as already existing.
        Account account = findByUsername(newUserName);
        if (account != null) {
            throw new ServiceException("该账号已经存在");
        }
        account = findByPK(accountId);
        account.setUsername(newUserName);
        super.edit(account);
    }

    @Transactional
    public void editPassword(long accountId, String current, String password) {
        if (accountId < 1 ||
                StringUtils.isBlank(current) ||
                StringUtils.isBlank(password)) {
            // 不记录密码内容
            logger.warn("参数不正确：accountId={}", accountId);
            return;
        }
        Account account = findByPK(accountId);
        // Decoding the salt stored by add lets the current password hash to the same value it had
        // when saved.
        byte[] salt = EncodeUtil.decodeHex(account.getSalt());
        String ps = EncryptionUtil.encryptPassword(current, salt);
        // A mismatch throws Shiro's IncorrectCredentialsException, the same type the login
        // endpoint maps to code 601004.
        if (!StringUtils.equals(ps, account.getPassword())) {
            throw new IncorrectCredentialsException("当前密码错误!");
        }
        // The salt is reused rather than regenerated, so the stored salt still matches the new
        // hash.
        account.setPassword(EncryptionUtil.encryptPassword(password, salt));
        super.edit(account);
    }

    /**
     * 根据登录账号返回平台登录账号对象
     *
     * @param username
     * @return
     */
    public Account findByUsername(String username) {
        Validate.notBlank(username, "账号不能为空");
        return getRepository().findByUsername(username);
    }
}
