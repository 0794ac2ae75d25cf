/*
 * Models the log of one sync attempt for a user, with its payload, its error text and its creation
 * time.
 */
package com.ellatix.entity;

import java.util.Date;

import lombok.Data;

/**
 * 同步日志实体
 */
@Data
public class SyncLog {

    private Long id;

    private Long userId;

    private Integer syncType;

    /**
     * 同步状态：1-成功，2-失败
     */
    private Integer syncStatus;

    private String syncData;

    private String errorMsg;

    private Date createTime;
}
