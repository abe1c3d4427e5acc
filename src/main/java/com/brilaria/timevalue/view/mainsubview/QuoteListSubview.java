/*
 * Builds a tabbed quote screen: a ViewPager of list fragments, driven by a TabPageIndicator, with
 * one page per caption. init fills captionList with three fixed captions followed by every channel
 * from GeneralInfoManager, sizes fragmentContainer to match, and then wires the adapter to the
 * pager and the indicator. The adapter creates each page's fragment lazily and caches it in
 * fragmentContainer. startRefresh and stopRefresh walk that cache, so they only reach pages whose
 * fragment has already been built.
 */
package com.brilaria.timevalue.view.mainsubview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.fragment.QuoteOutlineListFragment;
import com.brilaria.timevalue.fragment.SCommodityOutlineListFragment;
import com.brilaria.timevalue.manager.GeneralInfoManager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class QuoteListSubview extends MainActivitySubviewBase
{
	class QuoteListFragmentAdapter extends FragmentPagerAdapter
	{
		public QuoteListFragmentAdapter(FragmentManager fm)
		{
			super(fm);
		}

		/**
		 * Positions 0 and 1 get QuoteOutlineListFragments flagged as the self-defined list and the
		 * all-quote list, and both start refreshing as soon as they are made. Position 2 gets an
		 * SCommodityOutlineListFragment. Any later position gets a channel list named by its
		 * caption, which is not started here. For example, with two channels there are five
		 * captions, and positions 3 and 4 are the channel pages.
		 */
		@Override
		public Fragment getItem(int position)
		{
			if (fragmentContainer[position] == null)
			{
				Fragment fg = null;
				if (position == 0)
				{
					QuoteOutlineListFragment tbf = new QuoteOutlineListFragment();
					tbf.setSelfDefinedQuoteList(true);
					tbf.setAllQuoteList(false);
					tbf.startRefresh();
					fg = tbf;
				}
				else if (position == 1)
				{
					QuoteOutlineListFragment tsf = new QuoteOutlineListFragment();
					tsf.setSelfDefinedQuoteList(false);
					tsf.setAllQuoteList(true);
					tsf.startRefresh();
					fg = tsf;
				}
				else if (position == 2)
				{
					fg = new SCommodityOutlineListFragment();
				}
				else
				{
					QuoteOutlineListFragment tsf = new QuoteOutlineListFragment();
					tsf.setSelfDefinedQuoteList(false);
					tsf.setAllQuoteList(false);
					tsf.setChannelName(captionList.get(position));
					fg = tsf;
				}
				// The cached instance is returned on every later call for this position, so each
				// page is built at most once by this adapter.
				fragmentContainer[position] = fg;
			}
			return fragmentContainer[position];
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return captionList.get(position);
		}

		@Override
		public int getCount()
		{
			return captionList.size();
		}
	}

	/**
	 * Tab titles. Its size fixes the page count and the cache length, so it must be complete
	 * before fragmentContainer is allocated.
	 */
	private List<String> captionList = new ArrayList<String>();
	private Fragment[] fragmentContainer;

	private RelativeLayout innerView;
	private ViewPager pager;
	private TabPageIndicator indicator;
	private QuoteListFragmentAdapter quotePageAdapter;

	public QuoteListSubview(Context context)
	{
		super(context);
		init(context);
	}

	public QuoteListSubview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public void startRefresh()
	{
		// Only QuoteOutlineListFragment pages are refreshed; the commodity page and slots not yet
		// built are skipped.
		for (int i = 0; i < fragmentContainer.length; i++)
		{
			if (fragmentContainer[i] != null && fragmentContainer[i] instanceof QuoteOutlineListFragment)
			{
				((QuoteOutlineListFragment) fragmentContainer[i]).startRefresh();
			}
		}
	}

	public void stopRefresh()
	{
		// Mirrors startRefresh: pages that were never built, and the commodity page, are left
		// alone.
		for (int i = 0; i < fragmentContainer.length; i++)
		{
			if (fragmentContainer[i] != null && fragmentContainer[i] instanceof QuoteOutlineListFragment)
			{
				((QuoteOutlineListFragment) fragmentContainer[i]).stopRefresh();
			}
		}
	}

	private void init(Context context)
	{
		captionList.add("收藏");
		captionList.add("全部");
		captionList.add("申购");
		List<String> channelList = GeneralInfoManager.getInstance().getAllChannels();
		if (channelList.size() > 0)
		{
			captionList.addAll(channelList);
		}
		// Allocated after all captions are added. A null entry means getItem has not built that
		// page yet.
		fragmentContainer = new Fragment[captionList.size()];

		innerView = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.main_subview_quotelist_layout, this, false);
		addView(innerView);

		pager = (ViewPager) findViewById(R.id.pager1);
		indicator = (TabPageIndicator) findViewById(R.id.indicator1);

		// The context must be a FragmentActivity, or this cast throws ClassCastException.
		quotePageAdapter = new QuoteListFragmentAdapter(((FragmentActivity) context)
				.getSupportFragmentManager());
		pager.setAdapter(quotePageAdapter);
		indicator.setViewPager(pager);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		if (innerView != null)
		{
			// Places the inflated layout at this view's own origin, filling its size. For example,
			// l=0, t=100, r=720, b=1280 gives bounds 0, 0, 720, 1180.
			innerView.layout(l - l, t - t, r - l, b - t);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (innerView != null)
		{
			// The child is measured with this view's own specs, so it gets the same constraints.
			innerView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
