/*
 * Declares business operations on categories. SyncServiceImpl lists a user's categories to collect
 * the IDs that user owns, and it records the getId of the Category returned by create and update
 * as a success.
 */
package com.ellatix.service;

import com.ellatix.entity.Category;

import java.util.List;

public interface CategoryService {
    /**
     * 创建分类
     */
    Category create(Category category);

    /**
     * 更新分类
     */
    Category update(Category category);

    /**
     * 根据ID删除分类
     */
    void deleteById(Long id);

    /**
     * 根据ID查询分类
     */
    Category findById(Long id);

    /**
     * 根据用户ID查询分类列表
     */
    List<Category> findByUserId(Long userId);

    /**
     * 根据用户ID和分类类型查询分类列表
     */
    List<Category> findByUserIdAndType(Long userId, Integer type);

    /**
     * 根据类型查询默认分类列表
     */
    List<Category> findDefaultByType(Integer type);

    /**
     * 获取所有分类
     */
    List<Category> getAllCategories();
}
