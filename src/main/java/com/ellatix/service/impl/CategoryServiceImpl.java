/*
 * Implements category operations as direct calls to CategoryMapper. Create and update first write
 * and then re-read the row by ID, so the caller gets the stored state rather than the object it
 * sent. Methods here take IDs as given and check no ownership.
 */
package com.ellatix.service.impl;

import com.ellatix.entity.Category;
import com.ellatix.mapper.CategoryMapper;
import com.ellatix.service.CategoryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 分类业务实现
 */
@Service
public class CategoryServiceImpl implements CategoryService {

    @Autowired
    private CategoryMapper categoryMapper;

    @Override
    public Category create(Category category) {
        categoryMapper.insert(category);
        // Relies on insert having set the generated ID on category; without it the lookup runs
        // with a null ID.
        return categoryMapper.selectById(category.getId());
    }

    @Override
    public Category update(Category category) {
        categoryMapper.update(category);
        // Re-reading returns the fields a partial update did not touch; the category test sees the
        // colour survive a name-only update.
        return categoryMapper.selectById(category.getId());
    }

    @Override
    public void deleteById(Long id) {
        categoryMapper.deleteById(id);
    }

    @Override
    public Category findById(Long id) {
        return categoryMapper.selectById(id);
    }

    @Override
    public List<Category> findByUserId(Long userId) {
        return categoryMapper.selectByUserId(userId);
    }

    @Override
    public List<Category> findByUserIdAndType(Long userId, Integer type) {
        return categoryMapper.selectByUserIdAndType(userId, type);
    }

    @Override
    public List<Category> findDefaultByType(Integer type) {
        // Takes only the type and no user, so the result is not limited to one user's categories.
        return categoryMapper.selectDefaultByType(type);
    }

    @Override
    public List<Category> getAllCategories() {
        return categoryMapper.getAllCategories();
    }
}
