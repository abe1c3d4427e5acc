/*
 * Draws a minute-by-minute price chart for one commodity from three inputs: a downloaded list of
 * one-minute history records, the latest time-sharing message and the latest quote detail message
 * from the event bus. Each input is cached in a field as it arrives. Any arrival redraws the
 * drawing view once all three are present. The commodity must be set before onViewCreated, because
 * the download and both handlers match on its code. The event bus subscription runs from
 * onViewCreated to onDestroyView, and show swaps in a new instance under the tag
 * "TimeLineFragment".
 */
package com.brilaria.timevalue.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.model.master.KLineFileData;
import com.brilaria.timevalue.socket.communication.msg.GetTimeSharingMessage;
import com.brilaria.timevalue.socket.communication.msg.ProductQuoteDetailMessage;
import com.brilaria.timevalue.util.DownloadUtil;
import com.brilaria.timevalue.view.detail.timeline.QuoteTimeLineDrawingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 行情报价分时线视图
 *
 */
public class QuoteTimeLineFragment extends Fragment {

    /**
     * Assigned by ButterKnife.bind in onCreateView; the download callback and both event handlers
     * pass data to it.
     */
    @BindView(R.id.quote_timeline_view) QuoteTimeLineDrawingView drawingView;

    /**
     * Key shared by setCommodityModel, which writes the arguments bundle, and onCreate, which
     * reads it back.
     */
    private static final String KEY_COMMODITY = "commodity";

    protected Commodity commodityModel;

    /**
     * Latest time-sharing message whose response code matched the commodity; it stays null until
     * one arrives, which blocks drawing.
     */
    private GetTimeSharingMessage lastTimeSharingMessage;
    /**
     * Latest detail message whose first entry matched the commodity; it stays null until one
     * arrives, which blocks drawing.
     */
    private ProductQuoteDetailMessage lastDetailMessage;

    /**
     * Null until the download callback runs; the callback turns a null result into an empty list,
     * so drawing can go ahead with no history.
     */
    private List<KLineFileData> historyTimeLineList = null;

    /**
     * Must be set before onViewCreated, because that method and both event handlers dereference it
     * without a null check. It also goes into the arguments, so it must be called before the
     * fragment is added; an instance the system restores reads it back in onCreate.
     */
    public void setCommodityModel(Commodity commodityModel) {
        this.commodityModel = commodityModel;
        Bundle args = new Bundle();
        args.putSerializable(KEY_COMMODITY, commodityModel);
        setArguments(args);
    }

    /**
     * Removes any fragment tagged "TimeLineFragment" and replaces the container's content in a
     * single transaction. commitAllowingStateLoss lets the commit run even after the host saved
     * its state, but the change may then be lost on restore.
     */
    public static void show(FragmentActivity hostActivity, int containerResId,
                            Commodity model) {

        FragmentManager mFragManager = hostActivity.getSupportFragmentManager();

        FragmentTransaction mFragTransaction = mFragManager.beginTransaction();

        // The remove and the replace share one transaction, so both take effect on the same
        // commit.
        Fragment preFrag = mFragManager.findFragmentByTag("TimeLineFragment");
        if (null != preFrag) {
            mFragTransaction.remove(preFrag);
        }

        QuoteTimeLineFragment timeLineFragment = new QuoteTimeLineFragment();
        timeLineFragment.setCommodityModel(model);
        mFragTransaction.replace(containerResId, timeLineFragment, "TimeLineFragment");
        mFragTransaction.commitAllowingStateLoss();
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so the commodity and cached
        // messages survive them; after the process was killed, the commodity comes from the
        // arguments.
        setRetainInstance(true);
        // The field is empty only on a fresh instance the system recreated; a retained instance
        // keeps the value set before it was added.
        if (commodityModel == null) {
            commodityModel = (Commodity) getArguments().getSerializable(KEY_COMMODITY);
        }
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote_timeline, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView; a retained instance whose view is rebuilt
        // registers again and also starts a new download.
        EventBusWrapper.register(this);

        //获取1分钟历史分时线数据
        DownloadUtil.downloadAllFileData(commodityModel.getCommodityCode(), DownloadUtil.DownloadFileType.DownloadFileType_1Minute,
                new DownloadUtil.DownloadAllFileCallback() {
                    // Fires whenever the download completes; the callback then fills in the
                    // history and draws if both messages are already cached.
                    @Override
                    public void onCallback(List<KLineFileData> fileDataList) {
                        if (fileDataList != null) {
                            historyTimeLineList = fileDataList;
                        } else {
                            historyTimeLineList = new ArrayList<>();
                        }
                        // historyTimeLineList was just assigned a non-null list, so this waits
                        // only on the two messages.
                        if (lastDetailMessage != null && lastTimeSharingMessage != null && historyTimeLineList != null) {
                            drawingView.setTimeLineList(lastTimeSharingMessage.getMinuteDataList(),
                                    lastDetailMessage, commodityModel, historyTimeLineList);
                        }
                    }
                });
    }

    /**
     * The cached messages and history stay in their fields after unregistering, so a rebuilt view
     * can draw as soon as the next matching message arrives.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBusWrapper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchQuoteDetailMessage(ProductQuoteDetailMessage detailMessage) {
        // Messages with an empty detail list are ignored; only the first entry is checked for the
        // commodity.
        if (null != detailMessage && detailMessage.getProductQuoteDetailList().size() > 0) {

            ProductQuoteDetailMessage.ProductQuoteDetail quoteDetail = detailMessage.getProductQuoteDetailList().get(0);

            // A detail entry for another commodity leaves the cached detail message unchanged.
            if (commodityModel.getCommodityCode().equals(quoteDetail.getCode())) {
                lastDetailMessage = detailMessage;
                if (lastDetailMessage != null && lastTimeSharingMessage != null && historyTimeLineList != null) {
                    drawingView.setTimeLineList(lastTimeSharingMessage.getMinuteDataList(),
                            lastDetailMessage, commodityModel, historyTimeLineList);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTimeSharingMessage(GetTimeSharingMessage timeSharingMessage) {
        // Only this commodity's messages are cached, and only a non-empty minute list redraws.
        if (null != timeSharingMessage && timeSharingMessage.getResponseCode().equals(commodityModel.getCommodityCode())) {
            lastTimeSharingMessage = timeSharingMessage;
            // The matching message is cached even when its minute list is empty, so a later detail
            // message or download callback may draw with an empty minute list.
            if (timeSharingMessage.getMinuteDataList().size() > 0 && lastDetailMessage != null && historyTimeLineList != null) {
                drawingView.setTimeLineList(lastTimeSharingMessage.getMinuteDataList(),
                        lastDetailMessage, commodityModel, historyTimeLineList);
            }
        }
    }
}
