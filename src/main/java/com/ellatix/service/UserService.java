/*
 * Declares business operations on users: register, login, lookup by ID, username, email or phone,
 * update, delete, and binding and unbinding.
 */
package com.ellatix.service;

import com.ellatix.dto.UserDTO;
import com.ellatix.entity.User;

public interface UserService  {
    /**
     * 用户注册
     */
    User register(User user);

    /**
     * 用户登录
     */
    User login(String username, String password);

    /**
     * 根据ID查询用户
     */
    User findById(Long id);

    /**
     * 更新用户信息
     */
    User update(User user);

    /**
     * 解除绑定
     */
    int unbindUser(User user);


    /**
     * 删除用户
     */
    void deleteById(Long id);

    /**
     * 根据用户名查询用户
     */
    User findByUsername(String username);

    /**
     * 根据邮箱查询用户
     */
    User findByEmail(String email);

    /**
     * 根据手机号查询用户
     */
    User findByPhone(String phone);

    /**
     * Returns a boxed Boolean, unlike unbindUser, which returns an int count.
     */
    public Boolean bindUser(User user);

    /**
     * Returns a UserDTO rather than the User entity.
     */
    public UserDTO getBindUser(User user);

}
