/*
 * Exposes record endpoints: create, read, update and delete by id, lists filtered by date, date
 * range, type, category and account, and several statistics summaries. Every route reads the owner
 * from the request attribute "userId" and passes it to RecordService. The id-based read, update
 * and delete also compare the stored record's owner before acting. The two date routes parse text
 * into java.util.Date here. The statistics routes hand year, month, week and type straight to the
 * service and return its maps unchanged.
 */
package com.ellatix.controller;

import com.ellatix.common.Result;
import com.ellatix.service.RecordService;

import jakarta.servlet.http.HttpServletRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 记录管理控制器
 * 处理记账记录的增删改查请求
 */
@RestController
@RequestMapping("/records")
public class RecordController {
    
    private static final Logger logger = LoggerFactory.getLogger(RecordController.class);
    
    @Autowired
    private RecordService recordService;
    
    /**
     * 获取用户所有记录
     */
    @GetMapping
    public Result<?> getAllRecords(HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        logger.info("获取用户{}的所有记录", userId);
        // The fully qualified name keeps this entity apart from java.lang.Record, which the simple
        // name would resolve to without an import.
        List<com.ellatix.entity.Record> records = recordService.findByUserId(userId);
        logger.info("返回用户{}的记录列表，共{}条", userId, records.size());
        return Result.success(records);
    }
    
    /**
     * 根据ID获取记录
     */
    @GetMapping("/{id}")
    public Result<?> getRecordById(@PathVariable Long id, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        logger.info("获取用户{}的记录，记录ID：{}", userId, id);
        com.ellatix.entity.Record record = recordService.findById(id);
        // A null record and a foreign record both fall through to the same warning and message.
        if (record != null && record.getUserId().equals(userId)) {
            logger.info("用户{}成功获取记录{}", userId, id);
            return Result.success(record);
        }
        logger.warn("用户{}获取记录{}失败：记录不存在或无权限", userId, id);
        return Result.error("记录不存在或无权限");
    }
    
    /**
     * 根据日期范围获取用户记录
     */
    @GetMapping("/date-range")
    public Result<?> getRecordsByDateRange(@RequestParam String startDate, @RequestParam String endDate, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        try {
            // 确保包含完整的时间部分
            startDate = startDate + " 00:00:00";
            endDate = endDate + " 23:59:59";
            
            // A new formatter per request is needed because SimpleDateFormat keeps mutable state
            // and is not thread-safe. It parses in the server's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date start = sdf.parse(startDate);
            Date end = sdf.parse(endDate);
            
            List<com.ellatix.entity.Record> records = recordService.findByUserIdAndDateRange(userId, start, end);
            return Result.success(records);
        } catch (Exception e) {
            return Result.error("日期格式错误");
        }
    }
    
    /**
     * 根据类型获取用户记录
     */
    @GetMapping("/type/{type}")
    public Result<?> getRecordsByType(@PathVariable Integer type, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        List<com.ellatix.entity.Record> records = recordService.findByUserIdAndType(userId, type);
        return Result.success(records);
    }
    
    /**
     * 根据分类ID获取用户记录
     */
    @GetMapping("/category/{categoryId}")
    public Result<?> getRecordsByCategory(@PathVariable Long categoryId, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        // Both ids go to the service together. This route does not load the category first, as the
        // id-based routes do with their records.
        List<com.ellatix.entity.Record> records = recordService.findByUserIdAndCategoryId(userId, categoryId);
        return Result.success(records);
    }
    
    /**
     * 根据账户ID获取用户记录
     */
    @GetMapping("/account/{accountId}")
    public Result<?> getRecordsByAccount(@PathVariable Long accountId, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        List<com.ellatix.entity.Record> records = recordService.findByUserIdAndAccountId(userId, accountId);
        return Result.success(records);
    }
    
    /**
     * 创建记录
     */
    @PostMapping
    public Result<?> createRecord(@RequestBody com.ellatix.entity.Record record, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        // The owner comes from the request only, and any userId in the body is overwritten.
        record.setUserId(userId);
        
        com.ellatix.entity.Record createdRecord = recordService.create(record);
        return Result.success("记录创建成功", createdRecord);
    }
    
