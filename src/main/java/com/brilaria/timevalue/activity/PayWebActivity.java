/*
 * Builds the Intent that opens a URL in this subclass, so payment pages run as their own Activity
 * class while reusing the web page logic.
 */
package com.brilaria.timevalue.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 网页支付：在本应用的网页中打开支付网关地址
 */
public class PayWebActivity extends CommonURLActivity {

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.putExtra(PARAMS_URL, url);
        return intent;
    }
}
