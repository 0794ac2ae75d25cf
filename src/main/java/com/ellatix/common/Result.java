/*
 * Wraps every API response in an envelope with a code, a message and a payload. The factories set
 * code 200 for success and 500 for errors, and a success without a message gets a fixed default
 * text.
 */
package com.ellatix.common;

import lombok.Data;

/**
 * 统一响应结果
 */
@Data
public class Result<T> {

    private Integer code;

    private String message;

    private T data;

    /**
     * 成功，带数据
     */
    public static <T> Result<T> success(T data) {
        // A single String argument goes to the message overload below, not this one, so String
        // data needs success(message, data).
        return success("操作成功", data);
    }

    /**
     * 成功，仅带消息
     */
    public static <T> Result<T> success(String message) {
        // Passes null as the payload.
        return success(message, null);
    }

    /**
     * 成功，带消息和数据
     */
    public static <T> Result<T> success(String message, T data) {
        Result<T> result = new Result<>();
        result.setCode(200);
        result.setMessage(message);
        result.setData(data);
        return result;
    }

    /**
     * 失败
     */
    public static <T> Result<T> error(String message) {
        Result<T> result = new Result<>();
        // Data stays null, so callers read the failure only from code and message.
        result.setCode(500);
        result.setMessage(message);
        return result;
    }
}
