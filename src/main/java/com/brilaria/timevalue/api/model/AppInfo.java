/*
 * Version info read from the package manager: app_vers gets the installed versionCode, and
 * app_type is fixed at 1. If the package lookup throws NameNotFoundException, the exception is
 * ignored and app_vers stays at its default of 0.
 */
package com.brilaria.timevalue.api.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {
    public int app_vers;
    public int app_type = 1;
    public AppInfo(Context context){
        String pkName = context.getPackageName();
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(pkName, 0);
            app_vers = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
