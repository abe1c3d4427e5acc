/*
 * Common parent for the app's screens. On creation it registers itself in the application's
 * mActivityList and, unless a subclass opts out, tints the status bar; on destruction it removes
 * itself from that list. Subclasses customise the bar through the setColorId, getColorId and
 * isNeedLoadStatusBar hooks, which run during onCreate. It also offers toast and alert helpers. A
 * non-cancelable full-screen mask dialog is shown by notifyFromBackgroundToForeground and
 * dismissed by the next onResume.
 */
package com.brilaria.timevalue.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.orhanobut.logger.Logger;
import com.brilaria.timevalue.FutureQuoteApplication;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.manager.SystemBarTintManager;

public class BaseActivity extends FragmentActivity {
	protected int mColorId = R.color.blue_500; // 默认状态栏背景颜色
	private SystemBarTintManager tintManager; // 状态栏


	/**
	 * 全屏情况遮罩层
	 */
	protected Dialog fullScreenMaskDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FutureQuoteApplication application = (FutureQuoteApplication)getApplication();
		// This registration pairs with the removal in onDestroy. A subclass overriding either
		// method must call super to keep the list in step.
		application.mActivityList.add(this);

		initStatusBar();
	}

	/**
	 * The setColorId hook runs first, so a subclass that changes mColorId there has the new value
	 * read by getColorId in loadStatusBar.
	 */
	private void initStatusBar() {
		// 加载状态栏
		setColorId();
		if (isNeedLoadStatusBar()) {
			loadStatusBar();
		}
	}

	private void loadStatusBar() {
		// The translucent status flag needs API 19. On older versions the tint manager is still
		// created, but the window flag is not set.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setStatusBarTintResource(getColorId());
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window window = getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		window.setAttributes(winParams);
	}

	protected void setColorId() {
		// 设置状态栏颜色ID
	}

	protected int getColorId() {
		return mColorId;
	}

	protected boolean isNeedLoadStatusBar() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Removes any mask shown while the app was in the background once the screen returns; with
		// no mask this does nothing.
		dismissFullScreenMask();
	}

	@Override
	protected void onDestroy() {
		FutureQuoteApplication application = (FutureQuoteApplication) getApplication();
		// Mirrors the add in onCreate, so the application list does not keep destroyed screens.
		application.mActivityList.remove(this);
		super.onDestroy();
	}

	protected void displayDefaultToast(String content) {
		// Uses the application context, so the toast does not depend on this activity staying
		// alive.
		Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
	}

	public void notifyFromBackgroundToForeground() {
		displayFullScreenMask();
	}

	/**
	 * 显示全屏遮罩层
	 */
	protected void displayFullScreenMask() {
		// Only one mask at a time: a second request while one is showing just logs and keeps the
		// existing dialog.
		if (fullScreenMaskDialog != null) {
			Logger.e("遮罩层正在显示");
		} else {
			Dialog loadDialog = new Dialog(this, R.style.mask_dialog_style);
			loadDialog.setContentView(R.layout.full_screen_mask_layout);
			// Neither outside touches nor back can close the mask; only dismissFullScreenMask
			// removes it.
			loadDialog.setCanceledOnTouchOutside(false);
			loadDialog.setCancelable(false);
			Window window = loadDialog.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// The dialog is anchored top-left at x 0, y 0 and sized to the full screen width and
			// height, covering the display without dimming what is behind it.
			window.setGravity(Gravity.LEFT | Gravity.TOP);
			WindowManager.LayoutParams LP = window.getAttributes();
			LP.x = 0;
			LP.y = 0;
			LP.width = ScreenUtils.getScreenWidth();
			LP.height = ScreenUtils.getScreenHeight();
			window.setAttributes(LP);

			fullScreenMaskDialog = loadDialog;
			loadDialog.show();
		}
	}

	protected void dismissFullScreenMask() {
		if (fullScreenMaskDialog != null) {
			fullScreenMaskDialog.dismiss();
			// Nulling the field lets the next displayFullScreenMask build a fresh dialog.
			fullScreenMaskDialog = null;
		}
	}

	protected void displayDefaultAlert(String content, final DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(content)
				.setPositiveButton(R.string.toast_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A null listener is allowed; the button then only closes the dialog.
						if (listener != null) {
							listener.onClick(dialog, which);
						}
					}
				}).show();
	}

	protected void displayDefaultAlert(String content, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
		new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(content)
				.setPositiveButton(R.string.toast_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (positiveListener != null) {
							positiveListener.onClick(dialog, which);
						}
					}
				}).setNegativeButton(R.string.toast_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (negativeListener != null) {
					negativeListener.onClick(dialog, which);
				}
			}
		}).show();
	}

	/**
	 * Single-button alert whose confirm button only closes the dialog.
	 */
	protected void displayDefaultAlert(String content) {
		new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(content)
				.setPositiveButton(R.string.toast_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {}
				}).show();
	}
}
