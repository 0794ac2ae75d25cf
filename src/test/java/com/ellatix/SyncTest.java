/*
 * Tests the sync endpoint in both directions for a fresh user. A push mixes valid, invalid and
 * foreign items, then the pulled data and the sync log are checked. The response reports items of
 * each kind in success and failed lists, and the push as a whole still counts as a success. A push
 * whose categories value is not a list fails as a whole, with a message.
 */
package com.ellatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * 数据同步接口测试
 */
class SyncTest extends ApiTestSupport {

    @Test
    void pushCreatesUpdatesAndReportsFailuresThenPullAndLogsShowIt() throws Exception {
        String token = newUserToken();
        long owned = post(token, "/categories", Map.of("name", "Old", "type", 1)).at("/data/id").asLong();
        // Created by a second user, so this user can neither rename it nor record against it.
        long foreign = post(newUserToken(), "/categories", Map.of("name", "Other", "type", 1)).at("/data/id").asLong();

        // Categories are a new one, a rename of the owned one, one without a type and one with
        // another user's ID. Records are a valid one, one without an amount and one in the foreign
        // category.
        Map<String, Object> push = Map.of(
                "categories", List.of(Map.of("name", "Fun", "type", 1), Map.of("id", owned, "name", "Renamed", "type", 1),
                        Map.of("name", "NoType"), Map.of("id", foreign, "name", "Stolen", "type", 1)),
                "records", List.of(Map.of("categoryId", owned, "amount", 9.5, "type", 1, "date", 1710000000000L),
                        Map.of("categoryId", owned, "type", 1, "date", 1710000000000L),
                        Map.of("categoryId", foreign, "amount", 1, "type", 1, "date", 1710000000000L)));
        JsonNode result = post(token, "/sync", push).get("data");
        assertTrue(result.get("success").asBoolean());
        assertEquals(2, result.at("/categories/success").size());
        // Success lists hold IDs in push order, so index 1 is the renamed owned category.
        assertEquals(owned, result.at("/categories/success/1").asLong());
        // Failed lists echo the rejected items in push order: NoType first, then the foreign
        // category.
        assertEquals("NoType", result.at("/categories/failed/0/name").asText());
        assertEquals(foreign, result.at("/categories/failed/1/id").asLong());
        assertEquals(1, result.at("/records/success").size());
        // The record without an amount and the record in the foreign category both fail, and the
        // foreign one comes second.
        assertEquals(2, result.at("/records/failed").size());
        assertEquals(foreign, result.at("/records/failed/1/categoryId").asLong());

        JsonNode pulled = get(token, "/sync").get("data");
        assertTrue(pulled.get("lastSyncTime").asLong() > 0);
        // Renamed, the category created earlier, comes before Fun, so categories are pulled in
        // creation order.
        assertEquals("Renamed", pulled.at("/categories/0/name").asText());
        assertEquals("Fun", pulled.at("/categories/1/name").asText());
        // Only the record of 9.5 was stored.
        assertEquals(9.5, pulled.at("/records/0/amount").asDouble());

        JsonNode logs = get(token, "/sync/logs").get("data");
        // The push wrote one log with status 1, success, even though some items failed.
        assertEquals(1, logs.size());
        assertEquals(1, logs.get(0).get("syncStatus").asInt());
        assertFalse(logs.get(0).get("createTime").isNull());
        // The path value narrows the logs: 1 matches this push's log, and 2 matches nothing.
        assertEquals(1, get(token, "/sync/logs/1").get("data").size());
        assertEquals(0, get(token, "/sync/logs/2").get("data").size());
    }

    @Test
    void pushWithCategoriesNotAListReportsFailure() throws Exception {
        // A string where a list belongs fails the whole push; the HTTP status is still 200, and
        // the message starts with the failure prefix.
        JsonNode result = post(newUserToken(), "/sync", Map.of("categories", "oops")).get("data");
        assertFalse(result.get("success").asBoolean());
        assertTrue(result.get("message").asText().startsWith("同步失败："));
    }
}
