/*
 * Models a user's account with a name and an exact BigDecimal balance.
 */
package com.ellatix.entity;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 账户实体
 */
@Data
public class Account {

    private Long id;

    private Long userId;

    private String name;

    private BigDecimal balance;
}
