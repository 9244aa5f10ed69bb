/*
 * Opens the system package installer for an APK uri.
 */
package com.mobile.game.commonlib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ApplicationUtil {

    /**
     * 打开系统安装器安装apk
     */
    public static void installApk(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets it
        // open a content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
