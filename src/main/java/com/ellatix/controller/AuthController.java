/*
 * Handles registration and login over JSON. Register passes the posted User to UserService. Login
 * looks a user up by username and password, then has JwtUtils sign a token from that user's id and
 * username. Both clear the password on the returned User before it is serialized, and both turn
 * any RuntimeException from the service into an error Result carrying the exception's message.
 */
package com.ellatix.controller;

import com.ellatix.common.Result;
import com.ellatix.entity.User;
import com.ellatix.service.UserService;
import com.ellatix.utils.JwtUtils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 认证控制器
 * 处理用户注册和登录请求
 */
@RestController
@RequestMapping("/auth")
public class AuthController {
    
    private static final Logger logger = LoggerFactory.getLogger(AuthController.class);
    
    @Autowired
    private UserService userService;
    
    @Autowired
    private JwtUtils jwtUtils;
    
    /**
     * 用户注册
     */
    @PostMapping("/register")
    public Result<?> register(@RequestBody User user) {
        logger.info("用户注册请求，用户名：{}", user.getUsername());
        try {
            User registeredUser = userService.register(user);
            // 敏感信息置空
            registeredUser.setPassword(null);
            logger.info("用户注册成功，用户名：{}", user.getUsername());
            return Result.success("注册成功", registeredUser);
        } catch (RuntimeException e) {
            logger.error("用户注册失败，用户名：{}，错误：{}", user.getUsername(), e.getMessage());
            return Result.error(e.getMessage());
        }
    }
    
    /**
     * 用户登录
     */
    @PostMapping("/login")
    public Result<?> login(@RequestBody Map<String, String> loginRequest) {
        // Read before the try so the catch block can log the same username even when the service
        // throws.
        String username = loginRequest.get("username");
        logger.info("用户登录请求，用户名：{}", username);
        try {
            String password = loginRequest.get("password");
            
            User user = userService.login(username, password);
            
            // 生成JWT token
            String token = jwtUtils.generateToken(user.getId(), user.getUsername());
            
            // 敏感信息置空
            user.setPassword(null);
            
            // 构建响应数据
            Map<String, Object> response = new HashMap<>();
            response.put("user", user);
            response.put("token", token);
            
            logger.info("用户登录成功，用户名：{}", username);
            return Result.success("登录成功", response);
        } catch (RuntimeException e) {
            logger.error("用户登录失败，用户名：{}，错误：{}", username, e.getMessage());
            // Service messages go back to the client as they are, so whatever text UserService
            // throws is what the caller sees.
            return Result.error(e.getMessage());
        }
    }
}
