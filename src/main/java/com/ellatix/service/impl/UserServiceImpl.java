/*
 * Handles users through UserMapper. Registration rejects a username that is already taken, and
 * login compares the stored password with the given one by equals. Binding stores another user's
 * ID in bindUid, and getBindUser resolves that ID to a UserDTO without a password. Failures
 * surface as RuntimeException carrying messages that the API tests check.
 */
package com.ellatix.service.impl;

import com.ellatix.dto.UserDTO;
import com.ellatix.entity.User;
import com.ellatix.mapper.UserMapper;
import com.ellatix.service.UserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户业务实现
 */
@Service
public class UserServiceImpl implements UserService {

    @Autowired
    private UserMapper userMapper;

    @Override
    public User register(User user) {
        if (userMapper.selectByUsername(user.getUsername()) != null) {
            throw new RuntimeException("用户名已存在");
        }
        userMapper.insert(user);
        // Returns the same object it was given; the register test reads a positive data.id, so
        // insert is expected to fill in the ID.
        return user;
    }

    @Override
    public User login(String username, String password) {
        User user = userMapper.selectByUsername(username);
        // An unknown user and a wrong password produce the same message, so callers cannot tell
        // which case failed.
        if (user == null || !user.getPassword().equals(password)) {
            throw new RuntimeException("用户名或密码错误");
        }
        return user;
    }

    @Override
    public User findById(Long id) {
        return userMapper.selectById(id);
    }

    @Override
    public User update(User user) {
        userMapper.update(user);
        return userMapper.selectById(user.getId());
    }

    @Override
    public int unbindUser(User user) {
        // Returns the mapper's count of changed rows; the test expects 1, and afterwards bindUid
        // reads as null.
        return userMapper.unbindUser(user);
    }

    @Override
    public void deleteById(Long id) {
        userMapper.deleteById(id);
    }

    @Override
    public User findByUsername(String username) {
        return userMapper.selectByUsername(username);
    }

    @Override
    public User findByEmail(String email) {
        return userMapper.selectByEmail(email);
    }

    @Override
    public User findByPhone(String phone) {
        return userMapper.selectByPhone(phone);
    }

    @Override
    public Boolean bindUser(User user) {
        // Binding is a plain update of the given user, and it reports true only when the mapper
        // changed more than zero rows.
        return userMapper.update(user) > 0;
    }

    @Override
    public UserDTO getBindUser(User user) {
        // Without a link there is no lookup, and null comes back.
        if (user.getBindUid() == null) {
            return null;
        }
        return userMapper.selectByUid(user.getBindUid());
    }
}
