/*
 * Shows one commodity's details in two tabs. The caller passes a code and name through the intent
 * under COMMODITY_CODE_KEY and COMMODITY_NAME_KEY, and the title becomes "name(code)". A ViewPager
 * with a TabPageIndicator pages between an introduction fragment and a news tab. The first tab's
 * fragment receives the same code and name as arguments, while the second is a plain Fragment.
 */
package com.brilaria.timevalue.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.fragment.CommodityIntroductionFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CommodityInfoDetailActivity extends BaseActivity {
	/**
	 * Intent extra keys, also reused as the keys of the introduction fragment's arguments.
	 */
	public static final String COMMODITY_CODE_KEY = "COMMODITY_CODE_KEY";
	public static final String COMMODITY_NAME_KEY = "COMMODITY_NAME_KEY";

	private String commodityCode, commodityName;

	@BindView(R.id.left_top_button) ImageButton leftButton;
	@BindView(R.id.title_text) TextView titleView;
	@BindView(R.id.right_top_button) ImageButton rightButton;
	@BindView(R.id.ready_wait_layout) RelativeLayout readyWaitLayout;

	private CommodityInfoAdapter commodityInfoAdapter;
	private List<String> commodityDetailTitleList = new ArrayList<>();

	@BindView(R.id.indicator1) TabPageIndicator indicator;
	@BindView(R.id.pager1) ViewPager pager;

	@OnClick(R.id.left_top_button)
	void returnButtonClick(View returnButton) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_info_detail);
		// Views are bound before the intent is read and the title is set, since titleView is null
		// until ButterKnife.bind runs.
		initControls();

		commodityCode = getIntent().getStringExtra(COMMODITY_CODE_KEY);
		commodityName = getIntent().getStringExtra(COMMODITY_NAME_KEY);

		// For example, code "AU" and name "Gold" give "Gold(AU)". A missing extra is null and is
		// printed as "null" by the concatenation.
		titleView.setText(commodityName + "(" + commodityCode + ")");


		commodityDetailTitleList.add("简介");
		commodityDetailTitleList.add("新闻");
		// Titles are added before the adapter is attached because getCount and getPageTitle read
		// this list; two titles give two pages.
		commodityInfoAdapter = new CommodityInfoAdapter(getSupportFragmentManager());

		pager.setAdapter(commodityInfoAdapter);
		indicator.setViewPager(pager);
	}
	
	
	private void initControls() {
		ButterKnife.bind(this);

		
	}


	private void displayWaitProcess() {
		indicator.setVisibility(View.INVISIBLE);
		pager.setVisibility(View.INVISIBLE);
		readyWaitLayout.setVisibility(View.VISIBLE);
	}

	private void hideWaitProcess() {
		indicator.setVisibility(View.VISIBLE);
		pager.setVisibility(View.VISIBLE);
		readyWaitLayout.setVisibility(View.INVISIBLE);
	}

	class CommodityInfoAdapter extends FragmentPagerAdapter {

		/**
		 * Caches one fragment per position. The array has four slots, but getCount limits
		 * positions to the two titles.
		 */
		private Fragment[] fragmentContainer = new Fragment[4];

		public CommodityInfoAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// Each position's fragment is created on its first request and then reused. Position 0
			// gets the commodity code and name as arguments.
			if (fragmentContainer[position] == null) {
				if (position == 0) {
					fragmentContainer[position] = new CommodityIntroductionFragment();
					Bundle argument = new Bundle();
					argument.putString(COMMODITY_CODE_KEY, commodityCode);
					argument.putString(COMMODITY_NAME_KEY, commodityName);
					fragmentContainer[position].setArguments(argument);
				} else {
					fragmentContainer[position] = new Fragment();
				}

			}

			return fragmentContainer[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return commodityDetailTitleList.get(position);
		}

		@Override
		public int getCount() {
			return commodityDetailTitleList.size();
		}

	}
}
