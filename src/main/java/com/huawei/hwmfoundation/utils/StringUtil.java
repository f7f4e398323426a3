package com.huawei.hwmfoundation.utils;

import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class StringUtil {
    public static final String EMPTY = "";

    private static final String TAG = StringUtil.class.getSimpleName();

    private static final String HEXSTRING = "0x";

    private StringUtil() {
    }

    /**
     * isNotEmpty
     *
     * @param strValue string
     * @return boolean
     */
    public static boolean isNotEmpty(String strValue) {
        return !isEmpty(strValue);
    }

    /**
     * isEmpty
     *
     * @param strValue string
     * @return boolean
     */
    public static boolean isEmpty(String strValue) {
        return null == strValue || 0 == strValue.length() || strValue.trim().length() == 0 ||
            "null".equals(strValue);
    }

    /**
     * isBlank
     *
     * @param strValue string
     * @return boolean
     */
    public static boolean isBlank(String strValue) {
        return null == strValue || 0 == strValue.length() || "".equals(strValue.trim());
    }

    public static byte stringToByte(String str) {
        return stringToByte(str, (byte) -1);
    }

    public static byte stringToByte(String str, byte defaultValue) {
        if (null == str) {
            return defaultValue;
        }
        try {
            return Byte.parseByte(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * join
     *
     * @param s         Collection
     * @param delimiter string
     * @return string
     */
    public static String join(Collection<?> s, String delimiter) {
        if (null == s) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        Iterator<?> iterator = s.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            if (!iterator.hasNext()) {
                break;
            }
            builder.append(delimiter);
        }
        return builder.toString();
    }

    /**
     * join
     *
     * @param array     array
     * @param delimiter string
     * @return string
     */
    public static String join(int[] array, String delimiter) {
        StringBuilder builder = new StringBuilder();
        int length = array.length;
        for (int i = 0; i < length; i++) {
            builder.append(array[i]);
            if (i != length - 1) {
                builder.append(delimiter);
            }
        }
        return builder.toString();
    }

    /**
     * join
     *
     * @param array     array
     * @param delimiter string
     * @return string
     */
    public static String join(String[] array, String delimiter) {
        StringBuilder builder = new StringBuilder();
        int length = array.length;
        for (int i = 0; i < length; i++) {
            builder.append(array[i]);
            if (i != length - 1) {
                builder.append(delimiter);
            }
        }
        return builder.toString();
    }

    /**
     * stringToInt
     *
     * @param str string
     * @param def default value
     * @return int
     */
    public static int stringToInt(String str, int def) {
        int result = def;
        if (str == null || "".equals(str)) {
            return result;
        }
        try {
            if (str.contains(HEXSTRING)) {
                String strTemp = str.substring(str.indexOf(HEXSTRING) + HEXSTRING.length());
                result = Integer.valueOf(strTemp, 16);
            } else {
                result = Integer.parseInt(str);
            }
        } catch (Exception e) {
            HCLog.e(TAG, "stringToInt failed excp.");
        }
        return result;
    }

    /**
     * splitIpListString the string by , or ;
     *
     * @param value value
     * @return array
     */
    public static String[] splitString(String value) {
        if (isEmpty(value)) {
            return null;
        }
        if (value.contains(",")) {
            value = value.replaceAll(",", ";");
        } else {
            HCLog.i(TAG, "value not contains ,");
        }
        return value.split(";");
    }

    /**
     * findIntElement
     *
     * @param source       String
     * @param startTag     String
     * @param endTag       String
     * @param defaultValue int
     * @return int
     */
    public static int findIntElement(String source, String startTag, String endTag, int defaultValue) {
        String temp = findStringElement(source, startTag, endTag);
        return stringToInt(temp, defaultValue);
    }

    /**
     * findStringElement
     *
     * @param source   String
     * @param startTag String
     * @param endTag   String
     * @return String
     */
    public static String findStringElement(String source, String startTag, String endTag) {
        return findStringElement(source, startTag, endTag, null);
    }

    /**
     * findStringElement
     *
     * @param source       String
     * @param startTag     String
     * @param endTag       String
     * @param defaultValue String
     * @return String
     */
    public static String findStringElement(String source, String startTag, String endTag, String defaultValue) {
        if (source == null || startTag == null || endTag == null) {
            return defaultValue;
        }

        int i = source.indexOf(startTag);
        int j = source.indexOf(endTag, i + startTag.length());
        if (i == -1 || j == -1 || j <= i) {
            return defaultValue;
        }
        return source.substring(i + startTag.length(), j);
    }

    /**
     * isMatch
     *
     * @param s       String
     * @param pattern String
     * @return boolean
     */
    private static boolean isMatch(String s, String pattern) {
        Pattern patt = Pattern.compile(pattern);
        Matcher matcher = patt.matcher(s);
        return matcher.matches();
    }

    /**
     * partRule
     *
     * @param data     data
     * @param partRule partRule
     * @return boolean
     */
    public static boolean validStrByRule(String data, String partRule) {
        if ((isEmpty(data)) || (isEmpty(partRule))) {
            return false;
        }
        String rule = "^(" + partRule + ").*$";
        return isMatch(data, rule);
    }

    /**
     * formatString String
     *
     * @param str nickname or phone
     * @return String
     */
    public static String formatString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int pos;
        int start;
        int end;

        int lenNum = str.length();

        StringBuffer sbf = new StringBuffer();
        sbf.append(str);

        if (lenNum > 0 && lenNum < 3) {
            pos = lenNum - 1;
            sbf.deleteCharAt(pos);
            sbf.insert(pos, '*');
        } else if (lenNum > 2 && lenNum < 6) {
            pos = lenNum - 2;
            sbf.deleteCharAt(pos);
            sbf.insert(pos, '*');
        } else if (lenNum > 5 && lenNum < 8) {
            start = lenNum - 5;
            end = lenNum - 2;
            sbf.delete(start, end);
            sbf.insert(start, "***");
        } else if (lenNum > 7 && lenNum < 11) {
            start = lenNum - 6;
            end = lenNum - 2;
            sbf.delete(start, end);
            sbf.insert(start, "****");
        } else if (lenNum > 10) {
            start = 3;
            end = lenNum - 2;
            StringBuffer sbf1 = new StringBuffer();
            for (int i = 0; i < lenNum - 5; i++) {
                sbf1.append('*');
            }
            sbf.delete(start, end);
            sbf.insert(start, sbf1.toString());
        } else {
            HCLog.i(TAG, "lenNum: " + lenNum);
        }

        return sbf.toString();
    }

    /**
     * formatConfId
     *
     * @param confId conference id
     * @return formatted conferenceId
     */
    public static String formatConfId(String confId) {
        if (TextUtils.isEmpty(confId)) {
            return "";
        }
        String regex = "(.{3})";
        return confId.replaceAll(regex, "$1 ");
    }

    public static String formatTimeZoneStr(String timeZone) {
        if (TextUtils.isEmpty(timeZone)) {
            return "";
        }
        timeZone = timeZone.replace("(", "").replace(")", "");
        return timeZone;
    }

    public static boolean onlyContainNum(String value) {
        if ((value == null) || "".equals(value.trim())) {
            return false;
        }
        return value.matches("[0-9]*");
    }

    public static boolean onlyContainNumOrLetter(String value) {
        if (value == null || "".equals(value.trim())) {
            return false;
        }
        return value.matches("([a-z]|[A-Z]|[0-9])*");
    }

    public static String formatName(String name) {

        if (TextUtils.isEmpty(name)) {
            return "";
        }
        final String reg = ".{1}";
        StringBuffer sb = new StringBuffer();
        Pattern patten = Pattern.compile(reg);
        Matcher matcher = patten.matcher(name);
        int i = 0;
        while (matcher.find()) {
            i++;
            if (i == 1) {
                continue;
            }
            matcher.appendReplacement(sb, "*");
        }
        matcher.appendTail(sb);

        return sb.toString();

    }

    /**
     * eg:203.0.113.25:80 -> 203.0.113***:80
     * eg:1.1 -> 1**
     *
     * @param ip            ip
     * @return ip
     */
    public static String formatIp(String ip) {

        if (TextUtils.isEmpty(ip)) {
            return "";
        }
        String ipStr = ip;
        String portStr = "";
        if (ip.contains(":")) {
            String[] split = ip.split(":");
            ipStr = split[0];
            if (split.length > 1) {
                portStr = ":" + split[1];
            }
        }
        int len = ipStr.length();
        if (len > 3) {
            return ipStr.substring(0, len - 3) + "***" + portStr;
        }
        return ipStr.substring(0, 1) + "**" + portStr;
    }

    /**
     * formatSignature
     *
     * @param signature signature
     * @return 签名
     */
    public static String formatSignature(String signature) {
        if (TextUtils.isEmpty(signature)) {
            return "";
        }
        int len = signature.length();
        if (len > 0 && len < 6) {
            return signature.substring(0, 1) + "**";
        }
        return signature.substring(0, 2) + "**" + signature.substring(len - 3);
    }

    /**
     * 获取字串码值之和
     *
     * @param string 字符串
     * @return 码值之和
     */
    public static int getUnicode(String string) {
        int sum = 0;
        if (TextUtils.isEmpty(string)) {
            return sum;
        }
        for (int i = 0, j = string.length(); i < j; i++) {
            sum += string.codePointAt(i);
        }
        return sum;
    }

    public static String filterEmoji(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }

        String tempStr = "";
        // 去掉所有特殊数字，带圈数字等
        String specialNumerReg = "[\u24ea\u2460\u2461\u2462\u2463\u2464\u2465\u2466\u2467\u2468\u2469\u2474"
            + "\u2475\u2476\u2477\u2478\u2479\u247a\u247b\u247c\u247d\u2488\u2489\u248a\u248b\u248c\u248d"
            + "\u248e\u248f\u2490\u2491\u2160\u2161\u2162\u2163\u2164\u2165\u2166\u2167\u2168\u2169"
            + "\u3220\u3221\u3222\u3223\u3224\u3225\u3226\u3227\u3228\u3229\u3280\u3281\u3282\u3283"
            + "\u3284\u3285\u3286\u3287\u3288\u3289]{1,}";

        tempStr = string.replaceAll(specialNumerReg, "");

        // 去掉基本多文种平面以外的字符
        String emojiReg = "[^\\u0000-\\uFFFF]";
        tempStr = tempStr.replaceAll(emojiReg, "");

        // 去掉表情及杂项符号
        String expressionReg = "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]";
        tempStr = tempStr.replaceAll(expressionReg, "");

        return tempStr;
    }

    /**
     * str to int
     * 
     * @param str          string
     * @param defaultValue defaultValue
     * @return int
     */
    public static int string2Int(String str, int defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 从字符串中提取数字
     *
     * @param str             某字符串
     * @return 从字符串中提取的数字
     */
    public static int getNumberFromString(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        String regEx = "[^0-9]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        String code = matcher.replaceAll("").trim();
        if (!TextUtils.isEmpty(code)) {
            return StringUtil.string2Int(code, 0);
        }
        return 0;
    }

    public static long string2Long(String str, long defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean isChineseCountryCode(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return false;
        }
        return "+86".equals(countryCode);
    }

    public static boolean isChinesePhoneNumber(String countryCode, String phoneNumber) {
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        return isChineseCountryCode(countryCode) && phoneNumber.length() == 11;
    }

    public static String replaceEscapeChar(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        if (content.contains("\\")) {
            content = content.replace("\\", "\\\\");
        }
        if (content.contains("'")) {
            content = content.replace("'", "\\'");
        }
        if (content.contains("\"")) {
            content = content.replace("\"", "\\\"");
        }
        content = content.replaceAll("[\r\n]", "").trim();
        return content;
    }

    /**
     * method same meaning as isEmpty check null or empty string
     * @param strValue string
     * @return return true if null or empty string
     */
    public static boolean isEmptyOrNullStr(String strValue) {
        return isEmpty(strValue) || "null".equals(strValue);
    }
    
    /**
     * 生成随机数
     *
     * @param digits 随机数字的位数
     * @return String 生成的指定位数的随机数
     */
    public static String getRandomNum(int digits) {
        StringBuilder randomNum = new StringBuilder();
        if (digits <= 0) {
            return "";
        }
        for (int i = 0; i < digits; i++) {
            randomNum.append(new SecureRandom().nextInt(10));
        }
        return randomNum.toString();
    }

    /**
     * optJsonString
     *
     * @param jsonObject    jsonObject
     * @param key           key
     * @param defaultString value
     * @return value
     */
    public static String optJsonString(JSONObject jsonObject, String key, String defaultString) {
        if (jsonObject == null) {
            return defaultString;
        }
        String value = jsonObject.optString(key, defaultString);
        if (isEmpty(value)) {
            value = defaultString;
        }
        return value;
    }

    /**
     * 验证邮箱输入是否合法
     * 允许为空
     *
     * @param emailStr 用户输入的邮箱地址
     * @return 检验结果
     */
    public static boolean checkEmail(String emailStr) {
        if (TextUtils.isEmpty(emailStr)) {
            return true;
        }
        String reg = "(^$|^[\\w-+&]+(\\.[\\w-+&]+)*@[\\w-]+(\\.[\\w-]+)*(\\.[\\w-]{1,})$)";
        return Pattern.matches(reg, emailStr);
    }

    /**
     * 验证手机号码是否有效
     *
     * @param isApEdition      是否是特殊版本
     * @param isChinese        手机号码格式是否为中国手机号码格式
     * @param phone            用户输入的手机号码
     * @return               检验结果
     */   
    public static boolean checkPhone(boolean isApEdition, boolean isChinese, String phone) {
        if (isApEdition) {
            return true;
        }
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if (isChinese) {
            String regex = "1[3456789]([0-9]){9}";
            if (phone.length() != 11) {
                return false;
            } else {
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(phone);
                return m.matches();
            }
        } else {
            final int minPhoneSize = 6;
            final int maxPhoneSize = 14;
            return phone.length() >= minPhoneSize && phone.length() <= maxPhoneSize;
        }
    }

    /**
     * 格式化内容
     *
     * @param content 账户名称
     * @return 格式化后的内容
     */
    public static String formatContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(content);
        final int prefixSize = 3;
        final int suffixSize = 2;
        return content.length() > 5
            ? builder.replace(prefixSize, content.length() - suffixSize, "...").toString() : content;
    }

    /**
     * 格式化邮箱，除@外全部替换为*
     *
     * @param email 邮箱
     * @return 格式化后的邮箱
     */
    public static String formatEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        String reg = ".";
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(email);
        int i = 0;
        while (matcher.find()) {
            if ("@".equals(email.substring(i, i + 1))) {
                i++;
                continue;
            }
            matcher.appendReplacement(sb, "*");
            i++;
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 格式化手机号
     *
     * @param phoneNum 手机号中间4位加密
     * @return 格式化后的手机号码
     */
    public static String formatPhoneNum(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(phoneNum);
        final int prefixSize = 3;
        final int suffixSize = 7;
        if (phoneNum.length() >= 7) {
            sb.replace(prefixSize, suffixSize, "****");
            return sb.toString();
        }
        return formatString(phoneNum);
    }

    /**
     * 格式化账号
     *
     * @param account 账号
     * @return 格式化后的账号
     */
    public static String formatAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        if (checkEmail(account)) {
            return formatEmail(account);
        } else if (PhoneNumUtil.checkFormat(account)) {
            return formatPhoneNum(account);
        } else {
            return formatName(account);
        }
    }

    /**
     * 去掉手机号中的非数字字符
     *
     * @param string         string
     * @return 格式化后的账号
     */
    public static String trimPhoneNumber(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        String replacedStr = string.replaceAll("[^\\d]", "");
        if (string.trim().startsWith("+")) {
            return "+" + replacedStr;
        }
        return replacedStr;
    }

}
