/*
 * Shows the user's asset panel, with logout and top-up actions. init inflates the layout as the
 * only child, binds the annotated fields and click handlers into it through ButterKnife, and
 * registers on the event bus. The exit button asks for confirmation, then sends a logoff request
 * carrying the stored user id and return code. The response handler reports any error in an alert;
 * on success it hides the button, clears the stored user data and confirms. The top-up area opens
 * the login screen when no user is logged in, and the recharge screen otherwise.
 */
package com.brilaria.timevalue.view.mainsubview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.api.callback.JsonResponseHandler;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.activity.AssetRechargeActivity;
import com.brilaria.timevalue.activity.LoginActivity;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.model.http.LogoffResponseModel;
import com.brilaria.timevalue.util.TradeAPIUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyAssetSubview extends MainActivitySubviewBase {
    private LinearLayout innerView;

    /**
     * The binding class assigns these fields directly, so they are package-private; they are null
     * before binding and after unbind.
     */
    @BindView(R.id.asset_head_image)
    ImageView headerImage;

    @BindView(R.id.asset_detail_layout)
    LinearLayout detailLayout;


    @BindView(R.id.hold_values)
    TextView holdValues;


    @BindView(R.id.available_balance)
    TextView available_balance;


    @BindView(R.id.exit_button)
    Button exitButton;

    /**
     * Assigned at the end of init, and read by both click handlers.
     */
    private Context context;

    /**
     * The parameter shares the field's name; the success path reaches the field through
     * MyAssetSubview.this.exitButton.
     */
    @OnClick(R.id.exit_button)
    void exitButtonClicked(final Button exitButton) {

        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage("退出用户登录吗？")
                .setPositiveButton(R.string.toast_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The user id and return code are read from the stored login info when
                        // Confirm is pressed, so that info must be present at that moment.
                        TradeAPIUtil.userLogoff(UserInfoManager.getInstance().getUserLoginInfo().getUserID(), UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), new JsonResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                if (response != null) {
                                    LogoffResponseModel responseModel = TradeAPIUtil.parseUserLogoff(response);
                                    // Any nonzero return code is treated as an error. The server's
                                    // message is shown when it is non-empty, otherwise a fixed
                                    // error text.
                                    if (responseModel.getRetCode() != 0) {
                                        if (responseModel.getRetMessage() != null && responseModel.getRetMessage().length() > 0) {
                                            displayDefaultAlert(responseModel.getRetMessage(), null);
                                        }
                                        else {
                                            displayDefaultAlert("退出时发生错误", null);
                                        }
                                    }
                                    else {
                                        // Only a zero code counts as logged out. INVISIBLE hides
                                        // the button but keeps its space in the layout.
                                        MyAssetSubview.this.exitButton.setVisibility(View.INVISIBLE);
                                        UserInfoManager.getInstance().clearUserData();
                                        displayDefaultAlert("已经退出登录", null);
                                    }
                                }
                                else {
                                    displayDefaultAlert("退出时发生错误", null);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                                // A request failure shows the same fixed error text as a null
                                // response.
                                displayDefaultAlert("退出时发生错误", null);
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.toast_cancel, new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @OnClick(R.id.recharge_layout)
    void assetRechargeClicked(View recharge) {
        // Login state is read at click time, so the same tap opens login or recharge depending on
        // the session at that moment.
        if (!UserInfoManager.getInstance().isUserLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
        else {
            Intent intent = new Intent(context, AssetRechargeActivity.class);
            context.startActivity(intent);
        }
    }

    public MyAssetSubview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public MyAssetSubview(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        innerView = (LinearLayout)getLayoutInflater().inflate(R.layout.my_asset_manager_layout, this, false);
        addView(innerView);

        // Binding against innerView makes ButterKnife look the ids up inside the inflated layout.
        ButterKnife.bind(this, innerView);
        EventBusWrapper.register(this);
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (innerView != null) {
            // Same placement as the other subviews: innerView fills this view from (0,0), with
            // width r - l and height b - t.
            innerView.layout(l - l, t - t, r - l, b - t);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (innerView != null) {
            innerView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
