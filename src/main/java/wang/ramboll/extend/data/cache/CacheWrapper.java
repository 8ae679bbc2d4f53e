package wang.ramboll.extend.data.cache;

/**
 * 缓存包装器
 */
public interface CacheWrapper {

    /**
     * 读取缓存，不存在时返回null
     */
    Object get(String key) throws Exception;

    /**
     * 写入缓存，expire为秒数，0为永不过期
     */
    void set(String key, int expire, Object value) throws Exception;
}
