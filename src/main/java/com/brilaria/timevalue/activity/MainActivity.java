/*
 * Hosts the app's main screen: a four-page TabHost switched by four clickable toolbar labels, plus
 * app-wide reactions to bus events, login and image results. onCreate binds views, builds the
 * tabs, highlights page 0 and registers on the event bus, and onDestroy cancels the exit timer and
 * unregisters. Every onResume repeats a login with the saved account. A successful login stores
 * the session, refreshes the trading fields of known commodities and posts a LoginEvent. Bus
 * subscribers toggle a full-screen mask when the connection changes, offer a restart on a
 * trading-day switch at most once per day, and jump to the trading page.
 */
package com.brilaria.timevalue.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.brilaria.timevalue.api.callback.JsonResponseHandler;
import com.brilaria.timevalue.FutureQuoteApplication;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.api.callback.FetchDataCallBack;
import com.brilaria.timevalue.api.model.BaseResponse;
import com.brilaria.timevalue.api.model.UpdateApp;
import com.brilaria.timevalue.api.model.UserInfo;
import com.brilaria.timevalue.config.APPConfig;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.event.JumpTradeEvent;
import com.brilaria.timevalue.event.LoginEvent;
import com.brilaria.timevalue.event.LongConnectionStatusChangeEvent;
import com.brilaria.timevalue.event.PhotoEvent;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.manager.UserManager;
import com.brilaria.timevalue.model.common.CommodityModel;
import com.brilaria.timevalue.model.http.CommodityQueryResponseModel;
import com.brilaria.timevalue.model.http.LogonResponseModel;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.socket.communication.QuoteServerLongCommunicationChannel;
import com.brilaria.timevalue.socket.communication.msg.SetClientCodePageMessage;
import com.brilaria.timevalue.socket.communication.msg.SwitchTradingDayAndResetMessage;
import com.brilaria.timevalue.util.ImageUtil;
import com.brilaria.timevalue.util.RestartUtil;
import com.brilaria.timevalue.util.StringUtil;
import com.brilaria.timevalue.util.ToastUtil;
import com.brilaria.timevalue.util.TradeAPIUtil;
import com.brilaria.timevalue.view.mainsubview.MaiMaiSubview;
import com.brilaria.timevalue.view.mainsubview.QuoteListSubview;
import com.brilaria.timevalue.view.mainsubview.WoSubview;
import com.brilaria.timevalue.view.mainsubview.ZiXunSubview;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 主界面Activity
 */
public class MainActivity extends BaseActivity {

    /**
     * Page content views, attached by initTabs to tabs 0 to 3 in field order; view2 is driven by
     * quote refresh and view3 by trade jumps.
     */
    @BindView(R.id.view1)
    ZiXunSubview view1;

    @BindView(R.id.view2)
    QuoteListSubview view2;

    @BindView(R.id.view3)
    MaiMaiSubview view3;

    @BindView(R.id.view4)
    WoSubview view4;

    /**
     * Toolbar labels; initToolbar makes each one switch to the tab with the same index, and
     * adjustToolbarIcons swaps their icons and text colors.
     */
    @BindView(R.id.tv_zixun)
    TextView zixunTextView;

    @BindView(R.id.tv_hangqing)
    TextView hangqingTextView;

    @BindView(R.id.tv_maimai)
    TextView maimaiTextView;

    @BindView(R.id.tv_wo)
    TextView woTextView;

    /**
     * Holds the four pages; its current index is the only record of which page is shown.
     */
    @BindView(android.R.id.tabhost)
    TabHost thTabHost;

    /**
     * Set by the first Back press and cleared by the timer thread 3000 ms later; it is volatile
     * because the timer thread writes it while the UI thread reads it.
     */
    private volatile boolean isExitingFlag = false;
    /**
     * One timer is shared by every Back press; once it is cancelled, in onKeyDown's exit path or
     * in onDestroy, it accepts no further tasks.
     */
    private final Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView and come before initTabs and initToolbar, which use the bound
        // fields.
        ButterKnife.bind(this);

        // The tabs must exist before setCurrentTab selects one.
        initTabs();
        initToolbar();

        thTabHost.setCurrentTab(0);
        // -1 stands for no previous page, since nothing was selected before.
        adjustToolbarIcons(0, -1);

        EventBusWrapper.register(this);

