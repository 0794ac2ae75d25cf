/*
 * Issues and verifies HMAC-signed JWTs whose subject is the user ID as text. Each token carries
 * the username as a claim and expires jwt.expiration milliseconds after it is issued. Signing and
 * parsing both derive the key from the same jwt.secret string through getKey, so a token verifies
 * only under the secret that signed it.
 */
package com.ellatix.utils;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.crypto.SecretKey;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * JWT工具类
 */
@Component
public class JwtUtils {

    @Value("${jwt.secret}")
    private String secret;

    /**
     * 有效期（毫秒）
     */
    @Value("${jwt.expiration}")
    private Long expiration;

    /**
     * 生成token
     */
    public String generateToken(Long userId, String username) {
        Date now = new Date();
        // Example: with an expiration of 3600000 and an issue time t, the token expires at t plus
        // one hour.
        return Jwts.builder()
                .subject(String.valueOf(userId))
                .claim("username", username)
                .issuedAt(now)
                .expiration(new Date(now.getTime() + expiration))
                .signWith(getKey())
                .compact();
    }

    /**
     * 从token中解析用户ID，token无效或过期时抛出异常
     */
    public Long getUserIdFromToken(String token) {
        // parseSignedClaims rejects unsigned, wrongly signed or expired tokens by throwing, and
        // the interceptor catches these exceptions.
        String subject = Jwts.parser().verifyWith(getKey()).build()
                .parseSignedClaims(token).getPayload().getSubject();
        // Throws NumberFormatException when the subject is not numeric.
        return Long.valueOf(subject);
    }

    private SecretKey getKey() {
        // Keys.hmacShaKeyFor rejects keys shorter than 256 bits, so the secret needs at least 32
        // UTF-8 bytes.
        return Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
    }
}
