package live.jialing.util.general;

import java.util.Map;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * emptiness checks for collections and maps.
 */
public abstract class Collections3 {

    public static boolean isEmpty(Iterable<?> iterable) {
        return iterable == null || !iterable.iterator().hasNext();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Iterable<?> iterable) {
        return !isEmpty(iterable);
    }
}
