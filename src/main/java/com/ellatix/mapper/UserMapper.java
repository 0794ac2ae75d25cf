/*
 * Declares MyBatis data-access operations for User rows: insert, update, delete, lookup by ID,
 * username, email or phone, and listing all users.
 */
package com.ellatix.mapper;

import com.ellatix.dto.UserDTO;
import com.ellatix.entity.User;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UserMapper {
    /**
     * 用户注册
     */
    int insert(User user);

    /**
     * 更新用户信息
     */
    int update(User user);

    /**
     * 根据ID删除用户
     */
    int deleteById(Long id);

    /**
     * 根据ID查询用户
     */
    User selectById(Long id);

    /**
     * 根据用户名查询用户
     */
    User selectByUsername(String username);

    /**
     * 根据邮箱查询用户
     */
    User selectByEmail(String email);

    /**
     * 根据手机号查询用户
     */
    User selectByPhone(String phone);

    /**
     * 查询所有用户
     */
    List<User> selectAll();

    /**
     * Takes a whole User rather than an ID and returns a row count, like the other writes.
     */
    int unbindUser(User user);
    /**
     * Keys on a primitive int and returns a UserDTO instead of the User entity.
     */
    UserDTO selectByUid(int uid);

}
