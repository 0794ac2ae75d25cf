/*
 * Exposes create, read, update, delete and balance endpoints for accounts, all scoped to the Long
 * read from the request attribute "userId", which this class reads but never sets. Reads fetch
 * through AccountService and return the entity. Update, delete and balance changes first load the
 * stored account and go on only when its owner equals that id, so the service is never asked to
 * change another user's account. Every outcome is wrapped in Result, and ownership failures come
 * back as an error result rather than an HTTP error status.
 */
package com.ellatix.controller;

import com.ellatix.common.Result;
import com.ellatix.entity.Account;
import com.ellatix.service.AccountService;

import jakarta.servlet.http.HttpServletRequest;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 账户管理控制器
 * 处理账户的增删改查请求
 */
@RestController
@RequestMapping("/accounts")
public class AccountController {
    
    private static final Logger logger = LoggerFactory.getLogger(AccountController.class);
    
    @Autowired
    private AccountService accountService;
    
    /**
     * 获取用户所有账户
     */
    @GetMapping
    public Result<?> getAllAccounts(HttpServletRequest request) {
        // If the attribute is absent this is null, and the service is then queried with a null
        // user id.
        Long userId = (Long) request.getAttribute("userId");
        logger.info("获取用户{}的所有账户", userId);
        List<Account> accounts = accountService.findByUserId(userId);
        logger.info("返回用户{}的账户列表，共{}条", userId, accounts.size());
        return Result.success(accounts);
    }
    
    /**
     * 根据ID获取账户
     */
    @GetMapping("/{id}")
    public Result<?> getAccountById(@PathVariable Long id, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        Account account = accountService.findById(id);
        // Missing and foreign accounts give the same message, so a caller cannot tell whether an
        // id exists. A null caller id also fails here, since Long.equals returns false for null.
        if (account != null && account.getUserId().equals(userId)) {
            return Result.success(account);
        }
        return Result.error("账户不存在或无权限");
    }
    
    /**
     * 创建账户
     */
    @PostMapping
    public Result<?> createAccount(@RequestBody Account account, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        // The owner is always taken from the request, overwriting any userId the body carried.
        account.setUserId(userId);
        
        Account createdAccount = accountService.create(account);
        return Result.success("账户创建成功", createdAccount);
    }
    
    /**
     * 更新账户
     */
    @PostMapping("/update/{id}")
    public Result<?> updateAccount(@PathVariable Long id, @RequestBody Account account, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        Account existingAccount = accountService.findById(id);
        if (existingAccount == null || !existingAccount.getUserId().equals(userId)) {
            return Result.error("账户不存在或无权限");
        }
        
        // The path id and the request owner overwrite the body's values, so the body cannot move
        // the update to another row or owner. The body is otherwise passed whole, so fields it
        // leaves out reach the service as null.
        account.setId(id);
        account.setUserId(userId);
        
        Account updatedAccount = accountService.update(account);
        return Result.success("账户更新成功", updatedAccount);
    }
    
    /**
     * 删除账户
     */
    @PostMapping("/delete/{id}")
    public Result<?> deleteAccount(@PathVariable Long id, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        Account existingAccount = accountService.findById(id);
        if (existingAccount == null || !existingAccount.getUserId().equals(userId)) {
            return Result.error("账户不存在或无权限");
        }
        
        accountService.deleteById(id);
        return Result.success("账户删除成功");
    }
    
    /**
     * 更新账户余额
     */
    @PostMapping("/update-balance/{id}")
    public Result<?> updateAccountBalance(@PathVariable Long id, @RequestBody Map<String, BigDecimal> balanceRequest, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        Account existingAccount = accountService.findById(id);
        if (existingAccount == null || !existingAccount.getUserId().equals(userId)) {
            return Result.error("账户不存在或无权限");
        }
        
        // A body without an "amount" key gives null, which is passed on to the service unchanged.
        BigDecimal amount = balanceRequest.get("amount");
        // The returned int is read as a count: above zero is success, and zero or less is reported
        // as failure.
        int result = accountService.updateBalance(id, amount);
        if (result > 0) {
            return Result.success("余额更新成功");
        } else {
            return Result.error("余额更新失败");
        }
    }
    
    /**
     * 获取用户总资产
     */
    @GetMapping("/balance")
    public Result<?> getBalance(HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        // No ownership check is needed because the total is looked up only by the caller's own id.
        BigDecimal balance = accountService.findBalance(userId);
        return Result.success(balance);
    }
}
