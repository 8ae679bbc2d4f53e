/*
 * Spring Boot auto-configuration that registers at most one cache wrapper under the bean name
 * "wang.ramboll.cacheWrapper" and a CacheAspect built on it. The property
 * wang.ramboll.cache.cache-type picks the wrapper: Redis, MemCached, or Custom, which reuses a
 * bean the application supplies. Connection settings come from the bound CacheProperties, and each
 * builder logs them with passwords masked. If the property is unset or has another value, no
 * wrapper is registered and the aspect's condition fails too. Any bean the application already
 * defines under one of these names takes precedence.
 */
package wang.ramboll.extend.data.cache.autoconfigure;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

import wang.ramboll.extend.data.cache.CacheAspect;
import wang.ramboll.extend.data.cache.CacheWrapper;
import wang.ramboll.extend.data.cache.DefaultMemCachedWrapper;
import wang.ramboll.extend.data.cache.DefaultRedisCacheWrapper;

/**
 * No bean method calls another, so switching off bean-method proxying changes nothing here.
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(CacheProperties.class)
@ConditionalOnMissingBean(CacheAutoConfiguration.class)
public class CacheAutoConfiguration {
   
    private static final Logger logger = LoggerFactory.getLogger(CacheAutoConfiguration.class);
    
    private final CacheProperties cacheProperties;
    
    public CacheAutoConfiguration(CacheProperties cacheProperties) {
        this.cacheProperties = cacheProperties;
    }
    /**
     * Redis缓存包装器
     */
        @Bean(name = "wang.ramboll.cacheWrapper")
        @ConditionalOnMissingBean(name = "wang.ramboll.cacheWrapper")
        @ConditionalOnProperty(name = "cache.cache-type", prefix = "wang.ramboll", havingValue = "Redis")
        public DefaultRedisCacheWrapper redisCacheWrapper() {
            logger.info("Init DefaultRedisCacheWrapper ...");
            CacheProperties.Redis redis = this.cacheProperties.getCache().getRedis();
            logger.info("Redis Cache host -> {}", redis.getHost());
            logger.info("Redis Cache port -> {}", redis.getPort());
            // The regex "." swaps every character except line terminators for "*", so "secret"
            // logs as "******". That hides the content but not the length, and a null password
            // logs as null.
            logger.info("Redis Cache password -> {}",
                    redis.getPassword() == null ? null : redis.getPassword().replaceAll(".", "*"));
            logger.info("Redis Cache database -> {}", redis.getDatabase());
            logger.info("Redis Cache Pool maxTotal -> {}", redis.getPool().getMaxTotal());
            logger.info("Redis Cache Pool maxIdle -> {}", redis.getPool().getMaxIdle());
            logger.info("Redis Cache Pool minIdle -> {}", redis.getPool().getMinIdle());
            // Only the three pool limits come from properties; every other pool setting keeps its
            // GenericObjectPoolConfig default.
            final GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
            poolConfig.setMaxTotal(redis.getPool().getMaxTotal());
            poolConfig.setMaxIdle(redis.getPool().getMaxIdle());
            poolConfig.setMinIdle(redis.getPool().getMinIdle());
            // Host, port, password, database and pool settings go straight to the wrapper's
            // constructor with no validation here.
            return new DefaultRedisCacheWrapper(redis.getHost(), redis.getPort(), redis.getPassword(),
                    redis.getDatabase(), poolConfig);
        }
    
    /**
     * MEM缓存包装器
     */
        @Bean(name = "wang.ramboll.cacheWrapper")
        @ConditionalOnMissingBean(name = "wang.ramboll.cacheWrapper")
        @ConditionalOnProperty(name = "cache.cache-type", prefix = "wang.ramboll", havingValue = "MemCached")
        public DefaultMemCachedWrapper memCachedWrapper() {
            logger.info("Init DefaultMemCachedWrapper ...");
            CacheProperties.MemCached memCached = this.cacheProperties.getCache().getMemCached();
            logger.info("MemCached Cache host -> {}", memCached.getHost());
            logger.info("MemCached Cache port -> {}", memCached.getPort());
            logger.info("MemCached Cache username -> {}", memCached.getUsername());
            logger.info("MemCached Cache password -> {}",
                    memCached.getPassword() == null ? null : memCached.getPassword().replaceAll(".", "*"));
            // The MemCached pool is sized by one number rather than the max/idle trio used for
            // Redis.
            logger.info("MemCached Cache Pool size -> {}", memCached.getPoolSize());
            return new DefaultMemCachedWrapper(memCached.getHost(), memCached.getPort(), memCached.getUsername(),
                    memCached.getPassword(), memCached.getPoolSize());
        }

    /**
     * 自定义缓存包装器
     */
        @Bean(name = "wang.ramboll.cacheWrapper")
        @ConditionalOnBean(name = "wang.ramboll.customCacheWrapper")
        @ConditionalOnMissingBean(name = "wang.ramboll.cacheWrapper")
        @ConditionalOnProperty(name = "cache.cache-type", prefix = "wang.ramboll", havingValue = "Custom")
        public CacheWrapper customCachedWrapper(@Qualifier("wang.ramboll.customCacheWrapper") final CacheWrapper cacheWrapper) {
            // This applies only when the application has registered a bean named
            // "wang.ramboll.customCacheWrapper" and cache-type is "Custom".
            logger.info("Init CustomCacheWrapper ...");
            // The same instance is returned, so one object answers to both the custom name and
            // "wang.ramboll.cacheWrapper".
            return cacheWrapper;
        }
    
    /**
     * 缓存切面
     */
    @Bean(name = "wang.ramboll.cacheAspect")
    @ConditionalOnBean(name = "wang.ramboll.cacheWrapper")
    @ConditionalOnMissingBean(name = "wang.ramboll.cacheAspect")
    @DependsOn("wang.ramboll.cacheWrapper")
    public CacheAspect cacheAspect(@Qualifier("wang.ramboll.cacheWrapper") CacheWrapper cacheWrapper) {
        logger.info("Init CacheAspect ...");
        // @DependsOn makes sure the chosen wrapper is created before the aspect, and the aspect
        // receives it by its shared bean name.
        return new CacheAspect(cacheWrapper);
    }
    
}
