package com.huawei.hwmfoundation.depency;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Turns a local file into a content URI that other apps may read, as the app's FileProvider does.
 */
public interface IFileProvider {
    /**
     * get the content uri of a file
     *
     * @param context   context
     * @param authority the FileProvider authority declared by the app
     * @param file      file to share
     * @return content uri
     */
    Uri getUriForFile(Context context, String authority, File file);
}
