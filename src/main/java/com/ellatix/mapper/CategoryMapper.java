/*
 * Declares MyBatis data-access operations for Category rows: writes return an int row count, and
 * reads fetch categories by ID, by user, by user and type, default ones by type, or all of them.
 */
package com.ellatix.mapper;

import com.ellatix.entity.Category;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * MyBatis supplies the implementation, and no method here carries SQL, so each statement is
 * defined outside this interface.
 */
@Mapper
public interface CategoryMapper {
    /**
     * 创建分类
     */
    int insert(Category category);

    /**
     * 更新分类
     */
    int update(Category category);

    /**
     * 根据ID删除分类
     */
    int deleteById(Long id);

    /**
     * 根据ID查询分类
     */
    Category selectById(Long id);

    /**
     * 根据用户ID查询分类列表
     */
    List<Category> selectByUserId(Long userId);

    /**
     * 根据用户ID和分类类型查询分类列表
     */
    List<Category> selectByUserIdAndType(Long userId, Integer type);

    /**
     * 根据类型查询默认分类列表
     */
    List<Category> selectDefaultByType(Integer type);

    /**
     * 获取所有分类
     */
    List<Category> getAllCategories();
}
