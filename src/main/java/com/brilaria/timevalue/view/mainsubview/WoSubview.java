/*
 * Drives the user-centre panel. init inflates the layout, binds the widgets with ButterKnife and
 * registers with the event bus, so that LoginEvent and PhotoEvent reach this view on the main
 * thread. A successful login fills in the name and then fires three independent requests: account
 * funds, holdings count and the profile. The profile result is kept in userInfo, and renaming
 * needs it. Several click handlers open further screens, or the login screen when nobody is logged
 * in. The exit button logs off through the trade API and resets the panel. The context field set
 * in init is used throughout for dialogs and intents.
 */
package com.brilaria.timevalue.view.mainsubview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.brilaria.timevalue.api.callback.JsonResponseHandler;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.activity.AssetManagerActivity;
import com.brilaria.timevalue.activity.LoginActivity;
import com.brilaria.timevalue.activity.MyAppointActivity;
import com.brilaria.timevalue.activity.SettingActivity;
import com.brilaria.timevalue.api.callback.FetchDataCallBack;
import com.brilaria.timevalue.api.model.BaseParamter;
import com.brilaria.timevalue.api.model.BaseResponse;
import com.brilaria.timevalue.api.model.BaseUserId;
import com.brilaria.timevalue.api.model.ImageUpload;
import com.brilaria.timevalue.api.model.UserInfo;
import com.brilaria.timevalue.config.APPConfig;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.event.LoginEvent;
import com.brilaria.timevalue.event.LogoutEvent;
import com.brilaria.timevalue.event.PhotoEvent;
import com.brilaria.timevalue.fragment.RefereeFragment;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.manager.UserManager;
import com.brilaria.timevalue.model.http.GetFirmInfoResponseModel;
import com.brilaria.timevalue.model.http.GetHoldingResponseModel;
import com.brilaria.timevalue.model.http.LogoffResponseModel;
import com.brilaria.timevalue.util.AESUtil;
import com.brilaria.timevalue.util.ImageUtil;
import com.brilaria.timevalue.util.JacksonObjUtil;
import com.brilaria.timevalue.util.ToastUtil;
import com.brilaria.timevalue.util.TradeAPIUtil;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 用户中心界面  目前使用ButterKnife
 */
public class WoSubview extends MainActivitySubviewBase {
    /**
     * Intent extra keys used when opening AssetManagerActivity with the stored login event and
     * firm info.
     */
    public static final String LOGIN_EVENT = "LoginEvent";
    public static final String FIRM_INFO_KEY = "FirmInfo";

    private LinearLayout innerView;

    @BindView(R.id.header_sdv)
    SimpleDraweeView header_sdv;

    @BindView(R.id.member_info_separator)
    View headerImageSeparator;

    @BindView(R.id.member_name)
    EditText memberName;

    @BindView(R.id.member_detail_layout)
    LinearLayout detailLayout;

    @BindView(R.id.exit_button)
    Button exitButton;

    @BindView(R.id.total_capital)
    TextView totalCapital;

    @BindView(R.id.invest_number)
    TextView investNumber;

    public WoSubview(Context context) {
        super(context);
        init(context);
    }

