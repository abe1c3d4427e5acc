/*
 * Draws an intraday minute chart: a price line area on top and a per-minute volume bar area below,
 * with section time labels between them. setTimeLineList passes raw samples through
 * calculateTimeLineList and getMinuteData to get one row per elapsed minute of the commodity's
 * trade sections, turns cumulative totals into per-minute volumes, and redraws. The global layout
 * listener sets the region heights and start Ys that onDraw and both executeDrawing methods read.
 * onDraw also records boundaryLeftX and boundaryRightX, which getSelectedIndex uses to map a touch
 * x to a row. A long press turns on selection mode; later moves set currentSelectedIndex, which
 * onDraw shows as vertical lines and text readouts.
 */
package com.brilaria.timevalue.view.detail.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.blankj.utilcode.util.SizeUtils;
import com.brilaria.timevalue.manager.GeneralInfoManager;
import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.model.master.KLineFileData;
import com.brilaria.timevalue.socket.communication.msg.GetTimeSharingMessage;
import com.brilaria.timevalue.socket.communication.msg.ProductQuoteDetailMessage;
import com.brilaria.timevalue.socket.communication.msg.TradeSectionMessage;

import static com.brilaria.timevalue.view.QuoteGraphDrawConst.GRAPH_COMMON_NOVARIANT_COLOR;
import static com.brilaria.timevalue.view.QuoteGraphDrawConst.GRAPH_COMMON_SELECTED_LINE_COLOR;
import static com.brilaria.timevalue.view.QuoteGraphDrawConst.GRAPH_FRAME_AXIS_LABEL_COLOR;
import static com.brilaria.timevalue.view.QuoteGraphDrawConst.GRAPH_FRAME_COLOR;
import static com.brilaria.timevalue.view.QuoteGraphDrawConst.GRAPH_KLINE_KEEP_COLOR;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分时图
 */
public class QuoteTimeLineDrawingView extends View {
    /**
     * Text size in dp used only inside the layout listener, to measure the height of the top data
     * row and the time-label row.
     */
    private static final int GRAPH_X_AXIS_LABEL_FONT_SIZE = 12;
    /**
     * Text size in dp for the section time labels under the price area and for the readouts of the
     * selected minute.
     */
    private static final int FONT_SIZE_X_LABEL = 10;

    /**
     * Stored by setParentView; nothing in this class reads it.
     */
    private QuoteTimeLineView parentView;
    /**
     * Index i is both the row for the i-th elapsed minute across the trade sections and the i-th
     * bar slot from the left, so drawing and touch mapping share one index.
     */
    private List<GetTimeSharingMessage.MinuteData> timeLineList;        // 当前日分时数据 
    private List<KLineFileData> historyTimeLineList;                    // 历史分时数据
    /**
     * Assigned inside calculateTimeLineList; its trade sections define the x axis, and onDraw
     * draws nothing while it is null.
     */
    private Commodity commodityModel;
    /**
     * Kept from the last calculation; executeDrawingTimeline centres the price axis on the
     * yesterday balance price of its first detail entry.
     */
    private ProductQuoteDetailMessage lastDetailMessage;

    /**
     * Set by the layout listener to 70% and 30% of the height left after the top data row and the
     * time-label row.
     */
    private int lineGraphHeight;                // 分时图区域高度
    private int volumnGraphHeight;              // 成交量区域高度
    private int lineGraphStartY;                // 分时图区域起始Y
    private int volumnGraphStartY;              // 成交量区域起始Y
    /**
     * -1 means nothing is selected; a move in long-press mode sets it, and a release that does not
     * end a selection resets it.
     */
    private int currentSelectedIndex = -1;     // 当前选中的横坐标索引
    private boolean isLongPressing = false;     // 是否开启长按模式
    /**
     * Set to 1dp on the first draw only; getSelectedIndex measures touch x from here.
     */
    private int boundaryLeftX = 0;               // 画布左侧边界
    /**
     * Recomputed on every draw as the width minus 2dp, so it follows size changes.
     */
    private int boundaryRightX = 0;             // 画布右侧边界

    public void setParentView(QuoteTimeLineView parentView) {
        this.parentView = parentView;
    }

    /**
     * Every constructor calls init, so the listeners are registered however the view is created.
     */
    public QuoteTimeLineDrawingView(Context context) {
        super(context);
        init();
    }

    public QuoteTimeLineDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuoteTimeLineDrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // 获取指定日期的K线数据
    private List<KLineFileData.KLineFileDataItem> getKLineDataItemListSpecificDay(List<KLineFileData> historyData, int yyyymmdd) {
        // Keeps items whose date equals yyyymmdd, skipping files with a null or empty item list;
        // null historyData or no match gives an empty list, not null.
        List<KLineFileData.KLineFileDataItem> res = new ArrayList<>();
        if (historyData != null) {
            for (int i = historyData.size() - 1; i >= 0; i--) {
                KLineFileData data = historyData.get(i);
                if (data.getkLineFileDataItemList() != null && data.getkLineFileDataItemList().size() > 0) {
                    for (int j = data.getkLineFileDataItemList().size() - 1; j >= 0; j--) {
                        KLineFileData.KLineFileDataItem item = data.getkLineFileDataItemList().get(j);
                        if (item.yyyymmddDate == yyyymmdd) {
                            res.add(item);
                        }
                    }
                }
            }
        }
        // Both loops ran back to front, so reversing restores stored order; for example, items A
        // then B in one file are added as B, A and come back as A, B.
        if (res.size() > 0) Collections.reverse(res);
        return res;
    }

