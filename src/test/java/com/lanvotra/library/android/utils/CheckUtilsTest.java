package com.lanvotra.library.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvotra.flash.android.AppTestRunner;
import com.lanvotra.flash.android.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The input rules of sign-up, login and password changes. */
@RunWith(AppTestRunner.class)
public class CheckUtilsTest {

    @Test
    public void phoneNumberIsElevenDigitsFromOne() {
        assertTrue(CheckUtils.checkPhoneNumber("13800000000"));
        assertFalse(CheckUtils.checkPhoneNumber("1380000000"));
        assertFalse(CheckUtils.checkPhoneNumber("138000000000"));
        assertFalse(CheckUtils.checkPhoneNumber("23800000000"));
        assertFalse(CheckUtils.checkPhoneNumber("1380000000a"));
        assertFalse(CheckUtils.checkPhoneNumber(null));
    }

    @Test
    public void passwordIsSixToSixteenLettersDigitsUnderscores() {
        assertTrue(CheckUtils.checkPassword("abc_12"));
        assertTrue(CheckUtils.checkPassword("ABCdef_123456789"));
        assertFalse(CheckUtils.checkPassword("abc12"));
        assertFalse(CheckUtils.checkPassword("ABCdef_1234567890"));
        assertFalse(CheckUtils.checkPassword("abc-123"));
        assertFalse(CheckUtils.checkPassword("密码密码密码"));
        assertFalse(CheckUtils.checkPassword(null));
    }

    @Test
    public void checkAccountSaysWhy() {
        assertFalse(CheckUtils.CheckAccount(""));
        assertEquals("账号不能为空", TestSupport.lastToast());
        assertFalse(CheckUtils.CheckAccount("12345"));
        assertEquals("请输入正确的手机号", TestSupport.lastToast());
        assertTrue(CheckUtils.CheckAccount("13800000000"));
    }
}
