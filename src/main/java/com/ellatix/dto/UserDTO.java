/*
 * Carries a user's profile fields back to clients, with no password field.
 */
package com.ellatix.dto;

import lombok.Data;

/**
 * 用户信息（不含密码）
 */
@Data
public class UserDTO {

    private Long id;

    private String username;

    private String email;

    private String phone;

    private Integer bindUid;
}
