/*
 * Route class for router tests. bind returns two route keys mapped to RouterTest activity class
 * names, counts successful binds in a static field, and throws when failing is set, so tests can
 * check how often binding ran and how a failing scan is handled.
 */
package com.huawei.cloudlink.router.routermap;

import com.huawei.hwmfoundation.utils.route.RouterTest;

import java.util.HashMap;

/**
 * The test app's route class, found by RouterMap under its root package.
 */
public class TestRoutes {
    /**
     * Both statics live for the whole test process, so each test has to reset them itself.
     */
    public static int binds;

    public static boolean failing;

    public HashMap<String, String> bind() {
        if (failing) {
            // Throws before the counter moves, so binds counts only successful binds.
            throw new IllegalStateException("scan failed");
        }
        binds++;
        HashMap<String, String> routes = new HashMap<>();
        routes.put("cloudlink://hwmeeting/first", RouterTest.FirstActivity.class.getName());
        routes.put("cloudlink://hwmeeting/second", RouterTest.SecondActivity.class.getName());
        return routes;
    }
}
