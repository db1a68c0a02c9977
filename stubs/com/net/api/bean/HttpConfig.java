// Stand-in for the HTTP library's config holder: the default params that every request carries.
package com.net.api.bean;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {

    private static Map<String, String> defaultParams = Collections.emptyMap();

    public static void setDefaultParams(Map<String, String> params) {
        defaultParams = new LinkedHashMap<>(params);
    }

    public static Map<String, String> getDefaultParams() {
        return defaultParams;
    }
}
