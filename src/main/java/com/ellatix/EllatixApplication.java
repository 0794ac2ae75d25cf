/*
 * Starts the bookkeeping service as a Spring Boot application, so auto-configuration and component
 * scanning wire the beans under this package.
 */
package com.ellatix;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 记账服务启动类
 */
@SpringBootApplication
public class EllatixApplication {

    public static void main(String[] args) {
        SpringApplication.run(EllatixApplication.class, args);
    }
}
