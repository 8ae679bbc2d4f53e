/*
 * Stores cache entries in Redis through a JedisPool, borrowing one connection per call and giving
 * it back through try-with-resources. Keys are sent as UTF-8 bytes and values as Java-serialized
 * bytes.
 */
package wang.ramboll.extend.data.cache;

import java.nio.charset.StandardCharsets;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.springframework.util.SerializationUtils;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.Protocol;

/**
 * Redis缓存包装器，值以Java序列化字节存储
 */
public class DefaultRedisCacheWrapper implements CacheWrapper {

    private final JedisPool jedisPool;

    public DefaultRedisCacheWrapper(String host, int port, String password, int database,
            GenericObjectPoolConfig<Jedis> poolConfig) {
        // Connection and socket timeouts use Protocol.DEFAULT_TIMEOUT, and database picks the
        // Redis logical database index.
        this.jedisPool = new JedisPool(poolConfig, host, port, Protocol.DEFAULT_TIMEOUT, password, database);
    }

    @Override
    @SuppressWarnings("deprecation")
    public Object get(String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            return SerializationUtils.deserialize(jedis.get(key.getBytes(StandardCharsets.UTF_8)));
        }
    }

    @Override
    public void set(String key, int expire, Object value) {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] valueBytes = SerializationUtils.serialize(value);
        try (Jedis jedis = jedisPool.getResource()) {
            // Only a positive expire sets a TTL; for example 60 becomes SETEX with 60 seconds,
            // while 0 or a negative value stores the entry without expiry.
            if (expire > 0) {
                jedis.setex(keyBytes, expire, valueBytes);
            } else {
                jedis.set(keyBytes, valueBytes);
            }
        }
    }
}
