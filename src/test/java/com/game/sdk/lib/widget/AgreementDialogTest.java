/*
 * Follows the first showLoginView after install, when the agreement flag is 0. An agreement dialog
 * with links appears instead of the login panel, and its first confirm turns it into a permission
 * notice. Either path through that notice ends on the login panel. The first test opens each
 * link's page, accepts, denies the permissions and checks the stored flag, so that a later call
 * shows no new dialog. The second test declines the notice, so no permission is asked.
 */
package com.game.sdk.lib.widget;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;
import com.game.sdk.lib.activity.PayWebViewActivity;
import com.game.sdk.lib.session.PanelFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogTest extends PanelFixture {

    @Test
    public void agreementLinksThenPermissionsThenLoginPanelOncePerInstall() throws Exception {
        // PanelFixture sets the flag to 1; 0 brings the dialog back.
        GameSDKHelper.getSpUtil().put("ST_SP_AGREEMENT_DIALOG_SHOWN", 0);
        GameSDKHelper.getInstance().showLoginView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(panel());

        TextView content = dialog.findViewById(R.id.tv_sdk_agreement_content);
        // Spans come in text order and are matched by index against the keys below.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        String[] keys = {"privacy", "userProtocol", "sdk"};
        for (int i = 0; i < keys.length; i++) {
            links[i].onClick(content);
            // Each link starts PayWebViewActivity, whose WebView loads the URL stored under that
            // key in the agreement JSON.
            Intent page = shadowOf(activity).getNextStartedActivity();
            PayWebViewActivity web = Robolectric.buildActivity(PayWebViewActivity.class, page).setup().get();
            WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.ll_sdk_web_view_layout)).getChildAt(0);
            assertEquals(GameSDKHelper.getInstance().getAgreementJsonObject().getString(keys[i]), shadowOf(webView).getLastLoadedUrl());
        }

        dialog.findViewById(R.id.btn_sdk_agreement_confirm).performClick();
        // The first confirm keeps the dialog open and replaces its text with the permission
        // notice.
        assertTrue(content.getText().toString().contains("[存储权限]"));
        Thread.sleep(900); // the buttons take one click per 800 ms
        dialog.findViewById(R.id.btn_sdk_agreement_confirm).performClick();
        assertFalse(dialog.isShowing());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Both permissions are denied, and the flow still goes on to the login panel.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals("账号登录", title());

        GameSDKHelper.getInstance().showLoginView();
        // The latest dialog is still the first one, so this second call showed no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(1, GameSDKHelper.getSpUtil().getInt("ST_SP_AGREEMENT_DIALOG_SHOWN", 0));
    }

    @Test
    public void refusedPermissionNoticeGoesStraightToLoginPanel() throws Exception {
        GameSDKHelper.getSpUtil().put("ST_SP_AGREEMENT_DIALOG_SHOWN", 0);
        GameSDKHelper.getInstance().showLoginView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_sdk_agreement_confirm).performClick();
        dialog.findViewById(R.id.btn_sdk_agreement_cancel).performClick();

        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("账号登录", title());
    }
}
