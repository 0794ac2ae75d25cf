/*
 * Models a stored user, password included. bindUid is an Integer while id is a Long, so binding
 * narrows the ID.
 */
package com.ellatix.entity;

import lombok.Data;

/**
 * 用户实体
 */
@Data
public class User {

    private Long id;

    private String username;

    private String password;

    private String email;

    private String phone;

    /**
     * 绑定的用户ID
     */
    private Integer bindUid;
}
