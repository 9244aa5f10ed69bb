/*
 * Checks the panel container as a stack. Opening the register screen hides the login screen
 * beneath it, back pops to that screen, and a back on the last screen closes the panel. The second
 * test shows that a progress overlay is added to the decor view while a login request runs and
 * removed when it ends.
 */
package com.game.sdk.lib.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;
import com.game.sdk.lib.session.PanelFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PanelStackTest extends PanelFixture {

    @Test
    public void backPopsAndTheLastBackCloses() {
        GameSDKHelper.getInstance().showLoginView();
        View login = panel();
        click(R.id.tv_sdk_login_register);
        assertEquals("账号注册", title());
        // The screen below is hidden, not removed, so back can show it again.
        assertEquals(View.GONE, login.getVisibility());

        click(R.id.iv_sdk_back);
        assertEquals("账号登录", title());
        assertEquals(View.VISIBLE, login.getVisibility());

        click(R.id.iv_sdk_back);
        assertNull(panel());
    }

    @Test
    public void loadingShowsWhileRequestRuns() throws Exception {
        createAccount("hank", "secret9", 1);
        GameSDKHelper.getInstance().showLoginView();
        type(R.id.et_sdk_login_user_name, "hank");
        type(R.id.et_sdk_login_password, "secret9");
        // Clicked without idling the looper, so the spinner can be seen before the reply comes.
        panel().findViewById(R.id.btn_sdk_login_submit).performClick();
        assertTrue(hasSpinner());
        Waits.until(() -> events.contains("login:hank"));
        assertFalse(hasSpinner());
    }

    private boolean hasSpinner() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            // Only a decor child that is a ViewGroup holding one ProgressBar and nothing else
            // counts as the spinner.
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() == 1
                    && ((ViewGroup) child).getChildAt(0) instanceof ProgressBar) {
                return true;
            }
        }
        return false;
    }
}
