/*
 * Declares business operations on accounts. AccountServiceImpl implements each one by passing it
 * straight to AccountMapper, and create and update return the row read back by its ID.
 */
package com.ellatix.service;

import com.ellatix.entity.Account;

import java.math.BigDecimal;
import java.util.List;

public interface AccountService {
    /**
     * 创建账户
     */
    Account create(Account account);

    /**
     * 更新账户
     */
    Account update(Account account);

    /**
     * 根据ID删除账户
     */
    void deleteById(Long id);

    /**
     * 根据ID查询账户
     */
    Account findById(Long id);

    /**
     * 根据用户ID查询账户列表
     */
    List<Account> findByUserId(Long userId);

    /**
     * 更新账户余额
     */
    int updateBalance(Long id, BigDecimal amount);

    /**
     * 计算用户所有账户的总余额
     */
    BigDecimal findBalance(Long userId);
}
