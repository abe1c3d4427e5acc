/*
 * A dialog that lets the user set a referee id once. When an id is already stored locally,
 * initView shows it in a read-only field and the confirm button just closes the dialog. Otherwise
 * confirm sends the typed text through setReferee, which reports the result in a toast. On success
 * it saves the id locally, so the next dialog opens locked. showDialogFragment drops any dialog
 * with the same tag before showing a new one.
 */
package com.brilaria.timevalue.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilaria.timevalue.api.callback.JsonResponseHandler;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.config.APPConfig;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.model.http.IPOOrderResponseModel;
import com.brilaria.timevalue.util.StringUtil;
import com.brilaria.timevalue.util.ToastUtil;
import com.brilaria.timevalue.util.TradeAPIUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class RefereeFragment extends DialogFragment implements View.OnClickListener{
    /**
     * Inflated in onCreateDialog; initView looks up its children, so inflation must come first.
     */
    private View customView;
    private TextView cancel_tv, sure_tv;
    private EditText referee_et;

    /**
     * Stored id read in initView; a non-blank value means it was already set. It is shadowed by a
     * local in onClick and by the parameter of setReferee.
     */
    private String referee_id;

    public static void showDialogFragment(FragmentActivity hostActivity) {

        FragmentManager mFragManager = hostActivity.getSupportFragmentManager();

        FragmentTransaction mFragTransaction = mFragManager.beginTransaction();

        Fragment preFrag = mFragManager.findFragmentByTag("dialogRefereeFragment");
        if (null != preFrag) {
            mFragTransaction.remove(preFrag);
        }

        RefereeFragment newFragment = new RefereeFragment();
        // show adds the fragment to the given transaction and commits it, so the earlier remove is
        // applied in the same commit.
        newFragment.show(mFragTransaction, "dialogRefereeFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog hosts the view through setView; the
        // root's layout params are therefore not applied.
        customView = LayoutInflater.from(getContext())
                .inflate(R.layout.frag_referee, null);
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setView(customView);
        // Runs before the dialog is returned, so the buttons and field are set up before it is
        // shown.
        initView();
        return alertDialog;
    }

    //初始化
    private void initView(){
        cancel_tv = (TextView)customView.findViewById(R.id.cancel_tv);
        sure_tv = (TextView)customView.findViewById(R.id.sure_tv);
        referee_et = (EditText)customView.findViewById(R.id.referee_et);

        //首先判断 推荐人是不是空
        referee_id = APPConfig.getRefereeId(getContext());
        if(StringUtil.isNotBlank(referee_id)){
            referee_et.setText(referee_id);
            // Clearing both focus flags keeps the field from taking focus by touch or keys, so the
            // stored id is shown but cannot be edited.
            referee_et.setFocusable(false);
            referee_et.setFocusableInTouchMode(false);
        }
        cancel_tv.setOnClickListener(this);
        sure_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel_tv:
                this.dismiss();
                break;
            case R.id.sure_tv:
                // Tests the stored field, not the text box, so a locked dialog closes without
                // sending a request.
                if(StringUtil.isNotBlank(this.referee_id)){
                    this.dismiss();
                    return;
                }
                // The text is sent as typed, without trimming or a blank check.
                String referee_id = referee_et.getText().toString();
                setReferee(referee_id);
                break;
        }
    }

    /**
     * Sends the id for the logged-in user. The login info is dereferenced without a null check.
     * The reply may come after the dialog was closed or recreated, so it uses the application
     * context and dismisses only a dialog that is still added.
     */
    void setReferee(final String referee_id){
        final Context context = getContext().getApplicationContext();
        TradeAPIUtil.setReferee(UserInfoManager.getInstance().getUserLoginInfo().getUserID(),
                UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), referee_id, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (response != null) {
                            // A null parse result, a non-zero return code and a null response each
                            // end in a failure toast; the dialog stays open in these cases.
                            IPOOrderResponseModel ipoOrderResponseModel = TradeAPIUtil.parseIPOOrder(response);
                            if (ipoOrderResponseModel == null) {
                                ToastUtil.showLongToast(context, "设置失败");
                                return;
                            }
                            if (ipoOrderResponseModel.getRetCode() != 0) {
                                // A non-empty server message is shown in place of the generic
                                // failure text.
                                if (ipoOrderResponseModel.getRetMessage() != null && ipoOrderResponseModel.getRetMessage().length() > 0) {
                                    ToastUtil.showLongToast(context, ipoOrderResponseModel.getRetMessage());
                                } else {
                                    ToastUtil.showLongToast(context, "设置失败");
                                }
                            } else {
                                // A return code of zero counts as success; only then is the id
                                // saved and the dialog closed.
                                ToastUtil.showLongToast(context, "设置成功");
                                //本地保存下
                                APPConfig.saveRefereeId(context, referee_id);
                                if (isAdded()) {
                                    dismiss();
                                }
                            }
                        } else {
                            ToastUtil.showLongToast(context, "设置失败");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // A transport failure shows the same toast and leaves the dialog open, so
                        // the user can press confirm again.
                        ToastUtil.showLongToast(context, "设置失败");
                    }
                });
    }
}
