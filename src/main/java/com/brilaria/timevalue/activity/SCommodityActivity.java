/*
 * Purchase screen for a single SCommodity. onCreate binds the views, reads the commodity from the
 * Intent extra, shows its name and ID in the title, and sets up a ViewPager with a tab indicator.
 * The page count comes from scommodityTitleList, which holds one title, so only page 0 is shown.
 * That page is an SCommodityBuyFragment that receives the same commodity in its arguments.
 */
package com.brilaria.timevalue.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.fragment.SCommodityBuyFragment;
import com.brilaria.timevalue.model.http.SCommodityQueryResponseModel;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒准商品购买
 */

public class SCommodityActivity extends BaseActivity {
    public static final String COMMODITY_INFO_KEY = "COMMODITY_INFO_KEY";
    @BindView(R.id.left_top_button) ImageButton leftButton;
    @BindView(R.id.title_text) TextView titleView;
    @BindView(R.id.right_top_button) ImageButton rightButton;
    @BindView(R.id.indicator1) TabPageIndicator indicator;
    @BindView(R.id.pager1) ViewPager pager;

    private SCommodityQueryResponseModel.SCommodity sCommodityModel;
    private SCommodityAdapter scommodityAdapter;
    private List<String > scommodityTitleList = new ArrayList<String>();

    @OnClick(R.id.left_top_button)
    void returnButtonClick(View returnButton) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scommodity);

        // Binding must happen before titleView, pager and indicator are used below.
        initControls();

        // Precondition: the Intent must carry an SCommodity under COMMODITY_INFO_KEY; otherwise
        // the next line fails on null.
        sCommodityModel = (SCommodityQueryResponseModel.SCommodity)getIntent().getSerializableExtra(COMMODITY_INFO_KEY);
        // For example, name "Gold" and ID "A01" give the title "Gold(A01)".
        titleView.setText(sCommodityModel.getProName() + "(" + sCommodityModel.getCommodityID() + ")");
        // The title list is filled before the adapter is set, because getCount reads its size.
        scommodityTitleList.add("申购");

        scommodityAdapter = new SCommodityAdapter(getSupportFragmentManager());
        pager.setAdapter(scommodityAdapter);
        // The indicator is attached after the adapter because it builds its tabs from the pager's
        // adapter.
        indicator.setViewPager(pager);
    }

    private void initControls() {
        ButterKnife.bind(this);
    }

    class SCommodityAdapter extends FragmentPagerAdapter {
        /**
         * Caches up to four fragments by position; getCount stays within that only while the title
         * list has at most four entries.
         */
        private Fragment[] fragmentContainer = new Fragment[4];

        public SCommodityAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates each page on its first request and returns the cached instance afterwards.
         * Position 0 gets an SCommodityBuyFragment with the commodity under COMMODITY_INFO_KEY;
         * any other position gets an empty Fragment.
         */
        @Override
        public Fragment getItem(int position) {
            if (fragmentContainer[position] == null) {
                switch (position) {
                    case 0:
                        fragmentContainer[position] = new SCommodityBuyFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(COMMODITY_INFO_KEY, sCommodityModel);
                        fragmentContainer[position].setArguments(bundle);
                        break;
                    default:
                        fragmentContainer[position] = new Fragment();
                }
            }

            return fragmentContainer[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and count both come from scommodityTitleList, so adding a title adds a page.
            return scommodityTitleList.get(position);
        }

        @Override
        public int getCount() {
            return scommodityTitleList.size();
        }
    }
}
