/*
 * Validates phone number text with one pattern check.
 */
package com.huawei.hwmfoundation.utils;

import android.text.TextUtils;

/**
 * 电话号码工具类
 */
public class PhoneNumUtil {
    private PhoneNumUtil() {
    }

    /**
     * A phone number is an optional leading '+' followed by digits only.
     */
    public static boolean checkFormat(String number) {
        // "+12345" and "12345" pass; "+", "123-45", "12 34" and null or empty text fail, because
        // the whole string must match.
        return !TextUtils.isEmpty(number) && number.matches("\\+?\\d+");
    }
}
