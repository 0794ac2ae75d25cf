/*
 * Declares MyBatis data-access operations for SyncLog rows: insert one, or list a user's logs
 * either all or filtered by sync status.
 */
package com.ellatix.mapper;

import com.ellatix.entity.SyncLog;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SyncLogMapper {
    /**
     * 创建同步日志
     */
    int insert(SyncLog syncLog);

    /**
     * 根据用户ID查询同步日志列表
     */
    List<SyncLog> selectByUserId(Long userId);

    /**
     * 根据用户ID和同步状态查询同步日志列表
     */
    List<SyncLog> selectByUserIdAndStatus(Long userId, Integer status);
}
