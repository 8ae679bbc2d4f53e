/*
 * Tests the cache auto-configuration across cache-type settings, with the test class itself acting
 * as an in-memory CacheWrapper on a HashMap that ignores expiry. Each case starts a context from
 * Example and may register this instance as the custom wrapper bean. It then checks whether a
 * repeated Stamp.of call returns the stored value and whether the aspect bean exists.
 */
package wang.ramboll.extend.data.cache;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

import wang.ramboll.extend.data.cache.autoconfigure.CacheAutoConfiguration;

class CacheAutoConfigurationTest implements CacheWrapper {

    private final Map<String, Object> map = new HashMap<>();

    @Override
    public Object get(String key) {
        return map.get(key);
    }

    @Override
    public void set(String key, int expire, Object value) {
        map.put(key, value);
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "false | true  | cache-type=Redis",
            "false | true  | cache-type=MemCached",
            "false | true  | cache-type=MemCached,mem-cached.port=11212,mem-cached.username=alice,mem-cached.password=secret",
            "true  | true  | cache-type=Custom",
            "false | false | cache-type=Custom",
            "true  | false | cache-type=Unknown"})
    void cachesOnlyWithAWrapper(boolean customBean, boolean cached, String properties) {
        ApplicationContextRunner runner = new ApplicationContextRunner().withUserConfiguration(Example.class)
                .withPropertyValues(("wang.ramboll.cache." + properties.replace(",", ",wang.ramboll.cache.")).split(","));
        if (customBean) {
            runner = runner.withBean("wang.ramboll.customCacheWrapper", CacheWrapper.class, () -> this);
        }
        runner.run(context -> {
            // 作为自动配置注册，而非被扫描到
            assertThat(context.containsBean(CacheAutoConfiguration.class.getName())).isTrue();
            Example.Stamp stamp = context.getBean(Example.Stamp.class);
            // A fresh nanoTime argument keeps the key apart from entries left by earlier runs in
            // an external cache.
            String arg = String.valueOf(System.nanoTime());
            String first = stamp.of(arg);
            assertThat(stamp.of(arg).equals(first)).isEqualTo(cached);
            assertThat(stamp.of(arg + "x")).isNotEqualTo(first);
            assertThat(context.containsBean("wang.ramboll.cacheAspect")).isEqualTo(cached);
            // The first result lands in this map only when the aspect is active and this instance
            // is the wrapper bean; the Redis and MemCached cases expect caching without touching
            // it.
            assertThat(map.containsValue(first)).isEqualTo(cached && customBean);
        });
    }
}
