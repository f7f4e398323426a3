/*
 * Copies bundled asset files into caller-given directories through FileUtil: the kmcStore files
 * and two JSON files for the kmc path, three sound files for the ring path, and the PEM
 * certificates for the cert path.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;

import com.huawei.hwmlogger.HCLog;

public class AssertUtil {
    private static final String TAG = AssertUtil.class.getSimpleName();

    /**
     * The directory is prepared before the four asset copies into kmcPath that depend on it.
     */
    public static void copyKmcFile(Context context,String kmcPath) {
       FileUtil.createOrExistsDirByName(context,"kmc",kmcPath);
       FileUtil.copyAssetsFile(context,"kmcStore.dat",kmcPath);
       FileUtil.copyAssetsFile(context,"kmcStore_bak.dat",kmcPath);
       FileUtil.copyAssetsFile(context,"sdkDetectUrl.json",kmcPath);
       FileUtil.copyAssetsFile(context,"sdkDomainIp.json",kmcPath);
    }

    public static void copyRingFiles(Context context,String path){
        HCLog.i(TAG," enter copyRingFiles ");
        FileUtil.copyAssetsFile(context,"dingdong.wav",path);
        FileUtil.copyAssetsFile(context,"mute.wav",path);
        FileUtil.copyAssetsFile(context,"unmute.wav",path);
    }

    public static void copyCertFile(Context context,String path){
        HCLog.i(TAG," enter copyCertFile ");
        FileUtil.copyAssetsPemFile(context,path);
    }
}
