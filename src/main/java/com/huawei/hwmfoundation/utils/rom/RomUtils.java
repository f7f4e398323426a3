/*
 * Detects the device's vendor system and its version, either from android.os.Build fields or by
 * running the getprop shell command and reading the first line it prints. Each property reader
 * follows one pattern: start a process, wrap its output in a UTF-8 reader, read one line, and turn
 * any failure into a logged default instead of an exception. Every call starts a new process and
 * nothing is cached, so the property checks cost far more than the Build-field checks.
 */
package com.huawei.hwmfoundation.utils.rom;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * RomUtils,用于获取系统版本
 *
 */
public class RomUtils {
    private static final String TAG = RomUtils.class.getSimpleName();

    /**
     * 获取手机emui版本，失败默认返回4.0
     *
     * @return EMUI版本号
     */
    public static double getEmuiVersion() {
        // Returned on every failure path: no output, unparsable text, or a process that could not
        // start.
        double defaultVersion = 4.0;
        try {
            // Runtime.exec throws IOException when the process cannot start; the outer handler
            // catches that, not the inner one.
            Process process = Runtime.getRuntime().exec("getprop ro.build.version.emui");
            try (BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream(),
                    StandardCharsets.UTF_8), 1024)) {
                // 只读取第一行
                String additionVersion = input.readLine();
                // An empty first line is not null, so it reaches parseDouble("") and ends in the
                // NumberFormatException branch, still giving 4.0.
                if (additionVersion != null) {
                    // Keeps the text after the first underscore; with no underscore indexOf gives
                    // -1, so the whole line is kept. "X_10.1" yields 10.1, while "X_9.1.0" fails
                    // parseDouble and falls back to 4.0.
                    String tempVersion = additionVersion.substring(additionVersion.indexOf("_") + 1);
                    return Double.parseDouble(tempVersion);
                }
                return defaultVersion;
            } catch (IOException | NumberFormatException e) {
                HCLog.e(TAG, " Unable to read sysprop ");
                return defaultVersion;
            }
        } catch (IOException e) {
            HCLog.e(TAG, " getEmuiVersion IOException:  " + e.toString());
            return defaultVersion;
        } catch (Exception e) {
            HCLog.e(TAG, " getEmuiVersion Exception");
            return defaultVersion;
        }
    }

    /**
     * 判断是否华为手机
     *
     * @return 结果
     */
    public static boolean checkIsHuaweiRom() {
        // Case-sensitive substring test, so only the upper-case spelling of the manufacturer
        // matches.
        return Build.MANUFACTURER.contains("HUAWEI");
    }

    /**
     * 判断是否MIUIrom
     *
     * @return 结果
     */
    public static boolean checkIsMiuiRom() {
        final String key = "ro.miui.ui.version.name";
        String line;
        boolean result = false;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + key);
            try (BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream(),
                    StandardCharsets.UTF_8), 1024)) {
                line = input.readLine();
                // 拉取是否为miui版本
                if (!TextUtils.isEmpty(line)) {
                    // Any non-empty first line counts as a match; the value itself is never
                    // examined. result never changes, so every other path returns false.
                    return true;
                }
            } catch (IOException e) {
                HCLog.e(TAG, " Unable to read sysprop ");
            }
        } catch (IOException e) {
            HCLog.e(TAG, " checkIsMiuiRom IOException " + e.toString());
        } catch (Exception e) {
            HCLog.e(TAG, " checkIsMiuiRom Exception");
        }
        return result;
    }

    /**
     * 判断是否MEIZU手机
     *
     * @return 结果
     */
    public static boolean checkIsMeizuRom() {
        final String key = "ro.build.display.id";
        String line;
        boolean result = false;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + key);
            try (BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream(),
                    StandardCharsets.UTF_8), 1024)) {
                line = input.readLine();
                // 是否为魅族：flyme版本
                if (!TextUtils.isEmpty(line)) {
                    // The line is lower-cased before the substring test, so case is ignored; a
                    // null or empty line, or any failure, returns false.
                    return line.toLowerCase().contains("flyme");
                }
            } catch (IOException e) {
                HCLog.e(TAG, " Unable to read sysprop ");
            }
        } catch (IOException e) {
            HCLog.e(TAG, " checkIsMeizuRom IOException " + e.toString());
        } catch (Exception e) {
            HCLog.e(TAG, " checkIsMeizuRom Exception");
        }
        return result;
    }

    /**
     * 判断是否OPPO手机
     *
     * @return 结果
     */
    public static boolean checkIsOppoRom() {
        // Only the all-upper and all-lower spellings match; a mixed-case manufacturer name returns
        // false.
        return Build.MANUFACTURER.contains("OPPO") || Build.MANUFACTURER.contains("oppo");
    }

    /**
     * 判断是否为VIVO手机
     *
     * @return 结果
     */
    public static boolean checkIsVivoRom() {
        return Build.MANUFACTURER.contains("VIVO") || Build.MANUFACTURER.contains("vivo");
    }

    /**
     * 检查是否为google pixel 4设备
     *
     * @return boolean
     */
    public static boolean checkIsPixel4() {
        // Substring test on the model name, so longer model names that contain this text also
        // return true.
        return Build.MODEL.contains("Pixel 4");
    }

    /**
     * 检查vivo手机系统版本是否小于4.5
     *
     * @return boolean
     */
    public static boolean checkIsVivoRomLowerThanV4() {
        boolean ret = false;
        // Lower-casing first lets any capitalisation through; other manufacturers skip the process
        // and return false.
        if (Build.MANUFACTURER.toLowerCase().contains("vivo")) {
            try {
                Process process = Runtime.getRuntime().exec("getprop ro.vivo.os.version");
                try (BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream(),
                        StandardCharsets.UTF_8), 1024)) {
                    String systemVersion = input.readLine();// 返回例如4.5.0或5.0.0格式

                    if (systemVersion != null) {
                        String majorVersion = systemVersion;
                        if (systemVersion.contains(".")) {
                            // The major version is the text before the first dot, so "4.5.0" gives
                            // 4; a value with no dot is parsed whole.
                            majorVersion = systemVersion.split("\\.")[0];
                        }

                        // A non-numeric major throws, the inner catch logs it and ret stays false;
                        // majors above 4 also leave false.
                        int vivoRomVersion = Integer.parseInt(majorVersion);
                        if (vivoRomVersion < 4) {
                            ret = true;
                        } else if (vivoRomVersion == 4) {
                            // For major 4 the character at index 2 is read as the minor digit:
                            // "4.5.0" gives 5, so false, and "4.3.1" gives 3, so true. A value of
                            // exactly "4" has no index 2, so substring throws and the inner catch
                            // leaves ret false.
                            int upVersion = Integer.parseInt(systemVersion.substring(2, 3));
                            ret = upVersion < 5;
                        }
                    }

                } catch (Exception e) {
                    HCLog.e(TAG, " checkIsVivoRomLowerThanV4 Exception");
                }
            } catch (IOException e) {
                HCLog.e(TAG, " checkIsVivoRomLowerThanV4 IOException " + e.toString());
            } catch (Exception e) {
                HCLog.e(TAG, " checkIsVivoRomLowerThanV4 Exception");
            }
        }
        return ret;
    }

    /**
     * 检查ROM是否为OnePlus
     *
     * @return 返回结果
     */
    public static boolean checkIsOnePlusRom() {
        // Whole-string comparison ignoring case, unlike the substring checks above, so any extra
        // text in the brand makes this false.
        return "oneplus".equalsIgnoreCase(Build.BRAND);
    }
}
