/*
 * Drives AccountManager's static calls for login state and the remembered account and password.
 * The second test expects empty values even though the first saves an account, so the tests rely
 * on stored state being cleared between them.
 */
package com.lanvotra.library.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvotra.flash.android.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Login state and the saved account and password. */
@RunWith(AppTestRunner.class)
public class AccountManagerTest {

    @Test
    public void loginStateIsAStoredUserId() {
        assertFalse(AccountManager.isLogin());
        // The ids "0" and "" both leave isLogin false. "10001" makes it true.
        AccountManager.setUserId("0");
        assertFalse(AccountManager.isLogin());
        AccountManager.setUserId("");
        assertFalse(AccountManager.isLogin());
        AccountManager.setUserId("10001");
        assertTrue(AccountManager.isLogin());
        AccountManager.saveAccount("13800000000", "abc_123");
        // Logout clears the login but keeps the last saved account name.
        AccountManager.logout();
        assertFalse(AccountManager.isLogin());
        assertEquals("13800000000", AccountManager.getLastAccountName());
    }

    @Test
    public void savedAccountAndPassword() {
        assertEquals("", AccountManager.getLastAccountName());
        assertEquals("", AccountManager.getAccountPassword("13800000000"));
        AccountManager.saveAccount("13800000000", "abc_123");
        // The last account is the most recent save, and each account keeps its own password.
        AccountManager.saveAccount("13900000000", "xyz_789");
        assertEquals("13900000000", AccountManager.getLastAccountName());
        assertEquals("abc_123", AccountManager.getAccountPassword("13800000000"));
        assertEquals("xyz_789", AccountManager.getAccountPassword("13900000000"));
        // an empty password forgets it (the login tab does so when its field is cleared)
        AccountManager.saveAccount("13800000000", "");
        assertEquals("", AccountManager.getAccountPassword("13800000000"));
        // Saving with an empty password still makes that account the last one.
        assertEquals("13800000000", AccountManager.getLastAccountName());
    }
}
