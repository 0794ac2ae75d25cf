/*
 * Declares business operations on bookkeeping records, from create, update, delete and lookup to
 * filtered lists and statistics. RecordServiceImpl forwards each one to the matching RecordMapper
 * method. SyncServiceImpl calls findByUserId to learn which record IDs a user owns, and calls
 * create and update to apply client changes.
 */
package com.ellatix.service;

import com.ellatix.entity.Record;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * In RecordServiceImpl, create and update return the record read back by ID after the write, so
 * the result reflects the stored row and not the object passed in. The statistics methods return
 * untyped maps whose keys come from the SQL.
 */
public interface RecordService {
    /**
     * 创建记账记录
     */
    Record create(Record record);

    /**
     * 更新记账记录
     */
    Record update(Record record);

    /**
     * 根据ID删除记账记录
     */
    void deleteById(Long id);

    /**
     * 根据ID查询记账记录
     */
    Record findById(Long id);

    /**
     * 根据用户ID查询记账记录列表
     */
    List<Record> findByUserId(Long userId);

    /**
     * 根据用户ID和日期范围查询记账记录列表
     */
    List<Record> findByUserIdAndDateRange(Long userId, Date startDate, Date endDate);

    /**
     * 根据用户ID和记录类型查询记账记录列表
     */
    List<Record> findByUserIdAndType(Long userId, Integer type);

    /**
     * 根据用户ID和分类ID查询记账记录列表
     */
    List<Record> findByUserIdAndCategoryId(Long userId, Long categoryId);

    /**
     * 根据用户ID和账户ID查询记账记录列表
     */
    List<Record> findByUserIdAndAccountId(Long userId, Long accountId);

    /**
     * 获取月度收支统计
     */
    List<Map<String, Object>> findMonthlyStatistics(Long userId, Integer year, Integer month);

    /**
     * 获取分类收支统计
     */
    List<Map<String, Object>> findCategoryStatistics(Long userId, Integer year, Integer month, Integer type);

    /**
     * 根据用户ID和日期查询记账记录列表
     */
    List<Record> findByUserIdAndDate(Long userId, Date date);

    /**
     * 获取周收支记录
     */
    List<Map<String, Object>> findWeeklyRecords(Long userId, Integer year, Integer week);

    /**
     * 获取周总计
     */
    Map<String, Object> findWeeklyTotal(Long userId, Integer year, Integer week);

    /**
     * 获取月总计
     */
    Map<String, Object> findMonthlyTotal(Long userId, Integer year, Integer month);

    /**
     * 获取年总计
     */
    Map<String, Object> findYearlyTotal(Long userId, Integer year);

    /**
     * 获取总计
     */
    Map<String, Object> findTotal(Long userId);

    /**
     * 获取今日统计
     */
    Map<String, Object> findTodayStats(Long userId);
}
