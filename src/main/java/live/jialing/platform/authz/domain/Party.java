/*
 * Embeds an owning party into the enclosing entity's table as the single owner_party_id column.
 * Nothing else about the party is stored.
 */
package live.jialing.platform.authz.domain;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * 拥有方主体<br>
 * 主体在本程序之外管理，这里只保存其ID
 */
@Embeddable
public class Party {

    @Column(name = "owner_party_id")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
