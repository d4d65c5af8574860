package live.jialing.core.domain;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * an entity with an id.
 */
public interface Idable<ID> {

    ID getId();

    void setId(ID id);
}
