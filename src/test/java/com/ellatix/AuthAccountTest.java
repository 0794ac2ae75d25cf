/*
 * Exercises registration, login, token checks, user binding and the account endpoints against the
 * running application. Each test makes its own users with time-based names, so no test depends on
 * another test's data. The token test builds its forged and expired tokens with JJWT, and it reads
 * jwt.secret so that the expired token differs from a valid one only in its expiry. The account
 * test checks that a second user gets the same refusal message for every action on one account and
 * sees a total balance of zero.
 */
package com.ellatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ellatix.entity.User;
import com.ellatix.service.UserService;
import com.fasterxml.jackson.databind.JsonNode;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 注册、登录、token校验与账户接口测试
 */
class AuthAccountTest extends ApiTestSupport {

    @Autowired
    private UserService userService;

    @Value("${jwt.secret}")
    private String secret;

    @Test
    void registerLoginAndCallProtectedRoute() throws Exception {
        String username = "u" + System.nanoTime();
        JsonNode registered = post(null, "/auth/register", Map.of("username", username, "password", "pw"));
        assertEquals(200, registered.get("code").asInt());
        // Registration returns the stored user, so a positive generated ID must be present.
        assertTrue(registered.at("/data/id").asLong() > 0);

        JsonNode login = post(null, "/auth/login", Map.of("username", username, "password", "pw"));
        assertEquals(username, login.at("/data/user/username").asText());
        // isNull is true only when the field is present with JSON null; a missing field would give
        // a missing node instead.
        assertTrue(login.at("/data/user/password").isNull());

        // The token from login passes the interceptor, and the route answers with code 200 and an
        // array.
        JsonNode accounts = get(login.at("/data/token").asText(), "/accounts");
        assertEquals(200, accounts.get("code").asInt());
        assertTrue(accounts.get("data").isArray());
    }

    @Test
    void duplicateUsernameAndWrongPasswordAreRejected() throws Exception {
        String username = "u" + System.nanoTime();
        post(null, "/auth/register", Map.of("username", username, "password", "pw"));
        // The same name with a different password is still refused, because uniqueness is checked
        // by username alone.
        JsonNode again = post(null, "/auth/register", Map.of("username", username, "password", "other"));
        // The failure still arrives as HTTP 200, with code 500 in the body.
        assertEquals(500, again.get("code").asInt());
        assertEquals("用户名已存在", again.get("message").asText());

        JsonNode login = post(null, "/auth/login", Map.of("username", username, "password", "wrong"));
        assertEquals("用户名或密码错误", login.get("message").asText());
    }

    @Test
    void missingForgedOrExpiredTokenGives401() throws Exception {
        // Signed with a key other than jwt.secret, so verification fails on the signature.
        String forged = Jwts.builder().subject("1")
                .signWith(Keys.hmacShaKeyFor("another-secret-key-of-at-least-32-bytes".getBytes(StandardCharsets.UTF_8)))
                .compact();
        // Expires one second in the past under the real secret, so only the expiry check can
        // reject it.
        String expired = Jwts.builder().subject("1").expiration(new Date(System.currentTimeMillis() - 1000))
                .signWith(Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8)))
                .compact();
        // Calls mockMvc directly because the helpers require status 200.
        mockMvc.perform(MockMvcRequestBuilders.get("/accounts")).andExpect(status().isUnauthorized());
        mockMvc.perform(MockMvcRequestBuilders.get("/accounts").header("Authorization", "Bearer " + forged)).andExpect(status().isUnauthorized());
        mockMvc.perform(MockMvcRequestBuilders.get("/accounts").header("Authorization", "Bearer " + expired)).andExpect(status().isUnauthorized());
    }

    @Test
    void bindReadAndUnbindUser() {
        User owner = new User();
        owner.setUsername("u" + System.nanoTime());
        owner.setPassword("pw");
        User other = new User();
        other.setUsername("v" + System.nanoTime());
        other.setPassword("pw");
        // Calls the service without HTTP; the IDs are read afterwards from these same objects.
        userService.register(owner);
        userService.register(other);

        // bindUid is an Integer, so the Long ID is narrowed, and an ID above Integer.MAX_VALUE
        // would not fit.
        owner.setBindUid(other.getId().intValue());
        assertTrue(userService.bindUser(owner));
        // Re-reads the owner so that getBindUser works from the stored state and not from the
        // object in memory.
        User stored = userService.findById(owner.getId());
        assertEquals(other.getUsername(), userService.getBindUser(stored).getUsername());

        // Unbinding changes one row; afterwards bindUid is null, so getBindUser returns null
        // without a lookup.
        assertEquals(1, userService.unbindUser(stored));
        assertNull(userService.findById(owner.getId()).getBindUid());
        assertNull(userService.getBindUser(userService.findById(owner.getId())));
    }

    @Test
    void accountsAreManagedAndScopedToTheirOwner() throws Exception {
        String token = newUserToken();
        // The balance is sent as a JSON number, and the new account's ID comes back in data.id.
        long cash = post(token, "/accounts", Map.of("name", "Cash", "balance", 100)).at("/data/id").asLong();
        long bank = post(token, "/accounts", Map.of("name", "Bank", "balance", 50)).at("/data/id").asLong();
        assertEquals(2, get(token, "/accounts").get("data").size());
        assertEquals("Cash", get(token, "/accounts/" + cash).at("/data/name").asText());

        // Only the name is sent, and the check confirms that the balance of 50 survives.
        JsonNode updated = post(token, "/accounts/update/" + bank, Map.of("name", "Savings"));
        assertEquals("Savings", updated.at("/data/name").asText());
        assertEquals(50, updated.at("/data/balance").asInt());

        // Applies -30.5 to Cash: 100 - 30.5 = 69.5, which with Bank's 50 gives a total of 119.5.
        assertEquals("余额更新成功", post(token, "/accounts/update-balance/" + cash, Map.of("amount", -30.5)).get("message").asText());
        assertEquals(119.5, get(token, "/accounts/balance").get("data").asDouble());

        String stranger = newUserToken();
        // A fresh user with no accounts sees a total of 0.
        assertEquals(0, get(stranger, "/accounts/balance").get("data").asInt());
        // Each refused call still answers 200 with a message; delete and update-balance are POST
        // requests.
        for (JsonNode denied : new JsonNode[] {get(stranger, "/accounts/" + cash),
                post(stranger, "/accounts/update/" + cash, Map.of("name", "x")),
                post(stranger, "/accounts/delete/" + cash, Map.of()),
                post(stranger, "/accounts/update-balance/" + cash, Map.of("amount", 1))}) {
            assertEquals("账户不存在或无权限", denied.get("message").asText());
        }

        // After Cash is deleted, only Bank's 50 is left in the total, and fetching Cash is
        // refused.
        assertEquals("账户删除成功", post(token, "/accounts/delete/" + cash, Map.of()).get("message").asText());
        assertEquals("账户不存在或无权限", get(token, "/accounts/" + cash).get("message").asText());
        assertEquals(50, get(token, "/accounts/balance").get("data").asInt());
    }
}
