/*
 * Guards requests by requiring an Authorization header of the form Bearer plus a token. A token
 * that verifies yields a user ID, which is stored as the userId request attribute for later
 * handlers. Anything else ends the request with status 401 before the handler runs.
 */
package com.ellatix.interceptor;

import com.ellatix.utils.JwtUtils;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * Token校验拦截器
 */
@Component
public class JwtInterceptor implements HandlerInterceptor {

    private static final Logger logger = LoggerFactory.getLogger(JwtInterceptor.class);

    @Autowired
    private JwtUtils jwtUtils;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        String header = request.getHeader("Authorization");
        if (header != null && header.startsWith("Bearer ")) {
            try {
                // substring(7) drops the seven-character prefix "Bearer ". A bad signature, an
                // expired token or a non-numeric subject all raise runtime exceptions, which are
                // caught below.
                request.setAttribute("userId", jwtUtils.getUserIdFromToken(header.substring(7)));
                return true;
            } catch (RuntimeException e) {
                logger.warn("token校验失败：{}", e.getMessage());
            }
        }
        // Reached for a missing or non-Bearer header as well as for a failed token. Returning
        // false stops the chain, so the controller never runs.
        response.setStatus(HttpStatus.UNAUTHORIZED.value());
        return false;
    }
}
