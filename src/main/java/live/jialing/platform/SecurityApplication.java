/*
 * Starts the Spring Boot service, scanning components in every package under live.jialing and
 * turning on Spring's annotation-driven caching.
 */
package live.jialing.platform;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;

/**
 * 安全服务启动类
 */
@SpringBootApplication(scanBasePackages = "live.jialing")
@EnableCaching
public class SecurityApplication {

    public static void main(String[] args) {
        SpringApplication.run(SecurityApplication.class, args);
    }
}
