/*
 * Sets up package signatures, meta-data, network info and build fields through Robolectric
 * shadows, and checks DeviceUtil, SignCheck, MetaData, PropertyUtil, ActivityUtil and RomUtils
 * against them. It covers the SHA-256 signature hash and its comparison, APK verification and the
 * install intent through the file provider, meta-data and property lookup, network type
 * classification, and manufacturer-based checks.
 */
package com.huawei.hwmfoundation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hwmfoundation.TestHandles;
import com.huawei.hwmfoundation.utils.rom.RomUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void signatureHashIsCheckedAgainstTheExpectedOne() throws NoSuchAlgorithmException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The expected hash below is computed over the same three bytes, {10, 11, 12}.
        info.signatures = new Signature[] {new Signature("0a0b0c")};
        StringBuilder expected = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(new byte[] {10, 11, 12})) {
            // Lowercase two-digit hex per byte, the form getSignSHA256 must return.
            expected.append(String.format("%02x", b));
        }
        assertEquals(expected.toString(), DeviceUtil.getSignSHA256(app));
        // Surrounding spaces in the expected value still pass, so it is trimmed before comparing.
        assertTrue(new SignCheck(app, " " + expected + " ").check());
        // The uppercase form fails, so the comparison is case-sensitive.
        assertFalse(new SignCheck(app, expected.toString().toUpperCase()).check());
        // With no expected value the check fails.
        assertFalse(new SignCheck(app).check());
    }

    @Test
    public void apkIsVerifiedAndInstalledThroughTheFileProvider() throws IOException, URISyntaxException {
        Application app = RuntimeEnvironment.getApplication();
        TestHandles.init();
        File apk = temp.newFile("update.apk");
        // An empty file is not a valid APK: verification fails and no signature info is returned.
        assertFalse(DeviceUtil.verifyApk(app, apk.getPath()));
        assertNull(DeviceUtil.getApkSigInfo(apk.getPath()));
        // a signed APK whose manifest was changed after signing
        assertNull(DeviceUtil.getApkSigInfo(new File(getClass().getResource("/tampered.apk").toURI()).getPath()));
        // A missing file gives false and starts nothing.
        assertFalse(DeviceUtil.installApk(app, temp.getRoot() + "/missing.apk"));
        ShadowBuild.setBrand("oneplus");
        // An existing file starts an ACTION_VIEW intent with the package-archive MIME type and a
        // file-provider content URI named after the file.
        assertTrue(DeviceUtil.installApk(app, apk.getPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("content://com.huawei.hwmfoundation.fileprovider/update.apk"), install.getData());
        // The brand set above is the one this ROM check recognises.
        assertTrue(RomUtils.checkIsOnePlusRom());
    }

    @Test
    public void metaDataPropertiesNetworkAndRom() {
        Application app = RuntimeEnvironment.getApplication();
        // A missing key gives an empty string, not null.
        assertEquals("", MetaData.getMetaDataValue(app, "channel"));
        Bundle metaData = new Bundle();
        metaData.putString("channel", "store");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("store", MetaData.getMetaDataValue(app, "channel"));
        // Reads the "server" entry of conf.properties.
        assertEquals("example.org", PropertyUtil.getValue(app, "conf.properties", "server"));
        // An action no activity handles is reported as unavailable.
        assertFalse(ActivityUtil.isIntentAvailable(app, new Intent("com.example.NOTHING")));

        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type or subtype names, so they are set by reflection. The subtype
        // number is 0, so the expected "4g" has to come from the "HSPA+" name.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        ReflectionHelpers.setField(mobile, "mSubtypeName", "HSPA+");
        assertEquals("4g", DeviceUtil.getType(mobile));
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(mobile);
        assertEquals(DeviceUtil.NETWORK_MOBILE, DeviceUtil.getNetWorkType(app));
        // Index 2 of the returned array is the same type string that getType gives.
        assertEquals("4g", DeviceUtil.getCurrentNetInfo(app)[2]);

        ShadowBuild.setManufacturer("HUAWEI");
        assertTrue(RomUtils.checkIsHuaweiRom());
        assertTrue(DeviceUtil.isHuawei());
        ShadowBuild.setManufacturer("Vivo");
        // This spelling of the manufacturer is not matched by the check.
        assertFalse(RomUtils.checkIsVivoRom());
    }
}
