/*
 * Implements AccountService as a Spring service that hands every call to the injected
 * AccountMapper, with no checks of its own.
 */
package com.ellatix.service.impl;

import com.ellatix.entity.Account;
import com.ellatix.mapper.AccountMapper;
import com.ellatix.service.AccountService;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountServiceImpl implements AccountService {

    @Autowired
    private AccountMapper accountMapper;

    @Override
    public Account create(Account account) {
        accountMapper.insert(account);
        // Reads the row back using the ID on the argument, so insert must have filled in that ID.
        // If it is still null, the lookup runs with a null ID.
        return accountMapper.selectById(account.getId());
    }

    @Override
    public Account update(Account account) {
        accountMapper.update(account);
        // The update count is discarded, and the caller gets whatever selectById returns for that
        // ID rather than the object passed in.
        return accountMapper.selectById(account.getId());
    }

    @Override
    public void deleteById(Long id) {
        accountMapper.deleteById(id);
    }

    @Override
    public Account findById(Long id) {
        return accountMapper.selectById(id);
    }

    @Override
    public List<Account> findByUserId(Long userId) {
        return accountMapper.selectByUserId(userId);
    }

    @Override
    public int updateBalance(Long id, BigDecimal amount) {
        // Passes the mapper's row count back unchanged, so the caller decides what a zero means.
        return accountMapper.updateBalance(id, amount);
    }

    @Override
    public BigDecimal findBalance(Long userId) {
        return accountMapper.selectBalanceByUserId(userId);
    }
}
