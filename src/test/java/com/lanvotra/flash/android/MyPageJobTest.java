/*
 * Reaches the My page by opening HomeActivity and clicking its last bottom tab. Signed out, the
 * page shows a login button that opens exactly one RegisterAndLoginActivity. After a sign-up, a
 * newly opened page hides that button and loads "用户" followed by the user id as the name. Its
 * settings icon then opens SettingActivity.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvotra.flash.android.core.activity.HomeActivity;
import com.lanvotra.flash.android.core.activity.RegisterAndLoginActivity;
import com.lanvotra.flash.android.core.activity.SettingActivity;
import com.lanvotra.library.android.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Job 11: the My page, HomeActivity's last bottom tab (MyFragment). */
@RunWith(AppTestRunner.class)
public class MyPageJobTest {

    private static HomeActivity openMyTab() {
        HomeActivity home = TestSupport.open(HomeActivity.class, R.string.host_home, "");
        ViewGroup tabs = home.findViewById(R.id.bottom_tabbar);
        // The last child is used whatever the number of tabs, so the My tab is always the last
        // one.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void loginButtonThenUserName() throws Exception {
        HomeActivity home = openMyTab();
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_btn).getVisibility());
        TestSupport.click(home, R.id.login_btn);
        TestSupport.startNext(RegisterAndLoginActivity.class);
        // one login screen, not two
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        String phone = TestSupport.newPhone();
        TestSupport.signUp(phone, "abc_123");
        // A new HomeActivity is opened so that the page is built after the sign-up.
        home = openMyTab();
        assertEquals(View.GONE, home.findViewById(R.id.login_btn).getVisibility());
        TextView name = home.findViewById(R.id.my_name);
        String expected = "用户" + AccountManager.getUserId();
        // The name arrives with an asynchronous user-info answer, so the test polls instead of
        // reading it at once.
        TestSupport.waitFor("user info", () -> expected.equals(name.getText().toString()));
        TestSupport.click(home, R.id.setting_icon);
        TestSupport.startNext(SettingActivity.class);
    }
}
