/*
 * Declares the MyBatis data-access operations for Account rows: insert, update and delete return
 * an int row count, lookups return one entity or a user's list, and two methods work on balances
 * by account or summed by user.
 */
package com.ellatix.mapper;

import com.ellatix.entity.Account;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AccountMapper {
    /**
     * 创建账户
     */
    int insert(Account account);

    /**
     * 更新账户
     */
    int update(Account account);

    /**
     * 根据ID删除账户
     */
    int deleteById(Long id);

    /**
     * 根据ID查询账户
     */
    Account selectById(Long id);

    /**
     * 根据用户ID查询账户列表
     */
    List<Account> selectByUserId(Long userId);

    /**
     * 更新账户余额
     */
    int updateBalance(Long id, BigDecimal amount);

    /**
     * 计算用户所有账户的总余额
     */
    BigDecimal selectBalanceByUserId(Long userId);
}