    private GetTimeSharingMessage.MinuteData getKLineItem(List<GetTimeSharingMessage.MinuteData> itemList, int hour, int minute) {
        // Time is matched as hhmm, so hour 9 and minute 5 look for 905. The first match is
        // returned, or null when none matches.
        int hhmm = hour * 100 + minute;
        GetTimeSharingMessage.MinuteData data = null;
        for (GetTimeSharingMessage.MinuteData _data : itemList) {
            if (_data.getTime() == hhmm) {
                data = _data;
                break;
            }
        }
        return data;
    }

    public void setTimeLineList(List<GetTimeSharingMessage.MinuteData> list, ProductQuoteDetailMessage detailMessage, Commodity commodity, List<KLineFileData> historyData) {
        // list and detailMessage must not be null, because calculateTimeLineList then returns null
        // and the loop below iterates its result directly.
        List<GetTimeSharingMessage.MinuteData> calculatedList = calculateTimeLineList(list, detailMessage, commodity, historyData);
        // Holds the last positive cumulative total seen. Each minute's own volume is its total
        // minus this; for example, totals 100, 0, 250 give 100, 0, 150, because a zero minute
        // leaves the trail unchanged.
        float totalAmountTrail = 0;
        for (GetTimeSharingMessage.MinuteData md : calculatedList) {
            // Minutes without trades carry a total of 0 from getMinuteData, so they get 0 and do
            // not reset the trail.
            if (md.getTotalAmount() > 0) {
                float currentAmount = md.getTotalAmount() - totalAmountTrail;
                totalAmountTrail = md.getTotalAmount();
                // The float difference is truncated to int when stored.
                md.setCurrentAmount((int)currentAmount);
                Log.e("TimeLine:", "currentAmount: " + currentAmount);
            }
            else {
                md.setCurrentAmount(0);
            }
        }
        // The list is assigned before invalidate so the redraw uses the new rows.
        this.timeLineList = calculatedList;
        invalidate();
    }

    public List<GetTimeSharingMessage.MinuteData> calculateTimeLineList(List<GetTimeSharingMessage.MinuteData> list,ProductQuoteDetailMessage detailMessage,  Commodity commodity,  List<KLineFileData> historyData) {
        // Returns null when list or detailMessage is null; historyData and commodity are
        // dereferenced without checks. Also stores commodity and detailMessage for drawing.
        if (list == null) return null;
        if (detailMessage == null) return null;
        int todayDateInteger = GeneralInfoManager.getInstance().getTradeDate();
        //------从实时分时数据中筛选出本交易日
        List<GetTimeSharingMessage.MinuteData> totalList = new ArrayList<>();
        for (GetTimeSharingMessage.MinuteData data : list) {
            if (data.getDate() == todayDateInteger) {
                totalList.add(data);
            }
        }
        //------筛选出本交易日K线数据
        List<KLineFileData.KLineFileDataItem> totalItemList = new ArrayList<>();
        // Scanned back to front without reversing, so totalItemList holds today's items in the
        // reverse of stored order. getMinuteData applies them in list order, and the last one
        // applied wins.
        for (int i = historyData.size() - 1; i >= 0; i--) {
            KLineFileData lfd = historyData.get(i);
            for (int j = lfd.getkLineFileDataItemList().size() - 1; j >= 0; j--) {
                KLineFileData.KLineFileDataItem item = lfd.getkLineFileDataItemList().get(j);
                if (item.yyyymmddDate == todayDateInteger) {
                    totalItemList.add(item);
                }
            }
        }
        // Trade time is hhmmss; any seconds past the minute round up to the next minute. For
        // example, 101530 becomes 10:16 (616) and 101500 stays 10:15 (615); 105930 rolls over to
        // 11:00.
        int currentTime = GeneralInfoManager.getInstance().getTradeTime();
        int currentHour = currentTime / 10000;
        int currentMinute = currentTime / 100 % 100;
        int currentSecond = currentTime % 100;
        if (currentSecond % 100 > 0 && ++currentMinute >= 60) {
            currentMinute = 0;
            currentHour++;
        }
        // Minute of day, compared with each section minute below. Rows are made only for minutes
        // strictly before this, so at 10:15:30 the 10:15 minute is included, and at 10:15:00 it is
        // not.
        int currentTimeValue = currentHour * 60 + currentMinute;
        // The first detail entry must exist. Its close price seeds the previous minute, so a first
        // minute with no trades starts from that price.
        float trailPrice = detailMessage.getProductQuoteDetailList().get(0).getClosePrice();
        commodityModel = commodity;
        lastDetailMessage = detailMessage;

        // 遍历时间点，轮询时间段数据
        List<GetTimeSharingMessage.MinuteData> totalDrawingDataList = new ArrayList<>();

        // Seed for carry-over. Its reserve count is the current count minus the reported change.
        GetTimeSharingMessage.MinuteData preData = new GetTimeSharingMessage.MinuteData();
        preData.setAveragePrice(trailPrice);
        //---------昨日持仓量
        preData.setReserveCount(detailMessage.getProductQuoteDetailList().get(0).getReserveCount() - detailMessage.getProductQuoteDetailList().get(0).getReserveChange());
        preData.setCurrentPrice(trailPrice);
        preData.setTotalAmount(0);
        // preData carries across sections, so a later section's first minute without trades
        // inherits the previous section's last minute.
        for (int i = 0; i < commodity.getTradeTime().size(); i++) {
            TradeSectionMessage.TradeTimeModel ttr = commodity.getTradeTime().get(i);

            // Section bounds are hhmm, converted to minute of day; for example, 0930 becomes 570.
            // The end is exclusive, so 0930 to 1130 gives rows 09:30 to 11:29, which is 120 rows
            // and matches getTotalMinutePerRange.
            int currHour = ttr.getBeginTime() / 100;
            int currMinute = ttr.getBeginTime() % 100;
            int endHour = ttr.getEndTime() / 100;
            int endMinute = ttr.getEndTime() % 100;
            int endHourMinute = endHour * 60 + endMinute;
            int currHourMinute = currHour * 60 + currMinute;

            while (true) {
                // Stops at whichever comes first, the section end or the current trade minute. A
                // section that has not opened yet adds no rows, and neither does a section whose
                // end is not after its begin.
                if (currHourMinute < endHourMinute && currHourMinute < currentTimeValue) {
                    GetTimeSharingMessage.MinuteData currData = getMinuteData(todayDateInteger, currHour * 100 + currMinute, preData, totalList, totalItemList);
                    totalDrawingDataList.add(currData);
                    preData = currData;
                    //-----计算当前'时分'
                    currMinute++;
                    // Rolls the minute over into the hour so that hhmm stays valid, for example
                    // 09:59 to 10:00.
                    if (currMinute >= 60) {
                        currMinute = 0;
                        currHour++;
                    }
                    currHourMinute = currHour * 60 + currMinute;
                }
                else {
                    break;
                }
            }
        }
        return totalDrawingDataList;
    }

