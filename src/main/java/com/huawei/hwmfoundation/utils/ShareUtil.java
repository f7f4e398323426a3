/*
 * Starts external apps to share text by mail or SMS, or to share a local file by mail, from any
 * Context. Each method builds an intent and starts it with NEW_TASK so that a non-Activity context
 * works. It returns false for a null context or when starting throws a RuntimeException, such as
 * when no matching app exists.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;

import java.io.File;

public class ShareUtil {

    private static final String TAG = ShareUtil.class.getSimpleName();

    public static boolean shareToMail(String title, String content, Context context) {
        if (context == null) {
            return false;
        }

        // SENDTO with a bare mailto: URI narrows the handlers to mail apps without fixing a
        // recipient.
        Intent data = new Intent(Intent.ACTION_SENDTO);
        data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        data.setData(Uri.parse("mailto:"));
        data.putExtra(Intent.EXTRA_SUBJECT, title);
        data.putExtra(Intent.EXTRA_TEXT, content);
        try {
            context.startActivity(data);
        } catch (RuntimeException e) {
            HCLog.i(TAG, "open application list error, e = " + e.toString());
            return false;
        }
        HCLog.i(TAG, "open application list success.");
        return true;
    }

    /**
     * 打开选择邮箱应用列表并携带邮箱主题与携带内容，同时添加一个附件
     * @param title 邮件主题
     * @param content 邮件内容
     * @param context 应用上下文
     * @param filePath 文件在本地的完整路径
     * @return boolean 是否成功
     */
    public static boolean shareToMailWithFile(String title, String content, Context context, String filePath) {
        if (context == null) {
            return false;
        }

        Intent data = new Intent(Intent.ACTION_SEND);
        data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A generic binary type lets any kind of file be attached.
        data.setType("application/octet-stream");
        data.putExtra(Intent.EXTRA_SUBJECT, title);
        data.putExtra(Intent.EXTRA_TEXT, content);
        File file = new File(filePath);
        Uri uri = Uri.parse("file://" + file);
        // 7.0+必须使用content形式uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest. The getUriForFile
            // call sits outside the try, so its exceptions are thrown rather than returned as
            // false.
            String authority = context.getPackageName() + ".fileprovider";
            uri = Foundation.getFileProvider().getUriForFile(context, authority, file);
        }
        data.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            // The chooser lists every app that accepts an octet-stream send, not only mail apps. It
            // needs NEW_TASK of its own to start from a non-Activity context.
            context.startActivity(Intent.createChooser(data, "请选择邮件发送软件").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            HCLog.i(TAG, "open application list error, e = " + e.toString());
            return false;
        }
        HCLog.i(TAG, "open application list success.");
        return true;
    }

    public static boolean shareToMessage(String content, Context context) {
        if (null == context) {
            return false;
        }

        // smsto: with no number opens the message composer, and the sms_body extra pre-fills its
        // text.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("smsto:"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sms_body", content);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            HCLog.i(TAG, "open sms application error, e = " + e.toString());
            return false;
        }
        // Unlike the mail methods, this method does not log success.
        return true;
    }
}
