/*
 * Holds one mutable static client key string for app-wide use.
 */
package com.cyvoria.cgg.office;

/**
 * App常量配置类
 */
public class AppConfig {
    public static String clientKey = "YOUR_CLIENT_KEY";
}
