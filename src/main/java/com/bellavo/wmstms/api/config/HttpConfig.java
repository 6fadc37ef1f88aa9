/*
 * Holds shared network settings as static fields: gateway and check base URLs, a timeout in
 * seconds, and header key and value constants.
 */
package com.bellavo.wmstms.api.config;

/**
 * 基础配置
 */
public class HttpConfig {

    // 基础链接
    public static String BASE_URL_GT = "https://gateway-test.example/";

    public static String BASE_URL_CHECK = "http://172.16.5.240:9090/";

    // 超时时间(秒)
    public static int HTTP_TIME = 15;

    // header 过滤器keys
    public static final String SORT_HEADER_VALUE = "sort";

    public static final String CHECK_HEADER_KEY = "public_api";
    public static final String CHECK_HEADER_VALUE = "public";

}
