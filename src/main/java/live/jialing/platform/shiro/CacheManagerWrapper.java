/*
 * Adapts Spring's CacheManager to Shiro's cache interfaces. Each getCache call returns a new
 * wrapper over the Spring cache of the same name. Reads unwrap Spring's ValueWrapper, writes and
 * removals return the prior value by reading it first, and listing operations are refused.
 */
package live.jialing.platform.shiro;

import java.util.Collection;
import java.util.Set;

import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheException;
import org.apache.shiro.cache.CacheManager;

/**
 * 包装Spring的CacheManager，供Shiro使用<br>
 * Shiro的缓存读写同名的Spring缓存
 */
public class CacheManagerWrapper implements CacheManager {

    /**
     * Must be set before getCache is called, or getCache throws NullPointerException.
     */
    private org.springframework.cache.CacheManager cacheManager;

    public void setCacheManager(final org.springframework.cache.CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public <K, V> Cache<K, V> getCache(final String name) throws CacheException {
        return new SpringCacheWrapper<>(cacheManager.getCache(name));
    }

    static class SpringCacheWrapper<K, V> implements Cache<K, V> {

        private final org.springframework.cache.Cache springCache;

        SpringCacheWrapper(final org.springframework.cache.Cache springCache) {
            this.springCache = springCache;
        }

        @Override
        @SuppressWarnings("unchecked")
        public V get(final K key) throws CacheException {
            final org.springframework.cache.Cache.ValueWrapper value = springCache.get(key);
            // An absent key and a key stored with a null value both return null.
            return value == null ? null : (V) value.get();
        }

        @Override
        public V put(final K key, final V value) throws CacheException {
            // Shiro's put returns the old value and Spring's put does not, so the old value is
            // fetched by a separate lookup before the write.
            final V previous = get(key);
            springCache.put(key, value);
            return previous;
        }

        @Override
        public V remove(final K key) throws CacheException {
            final V previous = get(key);
            springCache.evict(key);
            return previous;
        }

        @Override
        public void clear() throws CacheException {
            springCache.clear();
        }

        /**
         * Spring的缓存不能列出其内容
         */
        @Override
        public int size() {
            // Any Shiro code that calls size, keys or values gets UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        @Override
        public Set<K> keys() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Collection<V> values() {
            throw new UnsupportedOperationException();
        }
    }
}