    /**
     * 更新记录
     */
    @PostMapping("/update/{id}")
    public Result<?> updateRecord(@PathVariable Long id, @RequestBody com.ellatix.entity.Record record, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        com.ellatix.entity.Record existingRecord = recordService.findById(id);
        if (existingRecord == null || !existingRecord.getUserId().equals(userId)) {
            return Result.error("记录不存在或无权限");
        }
        
        // The path id and the request owner replace the body's values, so the update targets the
        // row checked above and keeps its owner.
        record.setId(id);
        record.setUserId(userId);
        
        com.ellatix.entity.Record updatedRecord = recordService.update(record);
        return Result.success("记录更新成功", updatedRecord);
    }
    
    /**
     * 删除记录
     */
    @PostMapping("/delete/{id}")
    public Result<?> deleteRecord(@PathVariable Long id, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        com.ellatix.entity.Record existingRecord = recordService.findById(id);
        if (existingRecord == null || !existingRecord.getUserId().equals(userId)) {
            return Result.error("记录不存在或无权限");
        }
        
        // The delete runs only after the lookup above confirmed that the caller owns the record.
        recordService.deleteById(id);
        return Result.success("记录删除成功");
    }
    
    /**
     * 获取月度统计
     */
    @GetMapping("/statistics/monthly")
    public Result<?> getMonthlyStatistics(
            @RequestParam Integer year, 
            @RequestParam Integer month, 
            HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        // year and month go to the service unvalidated, so a month outside 1–12 is not rejected
        // here.
        List<Map<String, Object>> statistics = recordService.findMonthlyStatistics(userId, year, month);
        return Result.success(statistics);
    }
    
    /**
     * 获取分类统计
     */
    @GetMapping("/statistics/category")
    public Result<?> getCategoryStatistics(
            @RequestParam Integer year, 
            @RequestParam Integer month, 
            @RequestParam Integer type, 
            HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        // type filters the category totals alongside year and month; its values are interpreted by
        // the service.
        List<Map<String, Object>> statistics = recordService.findCategoryStatistics(userId, year, month, type);
        return Result.success(statistics);
    }
    
    /**
     * 根据日期获取用户记录
     */
    @GetMapping("/date/{date}")
    public Result<?> getRecordsByDate(@PathVariable String date, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // DateFormat.parse(String) yields midnight of that day in the default time zone and
            // ignores any text after the date, so an input with a trailing time still parses.
            Date recordDate = sdf.parse(date);
            List<com.ellatix.entity.Record> records = recordService.findByUserIdAndDate(userId, recordDate);
            return Result.success(records);
        } catch (Exception e) {
            return Result.error("日期格式错误");
        }
    }
    
    /**
     * 根据周数获取用户一周的记录
     */
    @GetMapping("/weekly")
    public Result<?> getWeeklyRecords(
            @RequestParam Integer year, 
            @RequestParam Integer week, 
            HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        // week is passed through together with year, and how weeks are numbered is decided by the
        // service.
        List<Map<String, Object>> records = recordService.findWeeklyRecords(userId, year, week);
        return Result.success(records);
    }
    
    /**
     * 获取用户周统计
     */
    @GetMapping("/statistics/weekly")
    public Result<?> getWeeklyTotal(
            @RequestParam Integer year, 
            @RequestParam Integer week, 
            HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        // This returns one summary map rather than a list, unlike findWeeklyRecords above.
        Map<String, Object> total = recordService.findWeeklyTotal(userId, year, week);
        return Result.success(total);
    }
    
    /**
     * 获取用户月统计
     */
    @GetMapping("/statistics/monthly-total")
    public Result<?> getMonthlyTotal(
            @RequestParam Integer year, 
            @RequestParam Integer month, 
            HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        Map<String, Object> total = recordService.findMonthlyTotal(userId, year, month);
        return Result.success(total);
    }
    
    /**
     * 获取用户年统计
     */
    @GetMapping("/statistics/yearly-total")
    public Result<?> getYearlyTotal(
            @RequestParam Integer year, 
            HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        // Only the year is sent, making this the widest dated summary; findTotal below takes no
        // period at all.
        Map<String, Object> total = recordService.findYearlyTotal(userId, year);
        return Result.success(total);
    }
    
    /**
     * 获取用户总统计
     */
    @GetMapping("/statistics/total")
    public Result<?> getTotal(HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        Map<String, Object> total = recordService.findTotal(userId);
        return Result.success(total);
    }
    
    /**
     * 获取今日统计信息
     */
    @GetMapping("/today-stats")
    public Result<?> getTodayStats(HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        // Which day counts as today is decided by the service, since the controller passes no
        // date.
        Map<String, Object> stats = recordService.findTodayStats(userId);
        return Result.success(stats);
    }
}