        // Asks for update info once per creation, not on every resume.
        checkApp();
    }

    /**
     * Switches pages from code, as onJumpTradeEvent does; unlike a toolbar click, it neither
     * starts nor stops the quote list refresh.
     */
    public void setToolbarTab(int currentIndex) {
        int preIndex = thTabHost.getCurrentTab();
        adjustToolbarIcons(currentIndex, preIndex);
        thTabHost.setCurrentTab(currentIndex);
    }

    /**
     * Delivered on the main thread so it can change the mask; statuses other than activated and
     * disconnected leave the mask as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLongConnectionStatusChangeEvent(LongConnectionStatusChangeEvent event) {
        if (event.getConnectionStatus() == LongConnectionStatusChangeEvent.LongConnectionStatus.LongConnectionStatus_Activated) {
            dismissFullScreenMask();
        }
        else if (event.getConnectionStatus() == LongConnectionStatusChangeEvent.LongConnectionStatus.LongConnectionStatus_Disconnected) {
            displayFullScreenMask();
        }
    }

    /**
     * Compares today with the date last stored in SharedPreferences; the stored fields default to
     * 0, so the first message ever received always prompts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchTradingDayMessage(SwitchTradingDayAndResetMessage event) {
        SPUtils spu = SPUtils.getInstance("QUOTE_SP_TRADING_DAY_FILENAME");
        int year = spu.getInt("QUOTE_SP_TRADING_DAY_KEY_YEAR", 0);
        int month = spu.getInt("QUOTE_SP_TRADING_DAY_KEY_MONTH", 0);
        int day = spu.getInt("QUOTE_SP_TRADING_DAY_KEY_DAY", 0);

        Calendar cal = GregorianCalendar.getInstance();
        int curYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 stores 1 for January through 12 for December,
        // never 0.
        int curMonth = cal.get(Calendar.MONTH) + 1;
        int curDay = cal.get(Calendar.DAY_OF_MONTH);

        // Prompt at most once per calendar day
        if (curYear != year || curMonth != month || day != curDay) {
            // The date is saved before the dialog opens, so choosing cancel still suppresses
            // further prompts for the rest of that day.
            spu.put("QUOTE_SP_TRADING_DAY_KEY_YEAR", curYear);
            spu.put("QUOTE_SP_TRADING_DAY_KEY_MONTH", curMonth);
            spu.put("QUOTE_SP_TRADING_DAY_KEY_DAY", curDay);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("收到交易日切换信息，是否重新启动？");
            builder.setTitle("交易日切换");
            builder.setPositiveButton("确认",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Restarts the app after a 2000 ms delay.
                            RestartUtil.restartAPP(MainActivity.this, 2000L);
                        }
                    });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Shows the trading page (index 2) first, then hands the event's commodity to view3. A buy
     * event matches neither later branch, so exactly one of buy, sell or hold runs for those three
     * types, and any other type only switches the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpTradeEvent(JumpTradeEvent event) {
        setToolbarTab(2);

        if (event.getJumpType() == JumpTradeEvent.JumpTradeType.JumpTradeType_Buy) {
            view3.setBuyCommodity(event.getCommodityModel().getCommodityCode(), event.getCommodityModel().getMarketCode());
        }

        if (event.getJumpType() == JumpTradeEvent.JumpTradeType.JumpTradeType_Sell) {
            view3.setSellCommodity(event.getCommodityModel().getCommodityCode(), event.getCommodityModel().getMarketCode());
        }
        else if (event.getJumpType() == JumpTradeEvent.JumpTradeType.JumpTradeType_Hold) {
            view3.setHold();
        }
    }

    /**
     * setup() must run before addTab; the tabs are added in order, so indexes 0 to 3 map to view1
     * to view4.
     */
    private void initTabs() {
        thTabHost.setup();

        thTabHost.addTab(thTabHost.newTabSpec("1").setIndicator("1").setContent(R.id.view1));
        thTabHost.addTab(thTabHost.newTabSpec("2").setIndicator("2").setContent(R.id.view2));
        thTabHost.addTab(thTabHost.newTabSpec("3").setIndicator("3").setContent(R.id.view3));
        thTabHost.addTab(thTabHost.newTabSpec("4").setIndicator("4").setContent(R.id.view4));
    }

    /**
     * Each label records the current page, switches, and redraws the icons. Only the hangqing
     * label enables the quote refresh and the other three disable it, so the list refreshes only
     * after page 1 is chosen from the toolbar.
     */
    private void initToolbar() {
        zixunTextView.setClickable(true);
        hangqingTextView.setClickable(true);
        maimaiTextView.setClickable(true);
        woTextView.setClickable(true);

        zixunTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int prevSel = thTabHost.getCurrentTab();
                thTabHost.setCurrentTab(0);
                adjustToolbarIcons(0, prevSel);
                setRefreshQuoteListEnable(false);
            }
        });

        hangqingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int prevSel = thTabHost.getCurrentTab();
                thTabHost.setCurrentTab(1);
                adjustToolbarIcons(1, prevSel);
                setRefreshQuoteListEnable(true);
            }
        });

        maimaiTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int prevSel = thTabHost.getCurrentTab();
                thTabHost.setCurrentTab(2);
                adjustToolbarIcons(2, prevSel);
                setRefreshQuoteListEnable(false);
            }
        });

        woTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int prevSel = thTabHost.getCurrentTab();
                thTabHost.setCurrentTab(3);
                adjustToolbarIcons(3, prevSel);
                setRefreshQuoteListEnable(false);
            }
        });
    }

    /**
     * Enabling starts view2's refresh and, over the long connection, tells the quote server which
     * list page the client shows, with no response callback; disabling only stops the refresh.
     */
    private void setRefreshQuoteListEnable(boolean isEnabled) {
        if (isEnabled) {
            view2.startRefresh();

            SetClientCodePageMessage sccpm = new SetClientCodePageMessage();
            sccpm.setCodePage(SetClientCodePageMessage.CodePage.CodePage_QuoteOutlineList);
            QuoteServerLongCommunicationChannel.getInstance().addMessageCommunication(sccpm, null);
        }
        else {
            view2.stopRefresh();
        }
    }

    /**
     * Resets all four labels to their normal icon and main text color, then gives the selected
     * label its highlighted icon and blue_500; a currentSel outside 0 to 3 leaves every label
     * unhighlighted.
     */
    private void adjustToolbarIcons(int currentSel, int prevSel) {
        zixunTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_new_n, 0, 0);
        hangqingTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_quotation_n, 0, 0);
        maimaiTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_trade_n, 0, 0);
        woTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_my_n, 0, 0);

        zixunTextView.setTextColor(getResources().getColor(R.color.main_text_color));
        hangqingTextView.setTextColor(getResources().getColor(R.color.main_text_color));
        maimaiTextView.setTextColor(getResources().getColor(R.color.main_text_color));
        woTextView.setTextColor(getResources().getColor(R.color.main_text_color));

        switch (currentSel) {
            case 0:
                zixunTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_new_p, 0, 0);
                zixunTextView.setTextColor(getResources().getColor(R.color.blue_500));
                break;
            case 1:
                hangqingTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_quotation_p, 0, 0);
                hangqingTextView.setTextColor(getResources().getColor(R.color.blue_500));
                break;
            case 2:
                maimaiTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_trade_p, 0, 0);
                maimaiTextView.setTextColor(getResources().getColor(R.color.blue_500));
                break;
            case 3:
                woTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_my_p, 0, 0);
                woTextView.setTextColor(getResources().getColor(R.color.blue_500));
                break;
        }
    }

    // Back must be pressed twice within 3 seconds to exit
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat from a held key; returning true consumes Back,
        // so the default handling never closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (isExitingFlag == false) {
                isExitingFlag = true;
                // Opens a 3000 ms window; a second press inside it finds the flag still set and
                // exits.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExitingFlag = false;
                    }
                }, 3000);
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            }
            else {
                // The timer is cancelled before the app finishes, so the pending reset task never
                // runs.
                timer.cancel();
                FutureQuoteApplication app = (FutureQuoteApplication)this.getApplication();
                app.finishAPP();
            }

            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Update check: a non-blank app_url in the reply means a newer version is offered, and
     * confirming passes that URL to UserManager.update; a failure or a blank URL shows nothing.
     */
    private void checkApp() {
        UserManager.getInstance().updateApp(UpdateApp.ONE, new FetchDataCallBack() {
            @Override
            public void onResponse(Object response) {
                final BaseResponse baseResponse = (BaseResponse) response;
                if (!StringUtil.isBlank(baseResponse.app_url)) {
                    displayDefaultAlert("发现最新版本，是否升级？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserManager.getInstance().update(MainActivity.this, baseResponse.app_url);
                        }
                    }, null);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login repeats each time this screen returns to the foreground, not just at creation.
        checkLogin();
    }

    @Override
    protected void onDestroy() {
        // Whatever destroys the screen, its timer thread and bus registration go with it.
        timer.cancel();
        // Pairs with the register call in onCreate.
        EventBusWrapper.unregister(this);
        super.onDestroy();
    }

    /**
     * Only an account that exists and is not marked as logged out triggers a login; otherwise
     * nothing happens.
     */
    private void checkLogin() {
        final UserInfo userInfo = APPConfig.getAccount(this);

        if (userInfo != null) {
            if (!userInfo.isLogOut) {
                login(userInfo);
            }
        }
    }

    private void login(final UserInfo userInfo) {
        // Sends the saved user id and trade password along with the client type string.
        TradeAPIUtil.userLogin("android", userInfo.user_id, userInfo.trade_password, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                if (response != null) {
                    LogonResponseModel responseModel = TradeAPIUtil.parseUserLogin(response);
                    // A non-empty retCode counts as success here and is later passed on as the
                    // session token. When it is empty, the server's message is shown if there is
                    // one, else a generic error.
                    if (responseModel.getRetCode() != null && responseModel.getRetCode().length() != 0) {
                        loginSucceededProcess(responseModel);
                    }
                    else {
                        if (responseModel.getRetMessage() != null && responseModel.getRetMessage().length() > 0) {
                            ToastUtil.showLongToast(MainActivity.this, responseModel.getRetMessage());
                        }
                        else {
                            ToastUtil.showLongToast(MainActivity.this, "登录错误");
                        }
                    }
                }
                else {
                    ToastUtil.showLongToast(MainActivity.this, "登录错误");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A transport failure shows the same generic error as a reply without a message.
                ToastUtil.showLongToast(MainActivity.this, "登录错误");
            }
        });
    }


    /**
     * The session must be stored before refetchAllCommodity, which reads the user id and token
     * back from UserInfoManager. The commodity query is asynchronous, so the LoginEvent may be
     * posted before its reply arrives.
     */
    private void loginSucceededProcess(final LogonResponseModel logonResponseModel) {
        UserInfoManager.getInstance().setUserLoginInfo(logonResponseModel);

        LoginEvent le = new LoginEvent();
        le.setUserID(logonResponseModel.getUserID());
        le.setLoginSucceeded(true);
        le.setReturnToken(logonResponseModel.getRetCode());

        refetchAllCommodity();

        EventBusWrapper.post(le);
    }

    private void refetchAllCommodity() {
        // Queries commodities with the stored session; unlike login, an integer retCode of 0 marks
        // success here.
        TradeAPIUtil.commodityQuery(UserInfoManager.getInstance().getUserLoginInfo().getUserID(),
                UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        if (response != null) {
                            CommodityQueryResponseModel responseModel = TradeAPIUtil.parseCommodityQuery(response);

                            if (responseModel.getRetCode() == 0) {
                                // Only commodities already known to CommodityManager are updated,
                                // and unknown IDs are skipped without adding anything. Each match
                                // gets its trade status, spread, spread up, spread down and
                                // previous clear copied over.
                                for (int i = 0; i < responseModel.getCommodityList().size(); i++) {
                                    CommodityModel cm = responseModel.getCommodityList().get(i);

                                    Commodity c = CommodityManager.getInstance().findCommodity(cm.getCommodityID());
                                    if (c != null) {
                                        c.setTradeStatus(cm.getStatus());
                                        c.setSpread(cm.getSpread());
                                        c.setSpreadUp(cm.getSpreadUp());
                                        c.setSpreadDown(cm.getSpreadDown());
                                        c.setPrevClear(cm.getPreviousClear());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes of the photo capture, pick and crop flows
        switch (requestCode) {
            case 5001:
                if (resultCode != 0) {
                    // Crops the image at ImageUtil's current URI to 200 by 200.
                    ImageUtil.cropImageUri(this, ImageUtil.getCurrentUri(), 200, 200);
                }
                break;
            case 5002:
                if (resultCode != 0) {
                    // These requests read the URI returned in the result intent, copy it through
                    // ImageUtil, and then crop ImageUtil's current URI.
                    Uri uri = data.getData();
                    ImageUtil.copyImageUri(this, uri);
                    ImageUtil.cropImageUri(this, ImageUtil.getCurrentUri(), 200, 200);
                }
                break;
            case 5003:
                if (resultCode != 0) {
                    // This request ends the flow: the current URI is published as a PhotoEvent for
                    // subscribers, and a null URI posts nothing.
                    final Uri fullPhotoUri = ImageUtil.getCurrentUri();
                    if (fullPhotoUri != null) {
                        PhotoEvent photoEvent = new PhotoEvent();
                        photoEvent.setPhotoUri(fullPhotoUri);
                        EventBusWrapper.post(photoEvent);
                    }
                }
                break;
            case 5004:
                if (resultCode != 0) {
                    ImageUtil.cropImageUri(this, ImageUtil.getCurrentUri(), 200, 200);
                }
                break;
            case 5005:
                if (resultCode != 0) {
                    Uri uri = data.getData();
                    ImageUtil.copyImageUri(this, uri);
                    ImageUtil.cropImageUri(this, ImageUtil.getCurrentUri(), 200, 200);
                }
                break;
        }
    }

}
