/*
 * Wraps each method annotated with Cached: a stored result found under a key built from the method
 * signature and arguments is returned, otherwise the method runs and its result is stored with the
 * annotation's expire.
 */
package wang.ramboll.extend.data.cache;

import java.util.Arrays;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * 缓存切面
 */
@Aspect
public class CacheAspect {

    private final CacheWrapper cacheWrapper;

    public CacheAspect(CacheWrapper cacheWrapper) {
        this.cacheWrapper = cacheWrapper;
    }

    @Around("@annotation(cached)")
    public Object around(ProceedingJoinPoint joinPoint, Cached cached) throws Throwable {
        String key = joinPoint.getSignature().toString() + Arrays.deepToString(joinPoint.getArgs());
        Object result = cacheWrapper.get(key);
        if (result == null) {
            result = joinPoint.proceed();
            // Null results are never stored, so a method returning null runs on every call.
            if (result != null) {
                cacheWrapper.set(key, cached.expire(), result);
            }
        }
        return result;
    }
}
