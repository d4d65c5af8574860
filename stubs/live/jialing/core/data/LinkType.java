package live.jialing.core.data;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * how search conditions are joined.
 */
public enum LinkType {
    AND, OR
}
