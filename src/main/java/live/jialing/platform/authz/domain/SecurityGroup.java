/*
 * Maps a security group, used as a role, to sys_security_group, with a code, an embedded owner
 * party id and a many-to-many permission list. This side owns the link rows, so changes to the
 * group's list decide which permissions are linked.
 */
package live.jialing.platform.authz.domain;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import live.jialing.core.domain.Idable;

/**
 * 安全组（角色）实体类<br>
 * 由主体拥有，包含一组权限
 */
@Entity
@Table(name = "sys_security_group")
@JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "id", scope = SecurityGroup.class)
public class SecurityGroup implements Idable<Long> {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The service tests read group codes back as an account's role codes, so this code acts as the
     * role name.
     */
    @Column(name = "code")
    private String code;

    /**
     * Stored inline as the owner_party_id column of this table.
     */
    @Embedded
    private Party owner;

    /**
     * Each group-permission pair is a row of sys_security_group_permission holding
     * security_group_id and permission_id.
     */
    @ManyToMany
    @JoinTable(name = "sys_security_group_permission",
            joinColumns = @JoinColumn(name = "security_group_id"),
            inverseJoinColumns = @JoinColumn(name = "permission_id"))
    private List<Permission> permissions;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Party getOwner() {
        return owner;
    }

    public void setOwner(Party owner) {
        this.owner = owner;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<Permission> permissions) {
        this.permissions = permissions;
    }
}
