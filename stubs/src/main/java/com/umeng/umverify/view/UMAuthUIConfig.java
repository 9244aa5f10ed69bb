// Stand-in for the Umeng one-key sign-in SDK's auth page settings (com.umeng.umverify.view.UMAuthUIConfig).
package com.umeng.umverify.view;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the auth page settings by name; the stand-in draws no auth page.
 */
public class UMAuthUIConfig {
    private final Map<String, Object> values;

    private UMAuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setAppPrivacyOne(String a, String b) { return put("AppPrivacyOne", Arrays.asList(a, b)); }
        public Builder setAppPrivacyTwo(String a, String b) { return put("AppPrivacyTwo", Arrays.asList(a, b)); }
        public Builder setAppPrivacyColor(int a, int b) { return put("AppPrivacyColor", Arrays.asList(a, b)); }
        public Builder setNumberColor(int v) { return put("NumberColor", v); }
        public Builder setNumberSize(int v) { return put("NumberSize", v); }
        public Builder setPrivacyTextSize(int v) { return put("PrivacyTextSize", v); }
        public Builder setPrivacyBefore(String v) { return put("PrivacyBefore", v); }
        public Builder setSwitchAccText(String v) { return put("SwitchAccText", v); }
        public Builder setSwitchAccTextSize(int v) { return put("SwitchAccTextSize", v); }
        public Builder setSwitchOffsetY_B(int v) { return put("SwitchOffsetY_B", v); }
        public Builder setSwitchAccHidden(boolean v) { return put("SwitchAccHidden", v); }
        public Builder setSwitchAccTextColor(int v) { return put("SwitchAccTextColor", v); }
        public Builder setLogBtnText(String v) { return put("LogBtnText", v); }
        public Builder setLogBtnTextSize(int v) { return put("LogBtnTextSize", v); }
        public Builder setLogBtnLayoutGravity(int v) { return put("LogBtnLayoutGravity", v); }
        public Builder setLogBtnTextColor(int v) { return put("LogBtnTextColor", v); }
        public Builder setLogBtnHeight(int v) { return put("LogBtnHeight", v); }
        public Builder setLogBtnWidth(int v) { return put("LogBtnWidth", v); }
        public Builder setLogBtnBackgroundPath(String v) { return put("LogBtnBackgroundPath", v); }
        public Builder setPrivacyState(boolean v) { return put("PrivacyState", v); }
        public Builder setCheckedImgPath(String v) { return put("CheckedImgPath", v); }
        public Builder setUncheckedImgPath(String v) { return put("UncheckedImgPath", v); }
        public Builder setLogBtnToastHidden(boolean v) { return put("LogBtnToastHidden", v); }
        public Builder setStatusBarColor(int v) { return put("StatusBarColor", v); }
        public Builder setLogBtnOffsetY_B(int v) { return put("LogBtnOffsetY_B", v); }
        public Builder setStatusBarHidden(boolean v) { return put("StatusBarHidden", v); }
        public Builder setStatusBarUIFlag(int v) { return put("StatusBarUIFlag", v); }
        public Builder setLightColor(boolean v) { return put("LightColor", v); }
        public Builder setNavColor(int v) { return put("NavColor", v); }
        public Builder setNavText(String v) { return put("NavText", v); }
        public Builder setNavReturnHidden(boolean v) { return put("NavReturnHidden", v); }
        public Builder setPageBackgroundPath(String v) { return put("PageBackgroundPath", v); }
        public Builder setVendorPrivacyPrefix(String v) { return put("VendorPrivacyPrefix", v); }
        public Builder setVendorPrivacySuffix(String v) { return put("VendorPrivacySuffix", v); }
        public Builder setProtocolLayoutGravity(int v) { return put("ProtocolLayoutGravity", v); }
        public Builder setPrivacyOffsetY_B(int v) { return put("PrivacyOffsetY_B", v); }
        public Builder setSloganHidden(boolean v) { return put("SloganHidden", v); }
        public Builder setProtocolGravity(int v) { return put("ProtocolGravity", v); }
        public Builder setNumFieldOffsetY_B(int v) { return put("NumFieldOffsetY_B", v); }
        public Builder setLogoHeight(int v) { return put("LogoHeight", v); }
        public Builder setLogoWidth(int v) { return put("LogoWidth", v); }
        public Builder setDialogWidth(int v) { return put("DialogWidth", v); }
        public Builder setDialogHeight(int v) { return put("DialogHeight", v); }
        public Builder setLogoImgPath(String v) { return put("LogoImgPath", v); }
        public Builder setLogoOffsetY_B(int v) { return put("LogoOffsetY_B", v); }
        public Builder setScreenOrientation(int v) { return put("ScreenOrientation", v); }

        public UMAuthUIConfig create() {
            return new UMAuthUIConfig(new HashMap<>(values));
        }
    }
}
