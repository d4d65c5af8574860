package live.jialing.core.beanvalidator;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * the second validation group.
 */
public interface Second {
}
