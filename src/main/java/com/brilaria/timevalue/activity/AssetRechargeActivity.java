/*
 * Screen titled "充值" that inflates its layout, binds the header views through ButterKnife and
 * closes when the left header button is tapped. It also holds a commodity refresh that queries the
 * trade API with the logged-in user's ID and ret code. That refresh stores a non-empty commodity
 * list in InstrumentManager, shows a toast on any error and closes the screen in every outcome.
 */
package com.brilaria.timevalue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.api.callback.JsonResponseHandler;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.manager.InstrumentManager;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.model.http.CommodityQueryResponseModel;
import com.brilaria.timevalue.util.TradeAPIUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class AssetRechargeActivity extends BaseActivity {

	@BindView(R.id.left_top_button) ImageButton leftButton;
	@BindView(R.id.title_text) TextView titleView;
	@BindView(R.id.right_top_button) ImageButton rightButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_asset_recharge_layout);
		// initControls must run after setContentView, because ButterKnife.bind looks the views up
		// in the inflated layout.
		initControls();
	}
	
	
	@OnClick(R.id.left_top_button)
	void returnButtonClick(View returnButton) {
		finish();
	}
	
	
	private void refetchAllCommodity() {
		// Both arguments come from the current login info, so getUserLoginInfo must return
		// non-null before this call.
		TradeAPIUtil.commodityQuery(UserInfoManager.getInstance().getUserLoginInfo().getUserID(), UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), new JsonResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if(response != null) {
					CommodityQueryResponseModel responseModel = TradeAPIUtil.parseCommodityQuery(response);
					// A non-zero ret code means the query was rejected. Its message is shown if
					// non-empty, otherwise a fixed error text.
					if(responseModel.getRetCode()!=0) {
						if((responseModel.getRetMessage()!=null) && (responseModel.getRetMessage().length()>0)) {
							displayDefaultToast(responseModel.getRetMessage());
						} else {
							displayDefaultToast("获取商品一览时时发生错误");
						}
					} else {
						// An empty list leaves the commodity list already held by
						// InstrumentManager unchanged.
						if(responseModel.getCommodityList().size()>0) {
							InstrumentManager.getInstance().setCommodityList(responseModel.getCommodityList());
						}
					}
				} else {
					displayDefaultToast("获取商品一览时发生错误");
				}
				// finish runs after every response, including error responses, so the screen
				// closes once the reply is handled.
				finish();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				displayDefaultToast("获取商品一览时发生错误");
				finish();
			}
		});
	}
	
	
	private void initControls() {
		ButterKnife.bind(this);
		
		titleView.setText("充值");
	}
}