    public WoSubview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setListener();
    }

    /**
     * Set by the last successful LoginEvent. It supplies the user ID for the profile request and
     * the extra passed to the asset screen.
     */
    private LoginEvent loginEvent;

    /**
     * Profile fetched after login. It stays null until that request returns at least one entry,
     * and renaming is refused while it is null.
     */
    private UserInfo userInfo;

    /**
     * Account funds from getFirmInfo. It is null before login, when parsing yields nothing, and
     * after logoff.
     */
    private GetFirmInfoResponseModel firmInfo;

    /**
     * Stored by init. Listeners cast it to Activity or FragmentActivity, so the hosting context
     * must be one of these.
     */
    private Context context;

    /**
     * Adds the avatar and name-editing listeners. It uses the ButterKnife-bound views, so it must
     * run after init.
     */
    private void setListener() {

        header_sdv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new avatar can be picked only while logged in. The upload itself happens in
                // getPhotoUri when a PhotoEvent arrives.
                if (UserInfoManager.getInstance().isUserLogin()) {
                    ImageUtil.showImagePickDialog((Activity) context);
                }
            }
        });

        memberName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go and Done IME actions submit the new name. Returning false leaves the
                // editor's default action handling in place.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {

                    if (userInfo == null) {
                        ToastUtil.showLongToast(context, "用户信息未获取成功");
                    } else {

                        modifyUserInfo(memberName.getText().toString());
                    }

                }

                return false;
            }
        });
    }

    /**
     * 未登录时跳转至登录界面
     */
    @OnClick(R.id.member_name)
    void memberNameClicked() {
        if (!UserInfoManager.getInstance().isUserLogin()) {
            context.startActivity(LoginActivity.createIntent(context));
        }

    }

    /**
     * 账户管理
     */
    @OnClick(R.id.asset_manager_layout)
    void assetManagerClicked() {
        // Passes the cached login event and firm info. Either may be null, for instance when the
        // firm-info request has not succeeded.
        if (UserInfoManager.getInstance().isUserLogin()) {

            Intent intent = new Intent(context, AssetManagerActivity.class);

            intent.putExtra(LOGIN_EVENT, loginEvent);
            intent.putExtra(FIRM_INFO_KEY, firmInfo);

            context.startActivity(intent);

        } else {
            context.startActivity(LoginActivity.createIntent(context));
        }

    }

    /**
     * 跳转至预约view中
     */
    @OnClick(R.id.my_appoint_layout)
    void myAppoint() {

        if (UserInfoManager.getInstance().isUserLogin()) {
            context.startActivity(MyAppointActivity.createIntent(context));
        } else {
            context.startActivity(LoginActivity.createIntent(context));
        }

    }

    /**
     * 跳转至我的推荐人界面
     */
    @OnClick(R.id.referee_layout)
    void myReferee() {
        if (UserInfoManager.getInstance().isUserLogin()) {
            RefereeFragment.showDialogFragment((FragmentActivity) context);
        } else {
            context.startActivity(LoginActivity.createIntent(context));
        }
    }

    @OnClick(R.id.setup_layout)
    void setup() {
        // Settings open whether or not a user is logged in.
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 退出登录
     */
    @OnClick(R.id.exit_button)
    void exitButtonClicked(Button exitButton) {

        new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage("退出用户登录吗？")
                .setPositiveButton(R.string.toast_confirm, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The user ID is captured before the call because clearUserData, run on
                        // success, wipes the login info that the LogoutEvent still needs.
                        final String logoutUserID = UserInfoManager.getInstance().getUserLoginInfo().getUserID();

                        // 调用接口
                        TradeAPIUtil.userLogoff(UserInfoManager.getInstance().getUserLoginInfo().getUserID(),
                                UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), new JsonResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        super.onSuccess(statusCode, headers, response);
                                        if (response != null) {
                                            LogoffResponseModel responseModel = TradeAPIUtil.parseUserLogoff(response);
                                            // A non-zero return code means the logoff was refused.
                                            // If the server sent a message, it is shown with a
                                            // button that opens the login screen; otherwise a
                                            // generic error is shown with no action.
                                            if (responseModel.getRetCode() != 0) {
                                                if (responseModel.getRetMessage() != null && responseModel.getRetMessage().length() > 0) {

                                                    displayDefaultAlert(responseModel.getRetMessage(), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            context.startActivity(LoginActivity.createIntent(context));
                                                        }
                                                    });

                                                } else {
                                                    displayDefaultAlert("退出时发生错误", null);
                                                }
                                            } else {
                                                // 会话注销成功
                                                WoSubview.this.exitButton.setVisibility(View.INVISIBLE);
                                                memberName.setText("未登录");
                                                totalCapital.setText("--");
                                                investNumber.setText("--");
                                                header_sdv.setImageResource(R.drawable.ic_header);

                                                // 清除内存中用户信息并发出消息
                                                UserInfoManager.getInstance().clearUserData();
                                                // 用户信息丢失
                                                firmInfo = null;

                                                // Other subscribers learn of the logoff through this
                                                // event, which carries the captured user ID.
                                                LogoutEvent le = new LogoutEvent();
                                                le.setUserID(logoutUserID);
                                                le.setLogoutSucceeded(true);
                                                EventBusWrapper.post(le);

                                                ToastUtil.showShortToast(context, "已经退出登录");

                                                // The saved account is marked as logged out and
                                                // written back, so the persisted record matches the
                                                // logoff.
                                                UserInfo userInfo = APPConfig.getAccount(context);
                                                userInfo.isLogOut = true;

                                                APPConfig.saveAccount(context, userInfo);

                                            }
                                        } else {
                                            // A null response body is treated like a failed
                                            // request.
                                            displayDefaultAlert("退出时发生错误", null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                                          Throwable throwable) {
                                        super.onFailure(statusCode, headers, responseString, throwable);

                                        displayDefaultAlert("退出时发生错误", null);
                                    }

                                });

                    }
                }).setNegativeButton(R.string.toast_cancel, new DialogInterface.OnClickListener() {

            // Cancel only dismisses the dialog.
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    private void init(Context context) {
        innerView = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.main_subview_wo_layout, this, false);

        addView(innerView);
        // Binding targets the inflated child, so the @BindView fields are usable only after this
        // line. Registration follows, so event handlers can rely on the bound views.
        ButterKnife.bind(this, innerView);
        // 注册到事件中心
        EventBusWrapper.register(this);
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (innerView != null) {
            // Same placement as the quote list: the child fills this view from its own origin,
            // sized r - l by b - t.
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

    /**
     * 订阅登录结果事件, 在主线程中执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginResultEvent(LoginEvent event) {
        // Failed logins are ignored, and the panel keeps whatever it showed.
        if (event.isLoginSucceeded()) {
            // 登录成功, 则填写昵称, 获取账户信息
            loginEvent = event;
            memberName.setText(event.getUserID());
            TradeAPIUtil.getFirmInfo(event.getUserID(), event.getReturnToken(), new JsonResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    // The exit button appears whether this request succeeds or fails, since the
                    // user is logged in either way.
                    exitButton.setVisibility(View.VISIBLE);

                    // A null parse result and a reply without firm info produce different toasts.
                    // Otherwise the current right is shown with grouping and two decimals in the
                    // default locale; for example, 1234567.8 becomes 1,234,567.80.
                    firmInfo = TradeAPIUtil.parseGetFirmInfo(response);
                    if (firmInfo == null) {
                        displayDefaultToast("无法取得用户资产信息");
                    } else if (!firmInfo.isHasFirmInfo()) {
                        displayDefaultToast("没有用户资产信息");
                    } else {
                        totalCapital.setText(String.format("%,.2f", firmInfo.getCurrentRight()));
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    exitButton.setVisibility(View.VISIBLE);
                    displayDefaultToast("无法取得用户资产信息");
                }
            });

            // The size of the returned holding list becomes the invest number. A non-zero return
            // code shows the server message or a generic toast, and a network failure leaves the
            // text unchanged.
            TradeAPIUtil.getHoldingQuery(event.getUserID(), event.getReturnToken(), new JsonHttpResponseHandler() {

                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    if (response != null) {
                        GetHoldingResponseModel responseModel = TradeAPIUtil.parseGetHoldingQuery(response);
                        if (responseModel == null) {
                            ToastUtil.showLongToast(getContext(), "获取投资人数失败");
                        } else if (responseModel.getRetCode() != 0) {
                            if (responseModel.getRetMessage() != null && responseModel.getRetMessage().length() > 0) {
                                ToastUtil.showLongToast(getContext(), responseModel.getRetMessage());
                            } else {
                                ToastUtil.showLongToast(getContext(), "获取投资人数失败");
                            }
                        } else {
                            if (responseModel.getHoldingInfoList() != null) {
                                investNumber.setText(responseModel.getHoldingInfoList().size() + "");
                            }
                        }
                    } else {
                        ToastUtil.showLongToast(getContext(), "获取投资人数失败");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });

            //   用户信息
            final BaseUserId baseUserId = new BaseUserId();
            // The request body is the user ID serialized to JSON, AES-encrypted and URL-encoded as
            // UTF-8 into xmlstr.
            baseUserId.user_id = loginEvent.getUserID();
            BaseParamter baseParamter = new BaseParamter("tvmb_client_qty");

            try {
                String json = JacksonObjUtil.obj2json(baseUserId);
                baseParamter.xmlstr = URLEncoder.encode(AESUtil.AESEncrypt("YOUR_AES_KEY_16B", json), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            UserManager.getInstance().aboutUser(baseParamter, new FetchDataCallBack() {
                @Override
                public void onResponse(Object o) {
                    // Only the first entry of rlist is used. A null or empty list leaves userInfo
                    // and the panel as they were.
                    BaseResponse baseResponse = (BaseResponse) o;
                    ArrayList<UserInfo> userInfos = baseResponse.rlist;
                    if (userInfos != null && userInfos.size() > 0) {
                        userInfo = userInfos.get(0);

                        if (userInfo != null) {

                            // 保存推荐人ID
                            APPConfig.saveRefereeId(context, userInfo.referee_id);

                            memberName.setText(userInfo.client_name);

                            //  加载用户头像（没有头像的用户保留默认头像）
                            String fullImageUrl = userInfo.pic_path;

                            // A null pic_path keeps the current avatar. Otherwise Fresco loads the
                            // URI, with animated images set to play automatically.
                            if (fullImageUrl != null) {
                                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                        .setAutoPlayAnimations(true)
                                        .setUri(Uri.parse(fullImageUrl))
                                        .build();

                                header_sdv.setController(draweeController);
                            }
                        }
                    }

                }

                @Override
                public void onFailure() {

                }
            });
        }

    }

    /**
     * 修改用户信息
     */
    private void modifyUserInfo(String name) {
        // The name is written into the cached profile before the request, since the whole profile
        // is sent; if the change fails, the previous name is put back.
        final String previousName = userInfo.client_name;
        userInfo.client_name = name;
        BaseParamter baseParamter = new BaseParamter("tvmb_client_edit");

        try {
            // The whole cached profile, carrying the new name, is serialized and encrypted the
            // same way as the lookup request.
            String json = JacksonObjUtil.obj2json(userInfo);
            baseParamter.xmlstr = URLEncoder.encode(AESUtil.AESEncrypt("YOUR_AES_KEY_16B", json), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserManager.getInstance().aboutUser(baseParamter, new FetchDataCallBack() {
            @Override
            public void onResponse(Object o) {
                // Only an accepted change reaches here; a rejection comes to onFailure.
                ToastUtil.showLongToast(context, "修改成功");
            }

            @Override
            public void onFailure() {
                userInfo.client_name = previousName;
            }
        });
    }

    /**
     * 获取头像路径上传服务器
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPhotoUri(PhotoEvent photoEvent) {
        //     加载头像图片
        header_sdv.setImageURI(photoEvent.getPhotoUri());

        // The local preview is shown before the upload starts, and a failed upload does not bring
        // back the previous avatar.
        BaseUserId baseUserId = new BaseUserId();
        baseUserId.user_id = UserInfoManager.getInstance().getUserLoginInfo().getUserID();

        ImageUpload imageUpload = new ImageUpload("tvmb_client_headpic");

        try {
            // The picked image path is turned into a string by ImageUtil.bitmapToString,
            // URL-encoded, and sent with a jpg extension.
            imageUpload.file = URLEncoder.encode(ImageUtil.bitmapToString(photoEvent.getPhotoUri().getPath()), "utf-8");
            imageUpload.extendname = "jpg";

            String json = JacksonObjUtil.obj2json(baseUserId);
            // The user ID is encrypted the same way as in the profile request. If any step throws,
            // the user is told and nothing is sent.
            imageUpload.xmlstr = URLEncoder.encode(AESUtil.AESEncrypt("YOUR_AES_KEY_16B", json), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongToast(context, "头像上传失败");
            return;
        }

        // Only success is reported to the user; onFailure shows nothing.
        UserManager.getInstance().aboutUser(imageUpload, new FetchDataCallBack(){

            @Override
            public void onResponse(Object o) {

                ToastUtil.showLongToast(context, "头像上传成功");

            }

            @Override
            public void onFailure() {

            }
        });

    }
}
