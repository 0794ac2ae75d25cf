/*
 * Models one bookkeeping entry that links a user, a category and an account, with an exact
 * BigDecimal amount, a date, a remark, a location and an image.
 */
package com.ellatix.entity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 记账记录实体
 */
@Data
public class Record {

    private Long id;

    private Long userId;

    private Long categoryId;

    private Long accountId;

    private BigDecimal amount;

    /**
     * 类型：1-支出，2-收入
     */
    private Integer type;

    private Date date;

    private String remark;

    private String location;

    private String image;
}
