/*
 * Declares MyBatis data-access operations for Record rows, the bookkeeping entries. Besides
 * insert, update, delete and lookup by ID, it filters a user's records by date range, single date,
 * type, category or account. It also returns statistics as maps keyed by column label for a week,
 * month, year, today or all time. RecordServiceImpl forwards every call here unchanged.
 */
package com.ellatix.mapper;

import com.ellatix.entity.Record;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * The statistics methods return raw maps rather than entities, so callers read values by key and
 * must use the column labels chosen in the SQL. A single total comes back as one map, and a
 * grouped result comes back as a list of them.
 */
@Mapper
public interface RecordMapper {
    /**
     * 创建记账记录
     */
    int insert(Record record);

    /**
     * 更新记账记录
     */
    int update(Record record);

    /**
     * 根据ID删除记账记录
     */
    int deleteById(Long id);

    /**
     * 根据ID查询记账记录
     */
    Record selectById(Long id);

    /**
     * 根据用户ID查询记账记录列表
     */
    List<Record> selectByUserId(Long userId);

    /**
     * 根据用户ID和日期范围查询记账记录列表
     */
    List<Record> selectByUserIdAndDateRange(Long userId, 
                                           Date startDate, 
                                           Date endDate);

    /**
     * 根据用户ID和记录类型查询记账记录列表
     */
    List<Record> selectByUserIdAndType(Long userId, Integer type);

    /**
     * 根据用户ID和分类ID查询记账记录列表
     */
    List<Record> selectByUserIdAndCategoryId(Long userId, Long categoryId);

    /**
     * 根据用户ID和账户ID查询记账记录列表
     */
    List<Record> selectByUserIdAndAccountId(Long userId, Long accountId);

    /**
     * 获取月度收支统计
     */
    List<Map<String, Object>> selectMonthlyStatistics(Long userId, 
                                                      Integer year, 
                                                      Integer month);

    /**
     * 获取分类收支统计
     */
    List<Map<String, Object>> selectCategoryStatistics(Long userId, 
                                                      Integer year, 
                                                      Integer month,
                                                      Integer type);

    /**
     * 根据用户ID和日期查询记账记录列表
     */
    List<Record> selectByUserIdAndDate(Long userId, Date date);

    /**
     * 获取周收支记录
     */
    List<Map<String, Object>> selectWeeklyRecords(Long userId, 
                                                 Integer year, 
                                                 Integer week);

    /**
     * 获取周总计
     */
    Map<String, Object> selectWeeklyTotal(Long userId, 
                                         Integer year, 
                                         Integer week);

    /**
     * 获取月总计
     */
    Map<String, Object> selectMonthlyTotal(Long userId, 
                                          Integer year, 
                                          Integer month);

    /**
     * 获取年总计
     */
    Map<String, Object> selectYearlyTotal(Long userId, 
                                         Integer year);

    /**
     * 获取总计
     */
    Map<String, Object> selectTotal(Long userId);

    /**
     * 获取今日统计
     */
    Map<String, Object> selectTodayStats(Long userId);
}
