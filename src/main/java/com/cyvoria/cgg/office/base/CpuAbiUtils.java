package com.cyvoria.cgg.office.base;

import android.os.Build;

/**
 * <p>
 * CPU ABI 工具类，获取当前手机支持的最优 CPU ABI 类型
 * </p>
 *
 */
public class CpuAbiUtils {

    /**
     * 判断是否使用 64 位 CPU ABI
     *
     * @return bool 是否使用 64 位 CPU ABI，true 使用，false 未使用
     */
    public static boolean is64BitAbi() {

        String phoneAbi;
        boolean is64Bit = false;

        // 获取当前手机支持的第一个 CPU ABI
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            phoneAbi = Build.CPU_ABI;
        } else {
            // SUPPORTED_ABIS is ordered by preference, so index 0 is the preferred ABI. Below API
            // 21 that array does not exist, so CPU_ABI is used.
            phoneAbi = Build.SUPPORTED_ABIS[0];
        }

        // Case-insensitive match against the two 64-bit names only. Any other ABI gives false.
        if ("arm64-v8a".equalsIgnoreCase(phoneAbi) || "x86_64".equalsIgnoreCase(phoneAbi)) {
            is64Bit = true;
        }

        return is64Bit;
    }

}
