/*
 * Binds settings under the wang.ramboll prefix into a fixed tree: cache.redis with its pool, and
 * cache.mem-cached, each with local defaults. The nested objects are final and have only getters,
 * so binding fills their fields in place rather than replacing them.
 */
package wang.ramboll.extend.data.cache.autoconfigure;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 缓存配置属性
 */
@Getter
@ConfigurationProperties(prefix = "wang.ramboll")
public class CacheProperties {

    private final Cache cache = new Cache();

    @Getter
    public static class Cache {
        private final Redis redis = new Redis();
        private final MemCached memCached = new MemCached();
    }

    /**
     * Redis配置
     */
    @Getter
    @Setter
    public static class Redis {
        private String host = "localhost";
        private int port = 6379;
        private String password;
        private int database = 0;
        private final Pool pool = new Pool();
    }

    /**
     * Redis连接池配置，默认值同commons-pool
     */
    @Getter
    @Setter
    public static class Pool {
        /**
         * By default the pool holds at most 8 connections, keeps up to 8 idle and keeps none in
         * reserve.
         */
        private int maxTotal = 8;
        private int maxIdle = 8;
        private int minIdle = 0;
    }

    /**
     * MemCached配置
     */
    @Getter
    @Setter
    public static class MemCached {
        private String host = "localhost";
        private int port = 11211;
        private String username;
        private String password;
        /**
         * A value of 1 keeps a single connection to the MemCached server.
         */
        private int poolSize = 1;
    }
}
