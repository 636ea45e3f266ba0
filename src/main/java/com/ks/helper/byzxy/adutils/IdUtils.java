package com.ks.helper.byzxy.adutils;

public class IdUtils {
    /**
     * Ad slot ids used by AdUtils and SplashActivity. isHuawei turns on the launch-count gate in
     * AdUtils.popInit.
     */
    public static String appId="", //App ID
    bannerId="",//Banner ID
    splashId="",//开屏 ID
    popId="";//插屏ID
    public static boolean isHuawei =false;
}
