/*
 * Implements SyncLogService as a Spring service over the injected SyncLogMapper.
 */
package com.ellatix.service.impl;

import com.ellatix.entity.SyncLog;
import com.ellatix.mapper.SyncLogMapper;
import com.ellatix.service.SyncLogService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SyncLogServiceImpl implements SyncLogService {

    @Autowired
    private SyncLogMapper syncLogMapper;

    @Override
    public SyncLog create(SyncLog syncLog) {
        syncLogMapper.insert(syncLog);
        // Returns the argument itself rather than reading the row back, unlike the account and
        // record services. Values produced by the insert appear only if MyBatis writes them onto
        // this object.
        return syncLog;
    }

    @Override
    public List<SyncLog> findByUserId(Long userId) {
        return syncLogMapper.selectByUserId(userId);
    }

    @Override
    public List<SyncLog> findByUserIdAndStatus(Long userId, Integer status) {
        // status passes through unchecked.
        return syncLogMapper.selectByUserIdAndStatus(userId, status);
    }
}
