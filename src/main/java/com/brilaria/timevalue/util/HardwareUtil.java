/*
 * Returns the device MAC address from DeviceUtils with the colons removed. When the library's
 * result starts with "please", a fixed twelve-character value is returned instead.
 */
package com.brilaria.timevalue.util;

import com.blankj.utilcode.util.DeviceUtils;

/**
 * Description: 硬件信息类
 */

public class HardwareUtil
{
    /**
     * 获取本地mac地址（不含冒号）
     */
    public static String getLocalMac()
    {
        String macAddr = DeviceUtils.getMacAddress();

        if (macAddr.startsWith("please"))
        {
            macAddr = "0a0027000000";
        }
        else
        {
            macAddr = macAddr.replace(":", "");
        }

        return macAddr;
    }
}
