/*
 * Shows a paged news list, 20 items per page, with pull-down refresh and pull-up loading of
 * further pages, and opens a tapped item's details URL in CommonURLActivity. The view is inflated
 * once and cached. onStart sends the first request only on the fragment's first start, and
 * onDestroyView detaches the cached view so it can be reused. communicate requests currentPage,
 * and its callbacks update articleList, currentPage and isAtEnd, then switch between three
 * screens: waiting, list and reload. Any failure clears the list, resets paging and shows the
 * reload screen, and tapping that screen restarts from page 1.
 */
package com.brilaria.timevalue.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.activity.CommonURLActivity;
import com.brilaria.timevalue.model.http.QuoteNewsItemsResponseModel;
import com.brilaria.timevalue.util.QuoteAPIUtil;
import com.brilaria.timevalue.view.ImageViewScale;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class NewsListFragment extends Fragment {
    //页面内的可视化组件
    private RelativeLayout processingView;
    private RelativeLayout needReloadView;
    private LinearLayout pullToRefreshListLayout;
    private PullToRefreshListView newsList;
    /**
     * Reads articleList directly, so every change to that list is followed by
     * notifyDataSetChanged.
     */
    private NewsListViewAdapter newsListAdapter;
    //本类传递的数据资源
    private List<QuoteNewsItemsResponseModel.NewsItem> articleList = new ArrayList<>();
    //本类控制逻辑的变量
    private int currentPage = 0;
    /**
     * currentPage is the next page to request: it is 1 before the first load, goes up by one after
     * each successful page and is reset to 0 on failure. isAtEnd is set when the last page
     * returned fewer than 20 items; while it is true, a pull-up only shows a toast.
     */
    private boolean isAtEnd = false;
    //本Fragment的View对象
    private View totalView;
    //视图是否被重建，用于标识首次加载
    private boolean isViewRebuilt = true;
    //是否第一次启动
    private boolean isFirst = true;

    //执行Fragment视图初始化
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //如果totalView不为空，说明仅仅是被重显示到前台，不存在数据装载问题
        if (totalView != null) {
            // The cached view already holds the data, so returning it avoids a new request;
            // onStart separately uses isFirst to limit the request to the first start.
            isViewRebuilt = false;
            return totalView;
        }
        isViewRebuilt = true;

        totalView = inflater.inflate(R.layout.fragment_news_base_layout, container, false);

        //获取可视化组件
        newsList = (PullToRefreshListView) totalView.findViewById(R.id.pull_refresh_list);
        // BOTH enables pulling down at the start of the list and pulling up at its end.
        newsList.setMode(PullToRefreshBase.Mode.BOTH);
        newsListAdapter = new NewsListViewAdapter();
        newsList.setAdapter(newsListAdapter);

        // The proxy for (false, true) covers only the end (footer) loading layout, so these labels
        // apply to pull-up alone.
        newsList.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_up_to_load_more));
        newsList.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_up_loading_more));
        newsList.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_up_release_to_load_more));

        pullToRefreshListLayout = (LinearLayout) totalView.findViewById(R.id.pull_to_refresh_list_layout);
        processingView = (RelativeLayout) totalView.findViewById(R.id.ready_wait_layout);
        needReloadView = (RelativeLayout) totalView.findViewById(R.id.please_reload_layout);
        // First page number; the request for it is sent only from onStart.
        currentPage = 1;

        needReloadView.setClickable(true);
        // Tapping the reload screen restarts from page 1 and shows the full-screen wait view
        // rather than a pull animation.
        needReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 1;
                showWaitingView();
                communicate(true, false, false);
            }
        });

        //刷新数据的事件监听器
        newsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Restarting at page 1 makes the success callback clear articleList before
                // appending; clearing isAtEnd lets pull-up load pages again.
                currentPage = 1;
                isAtEnd = false;
                // The time of this refresh becomes the "last updated" label of the loading
                // layouts.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                communicate(false, true, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                //判断是否已经到底部
                if (isAtEnd) {
                    Toast.makeText(getContext(), "已经到达底部", Toast.LENGTH_SHORT).show();
                    // The refresh started by the pull still has to be ended; this is posted 500 ms
                    // later rather than finished inside this callback.
                    newsList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            newsList.onRefreshComplete();
                        }
                    }, 500);
                } else {
                    //向下翻页
                    communicate(false, false, true);
                }
            }
        });

        //设定表格的点击事件
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The reported position is decremented to index articleList, so position 1 reads
                // the first article at index 0.
                i--;
                QuoteNewsItemsResponseModel.NewsItem selectedItem = articleList.get(i);
                Intent webEngineIntent = new Intent(getActivity(), CommonURLActivity.class);
                webEngineIntent.putExtra(CommonURLActivity.PARAMS_URL, selectedItem.getDetailsUrl());
                // With CLEAR_TOP, if an instance of CommonURLActivity already exists in the task,
                // the activities above it are finished instead of another copy being stacked on
                // top.
                webEngineIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(webEngineIntent);
            }
        });

        return totalView;

    }

    //执行Fragment显示重启刷新
    @Override
    public void onStart() {
        // isFirst survives view recreation, so the initial request and wait view happen once per
        // fragment instance, not on every start.
        if (isFirst) {
            isFirst = false;
            showWaitingView();
            communicate(true, false, false);
        }
        super.onStart();
    }

    //执行执行远程通信
    private void communicate(final boolean isShowingProgressView,
                             final boolean isShowingPulldownView,
                             final boolean isShowingPullupView) {

        // Skips the request when the fragment is not attached to an activity.
        if (getActivity() == null) {
            return;
        }

        // Requests page currentPage with a page size of 20, and the same 20 is the threshold used
        // below to detect the last page. The three flags only choose which UI to finish
        // afterwards.
        QuoteAPIUtil.quoteNewsItems(currentPage, 20, new JsonHttpResponseHandler() {
            //成功返回Http应答的情形
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                //若需要，终止下拉动画视图
                if (isShowingPulldownView || isShowingPullupView) {
                    newsList.onRefreshComplete();
                }
                //如果当前页面为第一页，则清空列表
                if (currentPage == 1) {
                    // Page 1 replaces the list, so the list is cleared before the reply is
                    // checked; the failure branches clear it anyway.
                    articleList.clear();
                }
                //检查反馈内容
                if (response != null) {//成功获取了Http应答
                    //检查响应内容是否完整
                    QuoteNewsItemsResponseModel articleModel = QuoteAPIUtil.parseQuoteNewsItems(response);

                    //检查逻辑内容是否正确
                    // The parser returns null for a reply whose success is false.
                    if (articleModel != null && articleModel.isSucceeded()) {
                        //判断是否已经到底部
                        if (articleModel.getNewsItemList().size() < 20) {
                            // For example, a full page of 20 leaves isAtEnd false, so the next
                            // pull-up requests the following page, while a page of 7 sets it and
                            // pull-up stops requesting. When the last page is exactly full, one
                            // more request is needed before the end is detected.
                            isAtEnd = true;
                        } else {
                            isAtEnd = false;
                        }

                        // Incremented only on success, so currentPage always names the next page
                        // to fetch.
                        currentPage++;
                        articleList.addAll(articleModel.getNewsItemList());
                        newsListAdapter.notifyDataSetChanged();

                        // Pull refreshes already have the list visible, so only the initial or
                        // reload path needs to leave the wait screen.
                        if (isShowingProgressView) {
                            showNormalView();
                        }

                    } else {//逻辑处理失败
                        // Resets to page 0 and empties the list; the reload tap sets page 1 again
                        // before retrying.
                        currentPage = 0;
                        isAtEnd = false;
                        articleList.clear();
                        newsListAdapter.notifyDataSetChanged();
                        showNeedReloadView();
                    }
                } else {//未获取到Http应答
                    isAtEnd = false;
                    currentPage = 0;
                    articleList.clear();
                    newsListAdapter.notifyDataSetChanged();
                    showNeedReloadView();
                }
            }

            //网络通信失败的情形
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                //若需要，终止下拉动画视图
                if (isShowingPulldownView || isShowingPullupView) {
                    newsList.onRefreshComplete();
                }

                //在通信失败的情况下，用户需进行手动重试
                currentPage = 0;
                // Same reset as the failed-reply branches, so every failure leads to the same
                // state.
                isAtEnd = false;
                articleList.clear();
                newsListAdapter.notifyDataSetChanged();
                showNeedReloadView();
            }

            // A failure whose body is not JSON (an empty or HTML error page) comes here.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Passes a null JSON body so that both failure overloads share one reset path.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached totalView is detached from its old container so the next onCreateView can
        // return it and have it attached to a new one; a view can have only one parent.
        if (totalView != null) {
            ViewGroup parent = (ViewGroup) totalView.getParent();
            parent.removeView(totalView);
        }
    }

    /**
     * Each of the three show methods makes exactly one of the three screens visible and the other
     * two invisible.
     */
    public void showWaitingView() {
        pullToRefreshListLayout.setVisibility(View.INVISIBLE);
        needReloadView.setVisibility(View.INVISIBLE);
        processingView.setVisibility(View.VISIBLE);
    }

    public void showNormalView() {
        needReloadView.setVisibility(View.INVISIBLE);
        processingView.setVisibility(View.INVISIBLE);
        pullToRefreshListLayout.setVisibility(View.VISIBLE);
    }

    protected void showNeedReloadView() {
        pullToRefreshListLayout.setVisibility(View.INVISIBLE);
        needReloadView.setVisibility(View.VISIBLE);
        processingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the enclosing fragment's articleList directly; getItem and getItemId both return the
     * position itself.
     */
    public class NewsListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return articleList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // The item is fetched by position before the row view is prepared.
            QuoteNewsItemsResponseModel.NewsItem currentItem = articleList.get(i);

            NewsListViewHolder holder;
            // A new row is inflated only when no recycled view is passed in; the holder stored as
            // its tag keeps the view lookups for reuse.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_list_item_layout, null);
                holder = new NewsListViewHolder();
                holder.newsTitle = (TextView) view.findViewById(R.id.news_list_title);
                holder.news_sdv = (SimpleDraweeView) view.findViewById(R.id.news_sdv);
                view.setTag(holder);
            } else {
                holder = (NewsListViewHolder) view.getTag();
            }
            holder.newsTitle.setText(currentItem.getInfoTitle());
            // A null or blank image path clears the controller, so a recycled row does not keep
            // the previous item's image. Other paths are trimmed, given the fixed image host as a
            // prefix and loaded with animations playing automatically.
            if (currentItem.getImageUrl() != null && currentItem.getImageUrl().trim().length() != 0) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("http://images.example:7027/" + currentItem.getImageUrl().trim())).build();
                holder.news_sdv.setController(draweeController);
            } else {
                holder.news_sdv.setController(null);
            }
            return view;
        }


        private class NewsListViewHolder {
            public TextView newsTitle;
            public ImageViewScale thumbImage;
            private SimpleDraweeView news_sdv;

        }
    }

}
