/*
 * Declares business operations on sync logs: create one, or list a user's logs all or by status.
 * SyncLogServiceImpl passes each call to SyncLogMapper.
 */
package com.ellatix.service;

import com.ellatix.entity.SyncLog;

import java.util.List;

public interface SyncLogService {
    /**
     * 创建同步日志
     */
    SyncLog create(SyncLog syncLog);

    /**
     * 根据用户ID查询同步日志列表
     */
    List<SyncLog> findByUserId(Long userId);

    /**
     * 根据用户ID和同步状态查询同步日志列表
     */
    List<SyncLog> findByUserIdAndStatus(Long userId, Integer status);
}
