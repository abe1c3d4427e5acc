/*
 * Shows a confirmation popup for a delivery request, filling its text fields from a DeliverApply.
 * Tapping the confirm text sends the request through TradeAPIUtil.deliverApply, and the reply
 * becomes a toast. The logged-in user's ID and code come from UserInfoManager at the moment of the
 * tap. Building the popup dims the host Activity's window to half alpha, and the popup registers
 * itself as its own dismiss listener so that closing it restores full opacity. The context must be
 * an Activity, since the dimming casts it to one.
 */
package com.brilaria.timevalue.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilaria.timevalue.api.callback.JsonResponseHandler;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.api.model.DeliverApply;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.model.http.IPOOrderResponseModel;
import com.brilaria.timevalue.util.ToastUtil;
import com.brilaria.timevalue.util.TradeAPIUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class TrystOrderPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Used both for the toasts in the request callbacks and, cast to Activity, for dimming the
     * window.
     */
    private Context mContext;

    public TrystOrderPopupWindow(final Context context, final DeliverApply deliverApply) {
        mContext = context;
        final View layout = LayoutInflater.from(context).inflate(R.layout.tryst_order_layout, null);
        TextView type_tv = (TextView) layout.findViewById(R.id.type_tv);
        TextView time_tv = (TextView) layout.findViewById(R.id.time_tv);
        TextView name_no_tv = (TextView) layout.findViewById(R.id.name_no_tv);
        TextView phone_tv = (TextView) layout.findViewById(R.id.phone_tv);
        TextView sure_tv = (TextView) layout.findViewById(R.id.sure_tv);
        TextView name_tv = (TextView) layout.findViewById(R.id.name_tv);
        // Fields are shown exactly as stored: Address goes in type_tv, Amount in time_tv, and Tel
        // and Taker in their own rows.
        type_tv.setText(deliverApply.Address);
        time_tv.setText(deliverApply.Amount);
        name_no_tv.setText(deliverApply.commodity_name + "\"" + deliverApply.COMMODITY_ID);
        phone_tv.setText(deliverApply.Tel);
        name_tv.setText(deliverApply.Taker);
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request; neither outcome closes the popup, so it stays open
                // while the request runs and afterwards.
                TradeAPIUtil.deliverApply(UserInfoManager.getInstance().getUserLoginInfo().getUserID(),
                        UserInfoManager.getInstance().getUserLoginInfo().getRetCode(),
                        deliverApply, new JsonResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);

                                // Success is shown only for a non-null response that parses to a
                                // model with return code 0. A null response, a null parse or a
                                // nonzero code shows failure, using the server's message when it
                                // is non-empty.
                                if (response != null) {
                                    IPOOrderResponseModel responseModel = TradeAPIUtil.parseIPOOrder(response);
                                    if (responseModel == null) {
                                        ToastUtil.showLongToast(mContext, "预约失败");
                                    } else if (responseModel.getRetCode() != 0) {
                                        if (responseModel.getRetMessage() != null && responseModel.getRetMessage().length() > 0) {
                                            ToastUtil.showLongToast(mContext, responseModel.getRetMessage());
                                        } else {
                                            ToastUtil.showLongToast(mContext, "预约失败");
                                        }
                                    } else {
                                        ToastUtil.showLongToast(mContext, "预约成功");
                                    }
                                } else {
                                    ToastUtil.showLongToast(mContext, "预约失败");
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                                // Network or HTTP failures show the same generic failure toast,
                                // without the response text.
                                ToastUtil.showLongToast(mContext, "预约失败");
                            }
                        });
            }
        });
        setOutsideTouchable(true);
        // Registers itself so onDismiss can undo the dimming applied below, whatever caused the
        // dismissal.
        this.setOnDismissListener(this);
        //设置弹窗内布局的点击事件
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = layout.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        setContentView(layout);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width, so the order details span the screen.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.translucent));
        // Dims the Activity as soon as the popup is built, not when it is shown.
        setBackgroundAlpha(0.5f);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.popup_anim);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole Activity window, where 0.5 gives half opacity and 1.0
        // gives full. The modified attributes must be set back on the window for the change to
        // take effect.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Restores full opacity after any dismissal, whether by outside touch, Back or the touch
        // listener.
        setBackgroundAlpha(1.0f);
    }


}
