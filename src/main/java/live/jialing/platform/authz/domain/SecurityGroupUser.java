/*
 * JPA entity for the table sys_security_group_user; each row links a user to a security group
 * within a scope party and stores the group's code beside its id. Validation groups split the
 * checks: First requires every linking field but not the id, and Second requires the id as well,
 * which matches the id being generated by the database on insert. JsonIdentityInfo on the id
 * property makes Jackson write repeated references to the same instance as just its id.
 */
package live.jialing.platform.authz.domain;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import live.jialing.core.beanvalidator.First;
import live.jialing.core.beanvalidator.Second;
import live.jialing.core.domain.Idable;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 安全组和Account关系实体类<br>
 *
 */
@Entity
@Table(name = "sys_security_group_user")
@JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "id", scope = SecurityGroupUser.class)
public class SecurityGroupUser implements Idable<Long> {
    /**
     * Identity generation leaves the id null until the row is inserted, which is why only group
     * Second requires it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @NotNull(message = "ID不能为空", groups = Second.class)
    private Long id;

    /**
     * A plain Long column, not a JPA relation, so nothing here checks that the referenced party
     * exists.
     */
    @Column(name = "scope_party_id")
    @NotNull(message = "作用域范围不能为空", groups = {First.class, Second.class})
    private Long scopePartyId;//作用域范围

    @Column(name = "security_group_id")
    @NotNull(message = "角色id不能为空", groups = {First.class, Second.class})
    private Long securityGroupId;

    /**
     * Stored beside securityGroupId; nothing in this class checks that the code and the id refer
     * to the same group.
     */
    @Column(name = "security_group_code")
    @NotBlank(message = "角色编码不能为空", groups = {First.class, Second.class})
    private String securityGroupCode;

    @Column(name = "user_id")
    @NotNull(message = "用户id不能为空", groups = {First.class, Second.class})
    private Long userId;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getScopePartyId() {
        return scopePartyId;
    }

    public void setScopePartyId(Long scopePartyId) {
        this.scopePartyId = scopePartyId;
    }

    public Long getSecurityGroupId() {
        return securityGroupId;
    }

    public void setSecurityGroupId(Long securityGroupId) {
        this.securityGroupId = securityGroupId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getSecurityGroupCode() {
        return securityGroupCode;
    }

    public void setSecurityGroupCode(String securityGroupCode) {
        this.securityGroupCode = securityGroupCode;
    }
}
