/*
 * Turns the query part of a URL string into a map from parameter name to value, leaving names and
 * values undecoded. An unparseable URL or a blank query gives an empty map.
 */
package com.huawei.hwmfoundation.utils;

import com.huawei.hwmlogger.HCLog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class URLUtils {

    private static final String TAG = URLUtils.class.getSimpleName();

    /**
     * Get request parameters from URL string
     *
     * @param url for extracting params
     * @return list of params
     */
    public static Map<String, String> getParams(String url) {
        Map<String, String> map = new HashMap<>(0);
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            HCLog.e(TAG, "[getParams]: " + e.toString());
            return map;
        }
        String param = uri.getRawQuery();
        if (StringUtil.isBlank(param)) {
            return map;
        }
        String[] params = param.split("&");
        for (String pair : params) {
            String[] p = pair.split("=");
            // A pair with no value after "=" is dropped, and a value that itself holds "=" is
            // rejoined, so "a=b=c" maps "a" to "b=c". A repeated name keeps its last value.
            if (p.length >= 2) {
                String key = p[0];
                StringBuilder value = new StringBuilder();
                for (int j = 1; j < p.length; j++) {
                    if (j == 1) {
                        value.append(p[j]);
                    } else {
                        value.append("=").append(p[j]);
                    }
                }
                map.put(key, String.valueOf(value));
            }
        }
        return map;
    }
}
