/*
 * Applies a client's categories and records to the server and hands the server's copy back.
 * syncToServer walks the client list for each kind and turns each map into an entity for the given
 * user. It creates the entity when it has no ID and updates it otherwise, then reports the IDs
 * that succeeded and the raw maps that failed. Updates are allowed only for IDs already among the
 * user's rows, read once before each loop, and a record must name one of the user's categories.
 * syncFromServer returns the user's full category and record lists with the current server time.
 */
package com.ellatix.service.impl;

import com.ellatix.entity.Category;
import com.ellatix.entity.Record;
import com.ellatix.service.CategoryService;
import com.ellatix.service.RecordService;
import com.ellatix.service.SyncService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SyncServiceImpl implements SyncService {

    @Autowired
    private CategoryService categoryService;

    @Autowired
    private RecordService recordService;

    @Override
    public Map<String, Object> syncToServer(Long userId, Map<String, Object> syncData) {
        Map<String, Object> result = new HashMap<>();
        result.put("success", true);
        // Starts as success. Only an exception escaping the per-item handlers flips it, so a batch
        // where every item failed still reports success.
        result.put("message", "同步成功");

        try {
            // 处理分类数据
            if (syncData.containsKey("categories")) {
                // Unchecked cast. A value that is not a list of maps, or a null value, throws here
                // or when the loop reads an element, outside the per-item try, and fails the whole
                // sync.
                List<Map<String, Object>> categoriesData = (List<Map<String, Object>>) syncData.get("categories");
                List<Long> successCategoryIds = new ArrayList<>();
                List<Map<String, Object>> failedCategories = new ArrayList<>();
                // Snapshot of the user's category IDs taken before any writes. New IDs are never
                // added, so a later item cannot update a category created earlier in the same
                // batch.
                Set<Long> ownedCategoryIds = new HashSet<>();
                for (Category owned : categoryService.findByUserId(userId)) {
                    ownedCategoryIds.add(owned.getId());
                }

                for (Map<String, Object> categoryData : categoriesData) {
                    try {
                        // A missing required key or an unparsable number throws here and falls
                        // into the per-item catch, so one bad item does not stop the rest.
                        Category category = mapToCategory(categoryData, userId);
                        // The ID is null only when the map has no id key. Any present id, even 0,
                        // is treated as an update and must pass the ownership check.
                        if (category.getId() == null) {
                            // 新增分类
                            Category createdCategory = categoryService.create(category);
                            // Records the ID on the returned object, which relies on create
                            // returning a category with its ID set.
                            successCategoryIds.add(createdCategory.getId());
                        } else {
                            // 更新分类
                            if (!ownedCategoryIds.contains(category.getId())) {
                                // Rejects IDs the user does not own. The catch below lists the
                                // item as failed, and the message is discarded.
                                throw new IllegalArgumentException("分类不存在");
                            }
                            Category updatedCategory = categoryService.update(category);
                            successCategoryIds.add(updatedCategory.getId());
                        }
                    } catch (Exception e) {
                        // Returns the client's own map unchanged, so the client can match it to
                        // what it sent.
                        failedCategories.add(categoryData);
                    }
                }

                // Example: three items where the second lacks name give success [id1, id3] and
                // failed [item2]. Map.of makes this entry immutable.
                result.put("categories", Map.of(
                        "success", successCategoryIds,
                        "failed", failedCategories
                ));
            }

            // 处理记录数据
            if (syncData.containsKey("records")) {
                List<Map<String, Object>> recordsData = (List<Map<String, Object>>) syncData.get("records");
                List<Long> successRecordIds = new ArrayList<>();
                List<Map<String, Object>> failedRecords = new ArrayList<>();
                Set<Long> ownedRecordIds = new HashSet<>();
                // Same snapshot approach as for categories, loading every record the user has just
                // to build the ID set.
                for (Record owned : recordService.findByUserId(userId)) {
                    ownedRecordIds.add(owned.getId());
                }
                // Read after the category loop, so a record may name a category created above.
                Set<Long> ownedCategoryIds = new HashSet<>();
                for (Category owned : categoryService.findByUserId(userId)) {
                    ownedCategoryIds.add(owned.getId());
                }

                for (Map<String, Object> recordData : recordsData) {
                    try {
                        // mapToRecord requires categoryId, amount, type and date, and any one
                        // missing fails only this item.
                        Record record = mapToRecord(recordData, userId);
                        if (!ownedCategoryIds.contains(record.getCategoryId())) {
                            throw new IllegalArgumentException("分类不存在");
                        }
                        if (record.getId() == null) {
                            // 新增记录
                            Record createdRecord = recordService.create(record);
                            successRecordIds.add(createdRecord.getId());
                        } else {
                            // 更新记录
                            if (!ownedRecordIds.contains(record.getId())) {
                                // Same ownership rule as for categories: an ID the user does not
                                // own is listed as failed.
                                throw new IllegalArgumentException("记录不存在");
                            }
                            Record updatedRecord = recordService.update(record);
                            successRecordIds.add(updatedRecord.getId());
                        }
                    } catch (Exception e) {
                        failedRecords.add(recordData);
                    }
                }

                // Same layout as the categories entry: IDs that succeeded, plus the input maps
                // that failed.
                result.put("records", Map.of(
                        "success", successRecordIds,
                        "failed", failedRecords
                ));
            }

        } catch (Exception e) {
            // Reached only by failures outside the per-item handlers, such as a bad cast or a
            // failed ownership lookup. An entry already put for categories stays in the result.
            result.put("success", false);
            result.put("message", "同步失败：" + e.getMessage());
        }

        return result;
    }

    @Override
    public Map<String, Object> syncFromServer(Long userId, Long lastSyncTime) {
        Map<String, Object> result = new HashMap<>();
        // Server time in epoch milliseconds, taken before the category and record lists are read.
        result.put("lastSyncTime", System.currentTimeMillis());

        // 获取分类数据
        List<Category> categories = categoryService.findByUserId(userId);
        // 获取记录数据
        List<Record> records = recordService.findByUserId(userId);

        // Puts the entity lists themselves, not maps, so the client sees whatever fields Category
        // and Record expose.
        result.put("categories", categories);
        result.put("records", records);

        return result;
    }

    /**
     * Builds a Category owned by userId; any user ID in the map is never read. name and type are
     * required: a missing key throws NullPointerException, and a non-numeric type throws
     * NumberFormatException. icon defaults to empty, color to #000000 and isDefault to 0.
     * getOrDefault applies a default only to absent keys, so an optional key holding null still
     * throws.
     */
    private Category mapToCategory(Map<String, Object> map, Long userId) {
        Category category = new Category();
        if (map.containsKey("id")) {
            // Parses the toString form, so 42 or "42" both work. A number decoded as a Double
            // prints as 42.0, which makes parseLong throw and fails the item.
            category.setId(Long.parseLong(map.get("id").toString()));
        }
        category.setUserId(userId);
        category.setName(map.get("name").toString());
        category.setType(Integer.parseInt(map.get("type").toString()));
        category.setIcon(map.getOrDefault("icon", "").toString());
        category.setColor(map.getOrDefault("color", "#000000").toString());
        category.setIsDefault(Integer.parseInt(map.getOrDefault("isDefault", "0").toString()));
        return category;
    }

    /**
     * Builds a Record owned by userId from the client map. categoryId, amount, type and date are
     * required and parsed from their string forms. Any missing key or bad number throws to the
     * caller's per-item catch.
     */
    private Record mapToRecord(Map<String, Object> map, Long userId) {
        Record record = new Record();
        if (map.containsKey("id")) {
            record.setId(Long.parseLong(map.get("id").toString()));
        }
        record.setUserId(userId);
        record.setCategoryId(Long.parseLong(map.get("categoryId").toString()));
        // Going through toString keeps the decimal text, so "12.50" keeps scale 2, and a Double
        // 0.1 prints as "0.1" and stays exact.
        record.setAmount(new BigDecimal(map.get("amount").toString()));
        record.setType(Integer.parseInt(map.get("type").toString()));
        // date must be epoch milliseconds as a whole number. Text such as an ISO timestamp makes
        // parseLong throw.
        record.setDate(new Date(Long.parseLong(map.get("date").toString())));
        record.setRemark(map.getOrDefault("remark", "").toString());
        record.setLocation(map.getOrDefault("location", "").toString());
        // remark, location and image default to empty strings when absent, but throw if present
        // with a null value.
        record.setImage(map.getOrDefault("image", "").toString());
        return record;
    }
}
