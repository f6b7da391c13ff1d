/*
 * Validates phone-number and password input; CheckAccount also shows a toast with the reason when
 * a check fails.
 */
package com.lanvotra.library.android.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class CheckUtils {
    // 11位数字, 以1开头
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");
    // 6~16位字母、数字及下划线
    private static final Pattern PASSWORD = Pattern.compile("^\\w{6,16}$");

    public static boolean checkPhoneNumber(String phoneNumber) {
        // Example: "12345678901" passes, while ten digits or a leading 2 fail; null is rejected
        // without matching.
        return phoneNumber != null && PHONE_NUMBER.matcher(phoneNumber).matches();
    }

    public static boolean checkPassword(String password) {
        // Without the UNICODE flag, \w covers only ASCII letters, digits and underscore, so
        // "abc_12" passes and any five characters fail.
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 校验登录账号(手机号), 不通过时提示原因
     */
    public static boolean CheckAccount(String account) {
        if (Formater.isEmpty(account)) {
            ToastUtils.showToast("账号不能为空");
            return false;
        }
        if (!checkPhoneNumber(account)) {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }
}
