/*
 * Handles data synchronization. A POST pushes client data to SyncService and records the attempt,
 * a GET pulls server data, and two further GETs list past attempts. Every push writes a SyncLog:
 * status 1 after the service returns, or status 2 with the exception message when anything in the
 * try throws. Pulls write no log. All routes are scoped to the request attribute "userId".
 */
package com.ellatix.controller;

import com.ellatix.common.Result;
import com.ellatix.entity.SyncLog;
import com.ellatix.service.SyncLogService;
import com.ellatix.service.SyncService;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据同步控制器
 */
@RestController
@RequestMapping("/sync")
public class SyncController {
    
    @Autowired
    private SyncLogService syncLogService;
    
    @Autowired
    private SyncService syncService;
    
    /**
     * 同步数据到服务器
     */
    @PostMapping
    public Result<?> syncToServer(@RequestBody Map<String, Object> syncData, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        // Read before the try so that both the success log and the failure log carry it. It
        // defaults to 1 when the body has no "syncType" or one that is not a whole int.
        Integer syncType = 1;
        try {
            syncType = Integer.valueOf(String.valueOf(syncData.getOrDefault("syncType", 1)));
        } catch (NumberFormatException e) {
            // 保留默认值
        }
        
        try {
            Map<String, Object> syncResult = syncService.syncToServer(userId, syncData);
            
            // 记录同步日志
            SyncLog syncLog = new SyncLog();
            syncLog.setUserId(userId);
            syncLog.setSyncType(syncType);
            syncLog.setSyncStatus(1); // 成功
            // The log stores the toString form of the whole request body, not the service result.
            syncLog.setSyncData(syncData.toString());
            // An exception from this create call is also caught below, which then writes a second,
            // failure log for the same push.
            syncLogService.create(syncLog);
            
            return Result.success("数据同步成功", syncResult);
        } catch (Exception e) {
            // 记录同步日志
            SyncLog syncLog = new SyncLog();
            syncLog.setUserId(userId);
            syncLog.setSyncType(syncType);
            syncLog.setSyncStatus(2); // 失败
            syncLog.setSyncData(syncData.toString());
            syncLog.setErrorMsg(e.getMessage());
            syncLogService.create(syncLog);
            
            // The exception message is both stored in the log and returned to the client.
            return Result.error("数据同步失败：" + e.getMessage());
        }
    }
    
    /**
     * 从服务器获取数据
     */
    @GetMapping
    public Result<?> syncFromServer(@RequestParam(required = false) Long lastSyncTime, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        
        try {
            // lastSyncTime is optional. When the parameter is missing, null is passed, and the
            // service decides what range that means.
            Map<String, Object> syncResult = syncService.syncFromServer(userId, lastSyncTime);
            return Result.success(syncResult);
        } catch (Exception e) {
            return Result.error("数据同步失败：" + e.getMessage());
        }
    }
    
    /**
     * 获取同步日志
     */
    @GetMapping("/logs")
    public Result<?> getSyncLogs(HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        List<SyncLog> syncLogs = syncLogService.findByUserId(userId);
        return Result.success(syncLogs);
    }
    
    /**
     * 根据状态获取同步日志
     */
    @GetMapping("/logs/{status}")
    public Result<?> getSyncLogsByStatus(@PathVariable Integer status, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        // status matches the values written by syncToServer: 1 for success and 2 for failure.
        List<SyncLog> syncLogs = syncLogService.findByUserIdAndStatus(userId, status);
        return Result.success(syncLogs);
    }
}
