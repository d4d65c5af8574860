/*
 * Maps a permission code to sys_permission. Security groups link to permissions through their own
 * join table. Equality rests on the database id, so separately loaded copies of one row compare
 * equal.
 */
package live.jialing.platform.authz.domain;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import live.jialing.core.beanvalidator.First;
import live.jialing.core.beanvalidator.Second;
import live.jialing.core.domain.Idable;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 权限实体类<br>
 * 同一ID的权限视为相等
 */
@Entity
@Table(name = "sys_permission")
@JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "id", scope = Permission.class)
public class Permission implements Idable<Long> {

    /**
     * The id is required only under the Second validation group, so a Permission validated that
     * way must already be saved. The First group checks just the code.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @NotNull(message = "ID不能为空", groups = Second.class)
    private Long id;

    @Column(name = "code")
    @NotBlank(message = "权限编码不能为空", groups = {First.class, Second.class})
    private String code;

    /**
     * This is the inverse side of SecurityGroup.permissions, so link rows are written from the
     * group's list. JsonIgnore stops JSON from looping from group to permission and back.
     */
    @ManyToMany(mappedBy = "permissions")
    @JsonIgnore
    private List<SecurityGroup> groups;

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

    @Override
    public boolean equals(Object o) {
        // Only a non-null id can match, so an unsaved permission equals nothing. Its hash is then
        // Objects.hashCode(null), which is 0.
        return o instanceof Permission && id != null && id.equals(((Permission) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
