/*
 * Shows Android toasts. The short and long text variants return silently for a null context or for
 * a message that StringUtil.isNotBlank rejects. The resource-id variant checks only the context.
 * The VIP variant inflates layout_toast and shows the message in its TextViewInfo view.
 */
package com.brilaria.timevalue.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brilaria.timevalue.R;

/**
 * 弹出提示框控制类
 */
public class ToastUtil {

	/**
	 * 弹出短窗体提示信息
	 * 
	 * @param context
	 * @param message
	 */
	public static void showShortToast(Context context, String message) {
		if (null == context || !StringUtil.isNotBlank(message))
			return;
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 弹出长窗体提示信息
	 * 
	 * @param context
	 * @param message
	 */
	public static void showLongToast(Context context, String message) {
		if (null == context || !StringUtil.isNotBlank(message))
			return;
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 弹出资源管理里配置的提示信息
	 * 
	 * @param context
	 * @param id
	 */
	public static void showLongToast(Context context, int id) {
		if (null == context)
			return;
		// Toast.makeText with an int looks the text up as a string resource, so an unknown id
		// throws Resources.NotFoundException.
		Toast.makeText(context, id, Toast.LENGTH_LONG).show();
	}

	/**
	 * 弹出vip的提示框
	 * 
	 * @param context
	 * @param message
	 */
	public static void showVIPToast(Context context, String message) {
		if (null == context)
			return;
		// Inflating with a null parent discards the layout params declared on the root view of
		// layout_toast.
		View toastView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_toast, null);

		Toast toast = new Toast(context);
		toast.setView(toastView);
		toast.setDuration(Toast.LENGTH_LONG);
		TextView tv = toastView.findViewById(R.id.TextViewInfo);
		// message is not checked in this method, so null or blank text still shows the custom
		// toast with no text.
		tv.setText(message);
		toast.show();
	}
}