    //------计算分钟数据
    public GetTimeSharingMessage.MinuteData getMinuteData(int yyyymmddDate, int hhmmTime, GetTimeSharingMessage.MinuteData preData, List<GetTimeSharingMessage.MinuteData> sparseData, List<KLineFileData.KLineFileDataItem> dayItemList) {
        // Starts from the day's K-line values, then aggregates live samples whose hhmmss falls
        // inside this minute, and falls back to preData when there was no volume.
        GetTimeSharingMessage.MinuteData dpd = new GetTimeSharingMessage.MinuteData();
        dpd.setDate(yyyymmddDate);
        dpd.setTime(hhmmTime);
        //----从对应yyyymmddDate的K线数据中取默认值
        for (int i = 0; i < dayItemList.size(); i++) {
            KLineFileData.KLineFileDataItem item = dayItemList.get(i);
            if (item.yyyymmddDate == yyyymmddDate) {
                dpd.setAveragePrice(item.balancePrice);     //----均价
                dpd.setCurrentPrice(item.closePrice);       //----收盘价
                dpd.setReserveCount(item.reserveCount);     //----持仓量
                dpd.setTotalAmount(item.totalAmount);       //----成交量
            }
        }

        long totalAmount = 0;
        float totalMoney = 0;
        //----在指定一分钟内，计算数据
        for (int i = 0; i < sparseData.size(); i++) {
            GetTimeSharingMessage.MinuteData md = sparseData.get(i);
            // Sample times are hhmmss, so minute 935 accepts 93500 through 93559.
            if (!(md.getTime() >= (hhmmTime * 100) && md.getTime() <= (hhmmTime * 100) + 59)) continue;

            //---------累计成交量
            totalAmount += md.getTotalAmount();
            //---------累计成交额
            totalMoney += (md.getTotalAmount() * md.getAveragePrice());

            // Later samples overwrite earlier ones, so the last matching sample in list order
            // supplies the close and the reserve.
            dpd.setCurrentPrice(md.getCurrentPrice());      //收盘价 
            dpd.setReserveCount(md.getReserveCount());      //持仓量
        }

        // Samples whose amounts sum to 0 land in the carry-over branch, even though their prices
        // were already copied above.
        if (totalAmount > 0) {
            //--按成交量加权计算均价
            dpd.setAveragePrice(totalMoney / totalAmount);
            dpd.setTotalAmount(totalAmount);
        }
        else if (preData != null) {
            // 本分钟无成交，沿用上一分钟数据
            dpd.setCurrentPrice(preData.getCurrentPrice());
            dpd.setTotalAmount(0);
            dpd.setReserveCount(preData.getReserveCount());
            dpd.setAveragePrice(preData.getCurrentPrice());
        }
        return dpd;
    }


