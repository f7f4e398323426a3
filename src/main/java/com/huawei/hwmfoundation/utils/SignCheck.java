/*
 * Compares the SHA-256 signing fingerprint of the running APK, read through DeviceUtil, with an
 * expected value. The fingerprint is read once at construction. The expected value can come from
 * the constructor or from setRealCer, and check returns true only when both values match after
 * trimming.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.util.Log;

public class SignCheck {
    private static final String TAG = SignCheck.class.getSimpleName();

    private Context context;

    private String cer = null;

    private String realCer = null;

    // 没有真实签名 SHA-256 只需要读取当前 APK 的签名即可
    public SignCheck(Context context) {
        this.context = context;
        this.cer = getCertificateSHA256Fingerprint();
    }

    public SignCheck(Context context, String realCer) {
        this.context = context;
        this.realCer = realCer;
        this.cer = getCertificateSHA256Fingerprint();
    }

    public String getRealCer() {
        return realCer;
    }

    public void setRealCer(String realCer) {
        this.realCer = realCer;
    }

    /**
     * 获取签名的 SHA-256 值
     *
     * @return 当前 APK 签名的 SHA-256 值
     */
    public String getCertificateSHA256Fingerprint() {
        String apkSignSHA256 = "";
        apkSignSHA256 = DeviceUtil.getSignSHA256(context);
        return apkSignSHA256;
    }

    /**
     * 校验 APK 文件签名
     *
     * @return 如果签名不一致或未给定真实的签名 SHA-256 值则返回 false
     */
    public boolean check() {
        if (this.realCer != null) {
            this.cer = this.cer.trim();
            this.realCer = this.realCer.trim();
            // The comparison is case-sensitive, so the same fingerprint in upper and lower case
            // does not match; the trimmed values are stored back into the fields.
            return this.cer.equals(this.realCer);
        } else {
            Log.e(TAG, "未给定真实的签名 SHA-256 值");
            return false;
        }
    }
}
