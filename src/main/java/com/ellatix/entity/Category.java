/*
 * Models a user-owned expense or income category, with an icon, a colour and a default flag.
 */
package com.ellatix.entity;

import lombok.Data;

/**
 * 分类实体
 */
@Data
public class Category {

    private Long id;

    private Long userId;

    private String name;

    /**
     * 类型：1-支出，2-收入
     */
    private Integer type;

    private String icon;

    private String color;

    /**
     * 是否默认分类：1-是，0-否
     */
    private Integer isDefault;
}
