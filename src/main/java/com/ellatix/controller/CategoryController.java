/*
 * Serves category endpoints: a full listing, a per-user lookup by type, a default lookup by type,
 * and create, update, delete and fetch by id. User-specific routes take the owner from the request
 * attribute "userId". Update, delete and fetch load the stored category and act only when its
 * userId equals that value. getAllCategories and getDefaultCategories pass no user id to
 * CategoryService, so their result does not depend on who calls.
 */
package com.ellatix.controller;

import com.ellatix.common.Result;
import com.ellatix.entity.Category;
import com.ellatix.service.CategoryService;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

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
 * 分类管理控制器
 * 处理分类的增删改查请求
 */
@RestController
@RequestMapping("/categories")
public class CategoryController {
    
    private static final Logger logger = LoggerFactory.getLogger(CategoryController.class);
    
    @Autowired
    private CategoryService categoryService;
    
    /**
     * 获取所有分类
     */
    @GetMapping
    public Result<?> getAllCategories() {
        logger.info("获取分类列表");
        List<Category> categories = categoryService.getAllCategories();
        return Result.success(categories);
    }
    
    /**
     * 根据类型获取用户分类
     */
    @GetMapping("/type/{type}")
    public Result<?> getCategoriesByType(@PathVariable Integer type, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        // type is passed through unchecked: any integer is accepted, and its meaning is left to
        // the service.
        List<Category> categories = categoryService.findByUserIdAndType(userId, type);
        return Result.success(categories);
    }
    
    /**
     * 根据类型获取默认分类
     */
    @GetMapping("/default/{type}")
    public Result<?> getDefaultCategories(@PathVariable Integer type) {
        // Unlike the /type route this ignores the request, so it works the same whether or not a
        // userId attribute is present.
        List<Category> categories = categoryService.findDefaultByType(type);
        return Result.success(categories);
    }
    
    /**
     * 创建分类
     */
    @PostMapping
    public Result<?> createCategory(@RequestBody Category category, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        // The body's userId is always replaced, so a client cannot create a category under another
        // user.
        category.setUserId(userId);
        
        Category createdCategory = categoryService.create(category);
        return Result.success("分类创建成功", createdCategory);
    }
    
    /**
     * 更新分类
     */
    @PostMapping("/update/{id}")
    public Result<?> updateCategory(@PathVariable Long id, @RequestBody Category category, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        Category existingCategory = categoryService.findById(id);
        // Missing and foreign categories share one message. A stored category whose userId differs
        // from the caller's fails this check, and so does a null caller id, since Long.equals
        // returns false for a different value or for null.
        if (existingCategory == null || !existingCategory.getUserId().equals(userId)) {
            return Result.error("分类不存在或无权限");
        }
        
        // The id from the path and the owner from the request override the body, so the update
        // cannot be redirected to another row or owner.
        category.setId(id);
        category.setUserId(userId);
        
        Category updatedCategory = categoryService.update(category);
        return Result.success("分类更新成功", updatedCategory);
    }
    
    /**
     * 删除分类
     */
    @PostMapping("/delete/{id}")
    public Result<?> deleteCategory(@PathVariable Long id, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        Category existingCategory = categoryService.findById(id);
        if (existingCategory == null || !existingCategory.getUserId().equals(userId)) {
            return Result.error("分类不存在或无权限");
        }
        
        categoryService.deleteById(id);
        return Result.success("分类删除成功");
    }
    
    /**
     * 根据ID获取分类
     */
    @GetMapping("/{id}")
    public Result<?> getCategoryById(@PathVariable Long id, HttpServletRequest request) {
        Long userId = (Long) request.getAttribute("userId");
        Category category = categoryService.findById(id);
        if (category != null && category.getUserId().equals(userId)) {
            return Result.success(category);
        }
        return Result.error("分类不存在或无权限");
    }
}
