/*
 * Gives API tests a full Spring context and MockMvc. The helpers send JSON requests, attach a
 * bearer token when one is given, require HTTP 200 and parse the body into a JsonNode. Business
 * failures therefore arrive as a 200 response whose code field is 500, while a 401 makes the
 * helpers fail. Tests that expect 401 call mockMvc directly. newUserToken makes a fresh user on
 * each call, so tests do not share data.
 */
package com.ellatix;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 接口测试基类：对真实MariaDB，经MockMvc调用接口
 */
@SpringBootTest
@AutoConfigureMockMvc
abstract class ApiTestSupport {

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected ObjectMapper objectMapper;

    /**
     * 注册并登录一个新用户，返回token
     */
    protected String newUserToken() throws Exception {
        // nanoTime makes each username distinct within a run, which avoids the rejection of
        // duplicate names.
        String username = "u" + System.nanoTime();
        post(null, "/auth/register", Map.of("username", username, "password", "pw"));
        // Only the login response carries the token, at data.token; the result of registration is
        // ignored.
        return post(null, "/auth/login", Map.of("username", username, "password", "pw")).at("/data/token").asText();
    }

    /**
     * 列表结果中各项的ID
     */
    protected List<Long> ids(JsonNode result) {
        List<Long> ids = new ArrayList<>();
        // Expects data to be an array of objects with an id field, and keeps the response order so
        // that tests can compare ordered lists.
        result.get("data").forEach(item -> ids.add(item.get("id").asLong()));
        return ids;
    }

    protected JsonNode get(String token, String url) throws Exception {
        return call(MockMvcRequestBuilders.get(url), token);
    }

    protected JsonNode post(String token, String url, Object body) throws Exception {
        return call(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON)
                .content(objectMapper.writeValueAsString(body)), token);
    }

    private JsonNode call(MockHttpServletRequestBuilder request, String token) throws Exception {
        // A null token sends the request without credentials, as register and login need.
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        // Any status other than 200 fails here. The body is decoded as UTF-8 so that Chinese
        // messages compare correctly.
        String body = mockMvc.perform(request).andExpect(status().isOk()).andReturn()
                .getResponse().getContentAsString(StandardCharsets.UTF_8);
        return objectMapper.readTree(body);
    }
}