    /**
     * 初始化
     */
    private void init() {
        // Without this, a View subclass may skip onDraw. Being long-clickable lets the long-click
        // listener below fire.
        setWillNotDraw(false);
        setLongClickable(true);
        // Runs on every global layout and recomputes the regions from the current height. Example:
        // height 600, top row 30 and label row 25 leave 545, so price area 381 from y 30 and
        // volume area 163 from y 30 + 381 + 25 = 436. Each row height is text height plus 4dp
        // above and below.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 计算顶部数据行与时间标签行的高度
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setTextSize(SizeUtils.dp2px(GRAPH_X_AXIS_LABEL_FONT_SIZE));
                String measureString = "均价:34.56 MA5:20";
                Rect rcBound = new Rect();
                paint.getTextBounds(measureString, 0, measureString.length(), rcBound);
                int maDataDisplayRowHeight = rcBound.height() + (SizeUtils.dp2px(4) * 2);

                Paint paint1 = new Paint();
                paint1.setAntiAlias(true);
                paint1.setTextSize(SizeUtils.dp2px(GRAPH_X_AXIS_LABEL_FONT_SIZE));
                String measureString1 = "2016/11/12";
                Rect rcBound1 = new Rect();
                paint.getTextBounds(measureString1, 0, measureString1.length(), rcBound1);
                int rowHeight = rcBound1.height() + (SizeUtils.dp2px(4) * 2);

                int totalGraphHeight = getHeight() - maDataDisplayRowHeight - rowHeight;
                // Both products are truncated to int, so the two heights can add up to a pixel
                // less than the total.
                lineGraphHeight = (int)(totalGraphHeight * 0.7);
                volumnGraphHeight = (int)(totalGraphHeight * 0.3);
                lineGraphStartY = maDataDisplayRowHeight;
                volumnGraphStartY = lineGraphStartY + lineGraphHeight + rowHeight;
            }
        });

        // Only enters selection mode when rows exist. No index is set here; the first move sets
        // it. Returning false leaves the long click unconsumed.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (timeLineList != null) {
                    isLongPressing = true;
                    invalidate();
                }
                return false;
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commodityModel == null) {
                }
            }
        });
    }

    /**
     * 绘制
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until both the commodity and a non-empty row list are present.
        if (commodityModel == null) return;
        if (timeLineList == null || timeLineList.size() == 0) return;

        // 计算总分时数
        int totalMinutes = 0;
        // The sum of the section lengths sets the x scale; for example, 0930-1130 and 1300-1500
        // give 240 minutes.
        int[] minutesRange = getTotalMinutePerRange();
        for (int ii : minutesRange) {
            totalMinutes += ii;
        }

        this.drawRect(canvas, 0, lineGraphStartY, getWidth(), lineGraphStartY + lineGraphHeight, SizeUtils.dp2px(1), GRAPH_FRAME_COLOR); // 绘制边框

        // Uses integer division, so the quarter step is truncated; for example, (381 - 6) / 4
        // gives 93. The three dashed lines sit at 1, 2 and 3 steps below the top.
        float stride = (lineGraphHeight - (SizeUtils.dp2px(1) * 2)) / 4;     // 步幅
        this.drawDottedLine(canvas, 0, lineGraphStartY + stride, getWidth(), lineGraphStartY + stride, SizeUtils.dp2px(1), GRAPH_FRAME_COLOR);
        this.drawDottedLine(canvas, 0, lineGraphStartY + 2 * stride, getWidth(), lineGraphStartY + 2 * stride, SizeUtils.dp2px(1), GRAPH_FRAME_COLOR);
        this.drawDottedLine(canvas, 0, lineGraphStartY + 3 * stride, getWidth(), lineGraphStartY + 3 * stride, SizeUtils.dp2px(1), GRAPH_FRAME_COLOR);

        // 绘制横向分时线
        int topTimeLineRect = lineGraphStartY;
        int bottomTimeLineRect = lineGraphStartY + lineGraphHeight;

        // Each section starts at x proportional to the minutes before it; with width 1080 and 240
        // minutes, the second section starts at 4.5 × 120 = 540. Labels sit just below the price
        // area, because vertical alignment -1 puts the text top at y.
        int minuteTrail = 0;
        for (int i = 0; i < minutesRange.length; i++) {
            float posX = 0 + ((float)getWidth() / totalMinutes) * minuteTrail;
            // Valid because minutesRange was built from the same tradeTime list in the same order.
            TradeSectionMessage.TradeTimeModel timeModel = commodityModel.getTradeTime().get(i);

            // The first section gets only a left-aligned start label at x 0 and no divider. With a
            // single section this is the only branch taken, so no end label is drawn.
            if (i == 0) {       // 第一项
                String startTimeString = String.format("%02d:%02d", timeModel.getBeginTime() / 100, timeModel.getBeginTime() % 100);
                drawTextString(canvas, startTimeString, posX, bottomTimeLineRect, -1, -1,
                        GRAPH_COMMON_NOVARIANT_COLOR, SizeUtils.dp2px( FONT_SIZE_X_LABEL));
            }
            else if (i == minutesRange.length - 1) {        // 最后一项
                // The last section gets a divider, a centred start label, and its end label
                // right-aligned at the right edge.
                this.drawLine(canvas, posX, topTimeLineRect, posX, bottomTimeLineRect, SizeUtils.dp2px(1), GRAPH_FRAME_COLOR);
                String startTimeString = String.format("%02d:%02d", timeModel.getBeginTime() / 100, timeModel.getBeginTime() % 100);
                drawTextString(canvas, startTimeString, posX, bottomTimeLineRect, 0, -1,
                        GRAPH_COMMON_NOVARIANT_COLOR, SizeUtils.dp2px( FONT_SIZE_X_LABEL));

                String endTimeString = String.format("%02d:%02d", timeModel.getEndTime() / 100, timeModel.getEndTime() % 100);
                drawTextString(canvas, endTimeString, getWidth(), bottomTimeLineRect, 1, -1,
                        GRAPH_COMMON_NOVARIANT_COLOR, SizeUtils.dp2px( FONT_SIZE_X_LABEL));
            }
            else {      // 中间项
                this.drawLine(canvas, posX, topTimeLineRect, posX, bottomTimeLineRect, SizeUtils.dp2px(1), GRAPH_FRAME_COLOR);
                String startTimeString = String.format("%02d:%02d", timeModel.getBeginTime() / 100, timeModel.getBeginTime() % 100);
                drawTextString(canvas, startTimeString, posX, bottomTimeLineRect, 0, -1,
                        GRAPH_COMMON_NOVARIANT_COLOR, SizeUtils.dp2px( FONT_SIZE_X_LABEL));
            }

            minuteTrail += minutesRange[i];
        }

        // 绘制成交量区域
        this.drawRect(canvas, 0, volumnGraphStartY, getWidth(), volumnGraphStartY + volumnGraphHeight, SizeUtils.dp2px(1), GRAPH_FRAME_COLOR); // 绘制边框

        List<GetTimeSharingMessage.MinuteData> drawingData = timeLineList;
        if (drawingData != null) {
            // 绘制主图数据部分
            executeDrawingTimeline(canvas, SizeUtils.dp2px(1), lineGraphStartY, getWidth() - SizeUtils.dp2px(1) * 2, lineGraphStartY + lineGraphHeight);
            executeDrawingVolumn(canvas, SizeUtils.dp2px(1), volumnGraphStartY, getWidth() - SizeUtils.dp2px(1) * 2, volumnGraphStartY + volumnGraphHeight);

            // The boundaries match the left and right passed to the drawing routines above, and
            // touch mapping depends on them. The right one follows the view's current width.
            if (boundaryLeftX == 0) {
                boundaryLeftX = SizeUtils.dp2px(1);
            }
            boundaryRightX = getWidth() - SizeUtils.dp2px(1) * 2;

            // The time is split from hhmm with %d, so minutes have no leading zero.
            if (currentSelectedIndex >= 0) {
                String measureString = String.format("时间 %d:%d      均价:%.2f",
                        timeLineList.get(currentSelectedIndex).getTime() / 100,
                        timeLineList.get(currentSelectedIndex).getTime() % 100,
                        timeLineList.get(currentSelectedIndex).getAveragePrice());
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setTextSize(SizeUtils.dp2px(12));
                paint.setColor(GRAPH_COMMON_NOVARIANT_COLOR);
                // Bottom-aligned just above the price area, so it appears in the top data row.
                this.drawTextString(canvas, measureString, SizeUtils.dp2px(1), lineGraphStartY - 
                        SizeUtils.dp2px(1), -1, 1, GRAPH_COMMON_NOVARIANT_COLOR, SizeUtils.dp2px( FONT_SIZE_X_LABEL));

                long volumn = 0;
                // The first minute has no predecessor and shows 0. Others show the minute's own
                // amount, which setTimeLineList worked out past any minute without trades.
                if (currentSelectedIndex > 0) {
                    volumn = timeLineList.get(currentSelectedIndex).getCurrentAmount();
                }
                measureString = String.format("成交量:%d", volumn);
                // Bottom-aligned just above the volume area, in the time-label row.
                this.drawTextString(canvas, measureString, SizeUtils.dp2px(1), volumnGraphStartY - SizeUtils.dp2px(1), -1, 1, GRAPH_COMMON_NOVARIANT_COLOR, SizeUtils.dp2px( FONT_SIZE_X_LABEL));
            }
        }
    }

    /**
     * 长按处理事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getActionMasked strips the pointer index, so the comparisons below see only the action.
        int action = MotionEventCompat.getActionMasked(event);
        if (MotionEvent.ACTION_UP == action) {
            // Every release ends long-press mode. Releasing after a selection keeps the selected
            // minute shown; any other release clears the selection.
            if (isLongPressing && currentSelectedIndex >= 0) {
                isLongPressing = false;
                invalidate();
            }
            else {
                isLongPressing = false;
                currentSelectedIndex = -1;
                invalidate();
            }
            // Passing every event to super keeps the View's own click and long-click detection
            // working, and that detection is what fires the long-click listener.
            return super.onTouchEvent(event);
        }
        else if (MotionEvent.ACTION_MOVE == action) {
            // The y position is passed but does not affect the index. A negative index, from
            // touches well left of the chart, is ignored and the previous selection stays.
            if (isLongPressing) {
                float xPos = event.getX();
                float yPos = event.getY();
                int selectedIndex = getSelectedIndex(xPos, yPos);
                if (selectedIndex >= 0) {
                    currentSelectedIndex = selectedIndex;
                    invalidate();
                }
            }
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    private int getSelectedIndex(float xPos, float yPos) {
        int selectedIndex = -1;
        if (boundaryRightX >= 0 && boundaryLeftX >= 0) {
            int totalMinutes = 0;
            int[] minutesRange = getTotalMinutePerRange();
            for (int ii : minutesRange) {
                totalMinutes += ii;
            }
            // Example: bounds 3 and 1074 with 240 minutes give slots 4.4625 wide; x 100 gives 97 /
            // 4.4625 + 0.5 ≈ 22.2, which is index 22. Truncating to int means x slightly left of
            // the left bound still gives 0.
            float barWidth = (float)(boundaryRightX - boundaryLeftX) / totalMinutes;
            selectedIndex = (int) ((xPos - boundaryLeftX) / barWidth + 0.5f);
            // Clamped because the rows may cover fewer minutes than the axis, for example during
            // the session.
            if (selectedIndex >= timeLineList.size()) {
                selectedIndex = timeLineList.size() - 1;
            }
        }
        return selectedIndex;
    }

    private void executeDrawingVolumn(Canvas canvas, float left, float top, float right, float bottom) {

        // The largest per-minute volume scales the bars to the full area height.
        int maxVolumn = 0;
        for (int i = 0; i < timeLineList.size(); i++) {
            if (timeLineList.get(i).getCurrentAmount() > maxVolumn) {
                maxVolumn = timeLineList.get(i).getCurrentAmount();
            }
        }

        // When every per-minute volume is 0, no label or bars are drawn, and ratio below is never
        // computed.
        if (maxVolumn == 0) return;
        // The maximum is labelled at the top-left, with its text top at the area top.
        this.drawTextString(canvas, Integer.valueOf(maxVolumn).toString(), left,
                top, -1, -1, GRAPH_COMMON_NOVARIANT_COLOR, SizeUtils.dp2px(13));


        float width = right - left;
        int totalMinutes = 0;
        int[] minutesRange = getTotalMinutePerRange();
        for (int ii : minutesRange) {
            totalMinutes += ii;
        }
        float barWidth = width / totalMinutes;
        float currentLeft = left;
        // Pixels per unit of volume; for example, a maximum of 500 over 160px gives 0.32, so a
        // volume of 250 draws a bar 80px tall.
        float ratio = (bottom - top) / (maxVolumn);

        // 绘制颜色矩形
        for (int i = 0; i < timeLineList.size(); i++) {
            GetTimeSharingMessage.MinuteData model = timeLineList.get(i);
            int volumn = model.getCurrentAmount();
            float pointY = bottom - (volumn - 0) * ratio;
            // Bars are placed side by side in row order, each one slot wide, from the bottom up to
            // the scaled height.
            drawFilledRect(canvas, currentLeft, pointY, currentLeft + barWidth, bottom, GRAPH_COMMON_SELECTED_LINE_COLOR);

            if (i == currentSelectedIndex) {
                // The selected slot gets a 1px line through its centre across the full area.
                drawLine(canvas, currentLeft + (barWidth) / 2, top, currentLeft + (barWidth / 2), bottom, 1, GRAPH_COMMON_SELECTED_LINE_COLOR);
            }
            currentLeft = currentLeft + barWidth;
        }
    }

    private void executeDrawingTimeline(Canvas canvas,  float left, float top, float right, float bottom) {
        List<GetTimeSharingMessage.MinuteData> data = timeLineList;
        Commodity commodityModel = this.commodityModel;

        float width = right - left;
        int count = timeLineList.size();
        PairValue pv = executeMaxMinYValue(data);
        // The yesterday balance price is the centre of the price axis.
        float yesterdayClosePrice = lastDetailMessage.getProductQuoteDetailList().get(0).getYesterdayBalancePrice();


        // 以昨日结算价为中心，取对称的上下限
        float limitUpNumber;
        float limitDownNumber;
        // If every price is below that centre, the lowest price sets the lower limit and is
        // mirrored above it; for example, centre 100 and prices 95 to 98 give 95 to 105.
        if (pv.maxValue < yesterdayClosePrice) {
            limitUpNumber = yesterdayClosePrice * 2 - pv.minValue;
            limitDownNumber = pv.minValue;
        } else {
            // Otherwise the larger deviation is mirrored. For example, centre 100 with prices 97
            // to 104 gives 96 to 104, and prices 94 to 102 give 94 to 106.
            if (Math.abs(pv.maxValue - yesterdayClosePrice) >= Math.abs(pv.minValue - yesterdayClosePrice)) {
                limitUpNumber = pv.maxValue;
                limitDownNumber = yesterdayClosePrice * 2 - pv.maxValue;
            } else {
                limitUpNumber = yesterdayClosePrice * 2 - pv.minValue;
                limitDownNumber = pv.minValue;
            }
        }

        // A day flat at yesterday's price gives no range; one price step each side keeps the
        // line in the middle.
        if (limitUpNumber == limitDownNumber) {
            limitUpNumber += commodityModel.getSpread();
            limitDownNumber -= commodityModel.getSpread();
        }

        // 绘制横条数据部分的线
        float bottomLimitY = bottom - 60;
        float topLimitY = top + 60;

        float middleValue = (limitUpNumber + limitDownNumber) / 2;
        // Rounded half-up to 2 decimals for the centre label. Because the limits are symmetric, it
        // lands at the vertical middle.
        BigDecimal bg = new BigDecimal(yesterdayClosePrice);
        float middle = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        // 计算高度比例
        float ratio = (bottomLimitY - topLimitY) / ((limitUpNumber - limitDownNumber));
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize(SizeUtils.dp2px(13));
            paint.setColor(GRAPH_FRAME_AXIS_LABEL_COLOR);
        // The lower and upper limits are labelled at their y positions, vertically centred 2px
        // higher.
        this.drawTextString(canvas, " " + String.format("%.2f", limitDownNumber), left, bottomLimitY - 2, -1, 0, GRAPH_COMMON_NOVARIANT_COLOR, SizeUtils.dp2px(13));
        this.drawTextString(canvas, " " + String.format("%.2f", limitUpNumber), left, topLimitY - 2, -1, 0, GRAPH_COMMON_NOVARIANT_COLOR, SizeUtils.dp2px(13));
        // The centre label is placed 4px above the centre price's y.
        int lineYPos = (int) (bottomLimitY - (middle - limitDownNumber) * ratio - 4);
        this.drawTextString(canvas, " " + String.format("%.2f", middle), left, lineYPos, -1, 0, GRAPH_COMMON_NOVARIANT_COLOR, SizeUtils.dp2px(13));

        int totalMinutes = 0;
        int[] minutesRange = getTotalMinutePerRange();
        for (int ii : minutesRange) {
            totalMinutes += ii;
        }
        float barWidth = width / totalMinutes;
        float currentLeft = left;
        // Each point after the first draws a 2px segment from the previous slot's centre
        // (middlePointX - barWidth) to its own, so the first row only records its y.
        float previousYPos = -1;

        // 绘制分时线及选中线
        for (int i = 0; i < count; i++) {
            GetTimeSharingMessage.MinuteData model = timeLineList.get(i);
            float middlePointX = currentLeft + barWidth / 2;

            float pointY = bottomLimitY - (model.getCurrentPrice() - limitDownNumber) * ratio;
            if (i > 0) {
                drawLine(canvas, middlePointX - barWidth, previousYPos, middlePointX, pointY, 2, GRAPH_KLINE_KEEP_COLOR);
                previousYPos = pointY;
            }
            else {
                previousYPos = pointY;
            }
            if (i == currentSelectedIndex) {
                // Adding back the 60px insets makes the selection line span the whole price area.
                drawLine(canvas, middlePointX, topLimitY - 60, middlePointX, bottomLimitY + 60, 1, GRAPH_COMMON_SELECTED_LINE_COLOR);
            }
            currentLeft = currentLeft + barWidth;
        }
    }

    private PairValue executeMaxMinYValue(List<GetTimeSharingMessage.MinuteData> timeLineList) {
        // Called only after onDraw has checked that the list is not empty, so both values come
        // from real prices.
        PairValue pv = new PairValue();
        float maxV = Float.MIN_VALUE;
        float minV = Float.MAX_VALUE;

        // 枚举法
        for (int i = 0; i < timeLineList.size(); i++) {
            float currentPrice = timeLineList.get(i).getCurrentPrice();
            if (currentPrice > maxV) {
                maxV = currentPrice;
            }
            if (currentPrice < minV) {
                minV = currentPrice;
            }
        }
        pv.maxValue = maxV;
        pv.minValue = minV;

        return pv;
    }

    private int[] getTotalMinutePerRange() {
        // One entry per trade section, end minus begin in minutes; for example, 1330-1500 is 900 -
        // 810 = 90. Returns null when there is no commodity or no section.
        int[] ranges = null;
        if (commodityModel != null && commodityModel.getTradeTime().size() > 0) {
            ranges = new int[commodityModel.getTradeTime().size()];
            for (int i = 0; i < commodityModel.getTradeTime().size(); i++) {
                TradeSectionMessage.TradeTimeModel ttm = commodityModel.getTradeTime().get(i);
                int startHM = (ttm.getBeginTime() / 100) * 60 + (ttm.getBeginTime() % 100);
                int endHM = (ttm.getEndTime() / 100) * 60 + (ttm.getEndTime() % 100);
                ranges[i] = endHM - startHM;
            }
        }
        return ranges;
    }

    /**
     * 自定义绘制矩形方法
     * @param canvas 画布
     * @param left 左侧X坐标
     * @param top 顶部Y坐标
     * @param right 右侧X坐标
     * @param bottom 底部Y坐标
     * @param width 画笔线条粗细
     * @param color 画笔颜色
     */
    private void drawRect(Canvas canvas, float left, float top, float right, float bottom, float width, int color) {
        // A new Paint is made on each call. The stroke is centred on the rectangle edges, so half
        // of it falls outside the bounds.
        Paint pt = new Paint();
        pt.setStrokeWidth(width); //重要！！
        pt.setColor(color);//设置画笔颜色
        pt.setStyle(Paint.Style.STROKE);  //空实心
        pt.setAntiAlias(true);  //抗锯齿
        canvas.drawRect(left, top, right, bottom, pt);  //画矩形
    }

    private void drawFilledRect(Canvas canvas, float left, float top, float right, float bottom, int color) {
        // Filled with no stroke; the volume bars use it.
        Paint pt = new Paint();
        pt.setColor(color);//设置画笔颜色
        pt.setStyle(Paint.Style.FILL);  //空实心
        pt.setAntiAlias(true);  //抗锯齿
        canvas.drawRect(left, top, right, bottom, pt);
    }

    /**
     * 自定义绘制线条方法
     * @param canvas 画布
     * @param startX 起始点X坐标
     * @param startY 起始点Y坐标
     * @param endX 终点X坐标
     * @param endY 终点Y坐标
     * @param width 画笔线条粗细
     * @param color 画笔颜色
     */
    private void drawLine(Canvas canvas, float startX, float startY, float endX, float endY, float width, int color) {
        // The stroke style and width set the line thickness in pixels.
        Paint pt = new Paint();
        pt.setAntiAlias(true);  //抗锯齿
        pt.setStrokeWidth(width);
        pt.setColor(color);//设置画笔颜色
        pt.setStyle(Paint.Style.STROKE);  //空实心
        canvas.drawLine(startX, startY, endX, endY, pt); // 画线
    }

    /**
     * 自定义绘制虚线方法
     * @param canvas 画布
     * @param startX 起始点X坐标
     * @param startY 起始点Y坐标
     * @param endX 终点X坐标
     * @param endY 终点Y坐标
     * @param width 画笔线条粗细
     * @param color 画笔颜色
     */
    private void drawDottedLine(Canvas canvas, float startX, float startY, float endX, float endY, float width, int color) {
        // Dashes 5px on and 5px off with a phase of 1, without anti-aliasing.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        /* 设置画布的路径 */
        Path path = new Path();      //Path类封装复合(多轮廓几何图形的路径
        path.moveTo(startX, startY);  //起始坐标
        path.lineTo(endX, endY);
        /* 设置PathEffect特效到画笔中 */
        // PathEffect特效: 使几何图形轮廓的渲染产生变化
        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        paint.setPathEffect(effects);
        /* 绘制路径 */
        canvas.drawPath(path, paint);
    }

    private void drawLines(Canvas canvas, float[] points, int dataCounts, float width, int color) {
        // The count is passed straight to Canvas.drawLines, which reads it as a number of floats,
        // four per segment.
        Paint pt = new Paint();
        pt.setAntiAlias(true);  //抗锯齿
        pt.setStrokeWidth(width);
        pt.setColor(color);//设置画笔颜色
        pt.setStyle(Paint.Style.STROKE);  //空实心
        canvas.drawLines(points, 0, dataCounts, pt);
    }

    /**
     * 在指定位置绘制文本
     * @param canvas 画布
     * @param displayText 文本内容
     * @param x X坐标
     * @param y Y坐标
     * @param horizontalAlignment 水平对齐格式（-1:居左，0：居中，1：居右）
     * @param verticalAlignment 竖直对齐格式（-1:居上，0：居中，1：居下）
     * @param color 画笔颜色
     * @param fontSize 字体大小
     */
    protected void drawTextString(Canvas canvas, String displayText, float x, float y,
                                int horizontalAlignment, int verticalAlignment, int color, float fontSize) {
        // x and y are an anchor. Horizontal -1 uses x as the left edge, 0 centres on x, and 1 ends
        // the text at x; for example, text 40 wide at x 100 with alignment 1 starts at 60.
        // Vertical -1 adds the text height so the text top sits near y, 0 centres it, and 1 leaves
        // y as the baseline.
        Paint pt = new Paint();

        pt.setAntiAlias(true);
        pt.setColor(color);
        pt.setTextSize(fontSize);

        // 获取字符串边界
        Rect bound = new Rect();
        pt.getTextBounds(displayText, 0, displayText.length(), bound);

        float realX = x;
        float realY = y;
        if (horizontalAlignment == 0) {
            // bound.width() / 2 is integer division, so centring can be off by half a pixel.
            realX = x - bound.width() / 2;
        }
        else if (horizontalAlignment == 1) {
            realX = x - bound.width();
        }

        if (verticalAlignment == -1) {
            realY = y + bound.height();
        }
        else if (verticalAlignment == 0) {
            realY = y + bound.height() / 2;
        }

        canvas.drawText(displayText, realX, realY, pt);
    }

    // 键值对类（最高最低值
    private static class PairValue {
        /**
         * Holds the highest and lowest close prices that executeMaxMinYValue returns.
         */
        public float maxValue;
        public float minValue;
    }
}
