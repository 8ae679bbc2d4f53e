/*
 * Spring Boot demo whose Stamp.of returns its argument plus a nanosecond time, so a repeated call
 * that returns the same text shows a cached value. The main method prints one result for each
 * program argument.
 */
package wang.ramboll.extend.data.cache;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.stereotype.Component;

/**
 * 示例：打印每个参数的缓存结果
 */
@SpringBootApplication
public class Example {

    @Component
    public static class Stamp {

        @Cached(expire = 60)
        public String of(String arg) {
            // Without the cache, two calls with the same argument differ in the time part.
            return arg + " " + System.nanoTime();
        }
    }

    public static void main(String[] args) {
        try (ConfigurableApplicationContext context = SpringApplication.run(Example.class, args)) {
            Stamp stamp = context.getBean(Stamp.class);
            for (String arg : args) {
                System.out.println(stamp.of(arg));
            }
        }
    }
}
