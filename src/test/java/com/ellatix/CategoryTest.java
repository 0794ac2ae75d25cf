/*
 * Checks category creation, partial update, listing by type and by default flag, and refusal by
 * ownership through the HTTP API, using one fresh user and a stranger. The stranger's general list
 * contains the owner's three categories, while fetch, update and delete by ID are refused to the
 * stranger.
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
 * 分类接口测试
 */
class CategoryTest extends ApiTestSupport {

    @Test
    void categoriesAreManagedListedAndScopedToTheirOwner() throws Exception {
        String token = newUserToken();
        // Only Food is marked as a default; Salary and Snacks leave out colour and isDefault.
        long food = post(token, "/categories", Map.of("name", "Food", "type", 1, "color", "#f00", "isDefault", 1))
                .at("/data/id").asLong();
        long salary = post(token, "/categories", Map.of("name", "Salary", "type", 2)).at("/data/id").asLong();
        long snacks = post(token, "/categories", Map.of("name", "Snacks", "type", 1)).at("/data/id").asLong();

        assertEquals("Food", get(token, "/categories/" + food).at("/data/name").asText());
        // Only the name is sent, so the colour set at creation must remain.
        JsonNode updated = post(token, "/categories/update/" + food, Map.of("name", "Meals"));
        assertEquals("Meals", updated.at("/data/name").asText());
        assertEquals("#f00", updated.at("/data/color").asText());

        // Lists by type come in creation order for this user: Food then Snacks for expenses, and
        // Salary alone for income.
        assertEquals(List.of(food, snacks), ids(get(token, "/categories/type/1")));
        assertEquals(List.of(salary), ids(get(token, "/categories/type/2")));

        // The default list takes only the type, so the check tests membership and not equality.
        List<Long> defaults = ids(get(token, "/categories/default/1"));
        assertTrue(defaults.contains(food));
        assertFalse(defaults.contains(snacks));

        String stranger = newUserToken();
        // Uses containsAll because the list may also hold other categories.
        assertTrue(ids(get(stranger, "/categories")).containsAll(List.of(food, salary, snacks)));
        for (JsonNode denied : new JsonNode[] {get(stranger, "/categories/" + food),
                post(stranger, "/categories/update/" + food, Map.of("name", "x")),
                post(stranger, "/categories/delete/" + food, Map.of())}) {
            assertEquals("分类不存在或无权限", denied.get("message").asText());
        }

        // Deleting Snacks leaves Food as the only expense category.
        assertEquals("分类删除成功", post(token, "/categories/delete/" + snacks, Map.of()).get("message").asText());
        assertEquals(List.of(food), ids(get(token, "/categories/type/1")));
    }
}
