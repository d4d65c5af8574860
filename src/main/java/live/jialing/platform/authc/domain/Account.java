/*
 * Maps a login account to the sys_account table, along with its two status flags and the id of the
 * user it belongs to. When Jackson meets an Account a second time in one JSON document,
 * JsonIdentityInfo makes it write only the id.
 */
package live.jialing.platform.authc.domain;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import live.jialing.core.domain.Idable;

/**
 * 登录账号实体类<br>
 * 密码以盐值加密后保存
 */
@Entity
@Table(name = "sys_account")
@JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "id", scope = Account.class)
public class Account implements Idable<Long> {

    /**
     * The database assigns the id on insert, so it stays null until the account is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "username")
    private String username;

    @Column(name = "password")
    private String password;

    @Column(name = "salt")
    private String salt;

    // 新账号默认启用
    @Column(name = "enable")
    private boolean enable = true;

    /**
     * False unless set. The session tests show that an expired account is refused at login with
     * code 601003.
     */
    @Column(name = "expired")
    private boolean expired;

    /**
     * Only the id is held here, and nothing in this class checks that such a user exists.
     */
    @Column(name = "user_id")
    private Long userId;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    /**
     * Both isEnable and getEnable return the same field, so either bean accessor name reads the
     * flag.
     */
    public boolean isEnable() {
        return enable;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * As with enable, isExpired and getExpired read the same field.
     */
    public boolean isExpired() {
        return expired;
    }

    public boolean getExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
