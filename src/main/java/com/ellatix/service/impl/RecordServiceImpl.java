/*
 * Implements RecordService as a Spring service over the injected RecordMapper. Each method
 * forwards its arguments unchanged and returns the mapper's result, with no validation, ownership
 * check or transaction annotation here. The only added logic is in create and update, which read
 * the record back by ID after writing. SyncServiceImpl drives create, update and findByUserId
 * during a sync.
 */
package com.ellatix.service.impl;

import com.ellatix.entity.Record;
import com.ellatix.mapper.RecordMapper;
import com.ellatix.service.RecordService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RecordServiceImpl implements RecordService {

    @Autowired
    private RecordMapper recordMapper;

    @Override
    public Record create(Record record) {
        recordMapper.insert(record);
        // Needs insert to have stored the new key in the record's ID; the value returned is a
        // fresh read, not the argument.
        return recordMapper.selectById(record.getId());
    }

    @Override
    public Record update(Record record) {
        // The row count is dropped, so an ID that matches nothing raises no error here; the read
        // that follows decides what comes back.
        recordMapper.update(record);
        return recordMapper.selectById(record.getId());
    }

    @Override
    public void deleteById(Long id) {
        // Deletes by ID alone, with no user check, so callers must confirm ownership first.
        recordMapper.deleteById(id);
    }

    @Override
    public Record findById(Long id) {
        return recordMapper.selectById(id);
    }

    @Override
    public List<Record> findByUserId(Long userId) {
        return recordMapper.selectByUserId(userId);
    }

    @Override
    public List<Record> findByUserIdAndDateRange(Long userId, Date startDate, Date endDate) {
        // Both dates pass through as given, so whether the bounds are inclusive is decided by the
        // mapper's SQL.
        return recordMapper.selectByUserIdAndDateRange(userId, startDate, endDate);
    }

    @Override
    public List<Record> findByUserIdAndType(Long userId, Integer type) {
        return recordMapper.selectByUserIdAndType(userId, type);
    }

    @Override
    public List<Record> findByUserIdAndCategoryId(Long userId, Long categoryId) {
        return recordMapper.selectByUserIdAndCategoryId(userId, categoryId);
    }

    @Override
    public List<Record> findByUserIdAndAccountId(Long userId, Long accountId) {
        return recordMapper.selectByUserIdAndAccountId(userId, accountId);
    }

    @Override
    public List<Map<String, Object>> findMonthlyStatistics(Long userId, Integer year, Integer month) {
        return recordMapper.selectMonthlyStatistics(userId, year, month);
    }

    @Override
    public List<Map<String, Object>> findCategoryStatistics(Long userId, Integer year, Integer month, Integer type) {
        // type joins year and month here, so the same period can yield separate breakdowns per
        // type value.
        return recordMapper.selectCategoryStatistics(userId, year, month, type);
    }

    @Override
    public List<Record> findByUserIdAndDate(Long userId, Date date) {
        // The Date goes through as is, and any time of day it carries is handled by the mapper,
        // not here.
        return recordMapper.selectByUserIdAndDate(userId, date);
    }

    @Override
    public List<Map<String, Object>> findWeeklyRecords(Long userId, Integer year, Integer week) {
        // year and week go straight to the mapper, with no range check on week in this class.
        return recordMapper.selectWeeklyRecords(userId, year, week);
    }

    @Override
    public Map<String, Object> findWeeklyTotal(Long userId, Integer year, Integer week) {
        return recordMapper.selectWeeklyTotal(userId, year, week);
    }

    @Override
    public Map<String, Object> findMonthlyTotal(Long userId, Integer year, Integer month) {
        return recordMapper.selectMonthlyTotal(userId, year, month);
    }

    @Override
    public Map<String, Object> findYearlyTotal(Long userId, Integer year) {
        return recordMapper.selectYearlyTotal(userId, year);
    }

    @Override
    public Map<String, Object> findTotal(Long userId) {
        return recordMapper.selectTotal(userId);
    }

    @Override
    public Map<String, Object> findTodayStats(Long userId) {
        // Takes no date argument, so which day counts as today is decided by the mapper, not this
        // class.
        return recordMapper.selectTodayStats(userId);
    }
}
