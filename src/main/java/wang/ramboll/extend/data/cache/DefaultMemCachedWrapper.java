/*
 * Adapts an XMemcached client for a single server to CacheWrapper. The constructor builds the
 * client once, using the binary protocol and a pool of poolSize connections. After that, get and
 * set pass keys, expiry seconds and values straight to the client.
 */
package wang.ramboll.extend.data.cache;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.List;

import net.rubyeye.xmemcached.MemcachedClient;
import net.rubyeye.xmemcached.XMemcachedClientBuilder;
import net.rubyeye.xmemcached.auth.AuthInfo;
import net.rubyeye.xmemcached.command.BinaryCommandFactory;

/**
 * MemCached缓存包装器，使用二进制协议，设置用户名时启用SASL
 */
public class DefaultMemCachedWrapper implements CacheWrapper {

    private final MemcachedClient memcachedClient;

    public DefaultMemCachedWrapper(String host, int port, String username, String password, int poolSize) {
        InetSocketAddress address = new InetSocketAddress(host, port);
        XMemcachedClientBuilder builder = new XMemcachedClientBuilder(List.of(address));
        builder.setCommandFactory(new BinaryCommandFactory());
        builder.setConnectionPoolSize(poolSize);
        // Plain SASL credentials are registered for this address only when a username is set;
        // otherwise no auth info is added.
        if (username != null) {
            builder.addAuthInfo(address, AuthInfo.plain(username, password));
        }
        try {
            this.memcachedClient = builder.build();
        } catch (IOException e) {
            // The checked IOException from build is rethrown unchecked, so the constructor
            // declares no exception.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Object get(String key) throws Exception {
        return memcachedClient.get(key);
    }

    @Override
    public void set(String key, int expire, Object value) throws Exception {
        memcachedClient.set(key, expire, value);
    }
}
