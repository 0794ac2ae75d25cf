/*
 * Tests record CRUD, filtered lists and statistics over three records that a fresh user creates
 * before each test. They are two expenses and one income, spread over two account IDs and within
 * one week. Lists are expected newest first by date. The statistics test adds a fourth expense
 * dated now, so that only the overall total and today's figures include it.
 */
package com.ellatix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * 记账记录与统计接口测试
 */
class RecordTest extends ApiTestSupport {

    /**
     * Reassigned before each test, so every test works with its own user and records.
     */
    private String token;

    private long food;

    private long salary;

    /** 同在2024年ISO第10周：03-04（周一）支出12.5，03-06 收入1000，03-10（周日）另一账户支出7.5 */
    private long first;

    private long second;

    private long third;

    @BeforeEach
    void createRecords() throws Exception {
        // A fresh user per test keeps each list limited to these records.
        token = newUserToken();
        food = post(token, "/categories", Map.of("name", "Food", "type", 1)).at("/data/id").asLong();
        salary = post(token, "/categories", Map.of("name", "Salary", "type", 2)).at("/data/id").asLong();
        // Account IDs 1 and 2 are sent as literal numbers; only third uses account 2, and the
        // account filter relies on that.
        first = create(food, 1, "12.5", 1, "2024-03-04T12:00:00");
        second = create(salary, 1, "1000", 2, "2024-03-06T12:00:00");
        third = create(food, 2, "7.5", 1, "2024-03-10T12:00:00");
    }

    /**
     * Sends the amount as a string and the date as whatever the caller passes, either an ISO local
     * date-time string or epoch milliseconds; every record gets the remark r.
     */
    private long create(long categoryId, long accountId, String amount, int type, Object date) throws Exception {
        return post(token, "/records", Map.of("categoryId", categoryId, "accountId", accountId,
                "amount", amount, "type", type, "date", date, "remark", "r")).at("/data/id").asLong();
    }

    @Test
    void recordIsFetchedUpdatedDeletedAndScopedToItsOwner() throws Exception {
        assertEquals(12.5, get(token, "/records/" + first).at("/data/amount").asDouble());
        // Only the amount is sent, so the remark r must survive.
        JsonNode updated = post(token, "/records/update/" + first, Map.of("amount", 20));
        assertEquals(20, updated.at("/data/amount").asInt());
        assertEquals("r", updated.at("/data/remark").asText());

        String stranger = newUserToken();
        for (JsonNode denied : new JsonNode[] {get(stranger, "/records/" + first),
                post(stranger, "/records/update/" + first, Map.of("amount", 1)),
                post(stranger, "/records/delete/" + first, Map.of())}) {
            assertEquals("记录不存在或无权限", denied.get("message").asText());
        }

        assertEquals("记录删除成功", post(token, "/records/delete/" + first, Map.of()).get("message").asText());
        assertEquals("记录不存在或无权限", get(token, "/records/" + first).get("message").asText());
    }

    @Test
    void listsFilterNewestFirst() throws Exception {
        // Newest first: 03-10, then 03-06, then 03-04.
        assertEquals(List.of(third, second, first), ids(get(token, "/records")));
        // Both end days are inclusive: 03-04 and 03-06 are in, and 03-10 is out.
        assertEquals(List.of(second, first), ids(get(token, "/records/date-range?startDate=2024-03-04&endDate=2024-03-06")));
        assertEquals(List.of(second), ids(get(token, "/records/date/2024-03-06")));
        assertEquals(List.of(third, first), ids(get(token, "/records/type/1")));
        assertEquals(List.of(second), ids(get(token, "/records/category/" + salary)));
        // Only third was posted with account 2.
        assertEquals(List.of(third), ids(get(token, "/records/account/2")));

        // Unparseable dates come back as a message in a 200 response, not as an HTTP error.
        assertEquals("日期格式错误", get(token, "/records/date-range?startDate=bad&endDate=2024-03-06").get("message").asText());
        assertEquals("日期格式错误", get(token, "/records/date/bad").get("message").asText());
    }

    @Test
    void statisticsAddUpThePostedAmounts() throws Exception {
        // Dated at the current time, so it counts in the overall total and in today's stats but
        // not in the March 2024 figures.
        create(food, 1, "3", 1, System.currentTimeMillis());

        // One entry per day with records, namely 03-04, 03-06 and 03-10, so index 1 is 03-06, with
        // income 1000 and no expense.
        JsonNode monthly = get(token, "/records/statistics/monthly?year=2024&month=3").get("data");
        assertEquals(3, monthly.size());
        assertEquals("2024-03-06", monthly.get(1).get("date").asText());
        assertEquals(1000, monthly.get(1).get("income").asInt());
        assertEquals(0, monthly.get(1).get("expense").asInt());

        // March expenses by category give Food alone, at 12.5 + 7.5 = 20.
        JsonNode byCategory = get(token, "/records/statistics/category?year=2024&month=3&type=1").get("data");
        assertEquals(1, byCategory.size());
        assertEquals(food, byCategory.get(0).get("categoryId").asLong());
        assertEquals("Food", byCategory.get(0).get("categoryName").asText());
        assertEquals(20, byCategory.get(0).get("total").asInt());

        assertEquals(3, get(token, "/records/weekly?year=2024&week=10").get("data").size());
        // Week 10, March and 2024 each give income 1000 and expense 12.5 + 7.5 = 20; week 11 has
        // nothing, and the overall total adds today's 3, for 23.
        assertTotals(1000, 20, "/records/statistics/weekly?year=2024&week=10");
        assertTotals(0, 0, "/records/statistics/weekly?year=2024&week=11");
        assertTotals(1000, 20, "/records/statistics/monthly-total?year=2024&month=3");
        assertTotals(1000, 20, "/records/statistics/yearly-total?year=2024");
        assertTotals(1000, 23, "/records/statistics/total");

        // Only the record created in this test is dated today, so there is one expense of 3.
        JsonNode today = get(token, "/records/today-stats").get("data");
        assertEquals(3, today.get("expense").asInt());
        assertEquals(0, today.get("income").asInt());
        assertEquals(1, today.get("count").asInt());
    }

    /**
     * Reads income and expense from data as doubles, so whole and fractional sums compare the same
     * way.
     */
    private void assertTotals(double income, double expense, String url) throws Exception {
        JsonNode total = get(token, url).get("data");
        assertEquals(income, total.get("income").asDouble());
        assertEquals(expense, total.get("expense").asDouble());
    }
}
