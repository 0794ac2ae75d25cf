/*
 * Two-way sync for one user: push client categories and records in, and pull the server's copies
 * out.
 */
package com.ellatix.service;

import java.util.Map;

public interface SyncService {
    /**
     * 同步到服务器
     */
    Map<String, Object> syncToServer(Long userId, Map<String, Object> syncData);

    /**
     * 从服务器同步
     */
    Map<String, Object> syncFromServer(Long userId, Long lastSyncTime);
}
