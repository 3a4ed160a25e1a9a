/*
 * Single-method callback that receives a path and a map of string crash details.
 */
package com.melneren.example.crashhandler;

import java.util.Map;

public interface CrashCallback {
    void onCrashCallback(String path, Map<String, String> detail);
}
