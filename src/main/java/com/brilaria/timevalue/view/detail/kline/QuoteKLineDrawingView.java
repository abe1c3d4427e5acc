/*
 * Draws a candlestick price chart and, beneath it, a volume bar chart from a list of K-line
 * records. Record 0 sits at the right edge and each following record is one bar width further
 * left. setKlineDataList wraps the records and triggers a redraw. A global layout listener set up
 * in init splits the height into a top label row, the price frame, a date row and the volume
 * frame, and onDraw reads those bounds. A pinch changes currentBarWidth, which sets how many
 * records fit, and a long press then drag sets selectedItemIndex, which both panels mark with a
 * vertical line while onDraw prints that record's prices.
 */
package com.brilaria.timevalue.view.detail.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.blankj.utilcode.util.SizeUtils;
import com.brilaria.timevalue.socket.communication.msg.KLineDataMessage;
import com.brilaria.timevalue.view.QuoteGraphDrawConst;

import java.util.ArrayList;
import java.util.List;

public class QuoteKLineDrawingView extends View {
    /**
     * Width in pixels of one bar slot, gaps included; every x position and the selection index
     * derive from it, and pinching moves it one pixel at a time between the MIN and MAX constants.
     */
    private float currentBarWidth = SizeUtils.dp2px(QuoteGraphDrawConst.INIT_KLINE_WIDTH_DIP); // K线蜡烛线默认的粗细，现定为10个dp象素
    /**
     * Wrappers over klineDataList in the same order, so index i here is index i there; drawing and
     * selection both index into this list.
     */
    private List<DrawingKLineData> klineDrawingDataList;

    private float downX;
    private float downY;

    /**
     * Set when a two-finger event arrives and cleared only on the next ACTION_DOWN, so it is still
     * true at the final ACTION_UP of a pinch and keeps that release from clearing the selection.
     */
    private boolean isTwoPointPressing = false;
    /**
     * Set by the long-click listener; while true, drags move the selection, and it is reset only
     * on the next ACTION_DOWN, so the selection stays after the finger lifts.
     */
    private boolean isLongPressing = false;
    /**
     * Index into klineDrawingDataList of the highlighted record, or -1 for none; onDraw ignores
     * values outside the list.
     */
    private int selectedItemIndex = -1;
    /**
     * Finger distance in pixels at the last width step; the width changes only after the distance
     * has moved more than 20dp away from it.
     */
    private double twoPointPressStartLength = -1.0;

    private List<KLineDataMessage.KLineData> klineDataList;

    private static final int GRAPH_TOP_LABEL_FONT_SIZE = 12;
    private static final int GRAPH_X_AXIS_LABEL_FONT_SIZE = 14;

    private QuoteKLineView parentView;

    /**
     * Layout bounds in pixels, written by the global layout listener; all are 0 until the first
     * layout pass.
     */
    private int kLineGraphHeight;
    private int volumnGraphHeight;
    private int kLineGraphStartY;
    private int volumnGraphStartY;

    public QuoteKLineDrawingView(Context context) {
        super(context);
        init();
    }

    public QuoteKLineDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuoteKLineDrawingView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Rebuilds the wrapper list one to one before redrawing; the list must not be null, since its
     * size is read at once. The selection index and bar width are kept as they were.
     */
    public void setKlineDataList(List<KLineDataMessage.KLineData> klineDataList) {
        this.klineDataList = klineDataList;
        this.klineDrawingDataList = new ArrayList<DrawingKLineData>();
        for (int i=0;i<this.klineDataList.size();i++) {
            DrawingKLineData drawingData = new DrawingKLineData();
            drawingData.originalData = this.klineDataList.get(i);
            this.klineDrawingDataList.add(drawingData);
        }
        invalidate();
    }


    /**
     * willNotDraw false makes the framework call onDraw, and long-clickable lets
     * super.onTouchEvent start the long-press timer that fires the listener below.
     */
    private void init() {
        setWillNotDraw(false);
        setLongClickable(true);

        // Runs after every layout pass, so the bounds follow size changes. Example: height 1000 px
        // with both text rows 50 px leaves 1000-50-100 = 850 px, split into a 595 px price frame
        // starting at y 50 and a 255 px volume frame starting at 50+595+50 = 695.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setTextSize(SizeUtils.dp2px(GRAPH_X_AXIS_LABEL_FONT_SIZE));
                String measureString = "日线 MA5:20";
                Rect rcBound = new Rect();
                paint.getTextBounds(measureString, 0, measureString.length(), rcBound);
                // Top row height is the text height plus 2dp above and below; the selected
                // record's prices are written in it.
                int maDataDisplayRowHeight = rcBound.height() + SizeUtils.dp2px(2)*2;

                Paint paint1 = new Paint();
                paint1.setAntiAlias(true);
                paint1.setTextSize(SizeUtils.dp2px(QuoteKLineDrawingView.GRAPH_TOP_LABEL_FONT_SIZE));
                String measureString1 = "2016/11/12";
                Rect rcBound1 = new Rect();
                paint.getTextBounds(measureString1, 0, measureString1.length(), rcBound1);
                int rowHeight = rcBound1.height() + SizeUtils.dp2px(2)*2;

                // Two rows of rowHeight are taken out: one sits between the frames, the other is
                // left below the volume frame.
                int totalGraphHeight = getHeight() - maDataDisplayRowHeight - rowHeight*2;

                kLineGraphHeight = (int)(totalGraphHeight * 0.70);
                volumnGraphHeight = (int)(totalGraphHeight * 0.30);
                kLineGraphStartY = maDataDisplayRowHeight;
                volumnGraphStartY = kLineGraphStartY + kLineGraphHeight + rowHeight;
            }
        });

        // Returning true consumes the long click; the flag it sets is what lets ACTION_MOVE change
        // the selection.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                isLongPressing = true;
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean returnVal;
        // The pointer count is checked before the action, so any event while two fingers are down
        // goes to the pinch handler, whatever its action.
        int action = MotionEventCompat.getActionMasked(event);
        int pointerCount = event.getPointerCount();

        if (pointerCount == 2) {
            isTwoPointPressing = true;
            returnVal = processTwoPointScaleMotion(event);
        } else if (MotionEvent.ACTION_UP == action)
        {
            // A plain tap ending without a long press or pinch clears a selection left by an
            // earlier long press; releasing a long press keeps it, because isLongPressing stays
            // true until the next ACTION_DOWN.
            if (!isTwoPointPressing && !isLongPressing && selectedItemIndex >= 0) {
                selectedItemIndex = -1;
                isLongPressing = false;
                invalidate();
            }
            returnVal = super.onTouchEvent(event);
        }
        else if (MotionEvent.ACTION_MOVE == action)
        {
            if (isLongPressing) {
                float xPos = event.getX();
                float yPos = event.getY();
                // A negative index, from an empty list or a point right of the bars, leaves the
                // selection unchanged.
                int selectedIndex = getSelectedIndex(xPos, yPos);
                if (selectedIndex >= 0) {
                    selectedItemIndex = selectedIndex;
                    invalidate();
                }
            }
            returnVal = super.onTouchEvent(event);
        }
        else if (action == MotionEvent.ACTION_DOWN)
        {
            // A new gesture starts here, so both mode flags are reset before the long-press timer
            // started in super.onTouchEvent can set isLongPressing again.
            downX = event.getX();
            downY = event.getY();
            isLongPressing = false;
            isTwoPointPressing = false;
            returnVal = super.onTouchEvent(event);
        }
        else
        {
            returnVal = super.onTouchEvent(event);
        }
        return returnVal;
    }

    /**
     * Steps currentBarWidth by one pixel each time the distance between the first two pointers has
     * grown or shrunk by more than 20dp since the last step. Example with 20dp = 60 px: fingers
     * 300 px apart at ACTION_POINTER_DOWN; a move to 361 px widens the bars by one and makes 361
     * the reference, so the next step needs more than 421 px or less than 301 px.
     */
    private boolean processTwoPointScaleMotion(MotionEvent event)
    {
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN)
        {
            int xlen = Math.abs((int)event.getX(0) - (int)event.getX(1));
            int ylen = Math.abs((int)event.getY(0) - (int)event.getY(1));
            double nLen = Math.sqrt((double)xlen * xlen + (double)ylen * ylen);
            // The reference is set only when the second finger goes down; later moves and the lift
            // compare against it.
            twoPointPressStartLength = nLen;
        }
        else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP ||
                (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE)
        {
            int xlen = Math.abs((int)event.getX(0) - (int)event.getX(1));
            int ylen = Math.abs((int)event.getY(0) - (int)event.getY(1));
            double nLenEnd = Math.sqrt((double)xlen * xlen + (double)ylen * ylen);

            // 当手指离开屏幕时，两点的距离大于按下时两点的距离，则是放大，否则为缩小
            if (nLenEnd > twoPointPressStartLength && // 增大
                    (nLenEnd - twoPointPressStartLength > SizeUtils.dp2px(20)))
            {
                // The reference is reset even when the width is already at its maximum or the list
                // is empty, so spreading further must again travel 20dp before anything happens.
                if (klineDrawingDataList != null &&
                        klineDrawingDataList.size() > 0 && currentBarWidth < SizeUtils.dp2px(QuoteGraphDrawConst.MAX_KLINE_WIDTH_DIP)) {
                    currentBarWidth += 1;
                    twoPointPressStartLength = nLenEnd;
                    invalidate();
                }
                twoPointPressStartLength = nLenEnd;
            }
            else if (nLenEnd < twoPointPressStartLength &&
                    (twoPointPressStartLength - nLenEnd > SizeUtils.dp2px(20)) &&
                    currentBarWidth > SizeUtils.dp2px(QuoteGraphDrawConst.MIN_KLINE_WIDTH_DIP))
            {
                currentBarWidth -= 1;
                twoPointPressStartLength = nLenEnd;
                invalidate();
            }
        }

        // The event still goes to View.onTouchEvent, whose result is returned.
        return super.onTouchEvent(event);
    }

    /**
     * Maps x to a record index counted from the right, one bar width per index; y is not used.
     * Example: width 1000, 1dp = 3 px, bar 30 px, x 900 gives (1000-3-900)/30 = 3.23, truncated to
     * 3. Points left of the last bar clamp to the last index, and within the rightmost 1dp the
     * small negative quotient truncates toward zero. A null or empty list gives -1.
     */
    private int getSelectedIndex(float x, float y) {
        int selectedIndex = -1;
        if (klineDrawingDataList != null && klineDrawingDataList.size() != 0) {
            // 从右往左计算索引
            selectedIndex = (int) ((getWidth()-SizeUtils.dp2px(1) - x) / currentBarWidth);
            if (selectedIndex >= klineDrawingDataList.size()) {
                selectedIndex = klineDrawingDataList.size() - 1;
            }
        }
        return selectedIndex;
    }

    /**
     * 显示一只股票的数据指标
     *
     */

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing until data is set; then frames both panels, draws candles and volume
        // inside frames inset by 1dp, labels record 0's date, and writes the selected record's
        // date and open, high, low and close prices.
        super.onDraw(canvas);

        if (klineDrawingDataList == null || klineDrawingDataList.size() == 0) {
            return;
        }

        drawRect(canvas, 0, kLineGraphStartY, getWidth(),
                kLineGraphStartY + kLineGraphHeight, SizeUtils.dp2px(1), QuoteGraphDrawConst.GRAPH_FRAME_COLOR);

        drawRect(canvas, 0, volumnGraphStartY, getWidth(),
                volumnGraphStartY + volumnGraphHeight, SizeUtils.dp2px(1), QuoteGraphDrawConst.GRAPH_FRAME_COLOR);

        executeDrawing(canvas, 0+SizeUtils.dp2px(1), kLineGraphStartY+SizeUtils.dp2px(1),
                getWidth()-SizeUtils.dp2px(1), kLineGraphStartY + kLineGraphHeight-SizeUtils.dp2px(1));

        executeVolumnDrawing(canvas, 0+SizeUtils.dp2px(1), volumnGraphStartY+SizeUtils.dp2px(1),
                getWidth()-SizeUtils.dp2px(1), volumnGraphStartY + volumnGraphHeight-SizeUtils.dp2px(1));

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(SizeUtils.dp2px(GRAPH_X_AXIS_LABEL_FONT_SIZE));
        paint.setColor(QuoteGraphDrawConst.GRAPH_COMMON_NOVARIANT_COLOR);

        if (klineDataList.size() > 0) {
            KLineDataMessage.KLineData firstItem = klineDataList.get(0);
            // getDate is read as a yyyymmdd number: 20161112 / 10000 = 2016, / 100 % 100 = 11, %
            // 100 = 12, printed as 2016/11/12.
            String firstItemYMD = String.format("%04d/%02d/%02d", (long)(firstItem.getDate()/10000),
                    (long)(firstItem.getDate() / 100 % 100), (long)(firstItem.getDate() % 100));
            // Right-aligned at the view's right edge, under the rightmost bar, with vertical -1
            // hanging the text just below the price frame in the row above the volume frame.
            drawTextString(canvas, firstItemYMD, getWidth(), kLineGraphStartY+kLineGraphHeight+2, 1, -1, paint);
        }

        // The bounds check matters because a selection can outlive a change to a shorter list.
        if (selectedItemIndex >= 0 && selectedItemIndex < klineDrawingDataList.size()) {
            KLineDataMessage.KLineData selectedData = klineDrawingDataList.get(selectedItemIndex).originalData;
            String measureString = String.format("%d/%02d/%02d 开:%.2f 高:%.2f 低:%.2f 收:%.2f", (long)(selectedData.getDate()/10000),
                    (long)(selectedData.getDate() / 100 % 100), (long)(selectedData.getDate() % 100), selectedData.getOpenPrice(),
                    selectedData.getHighPrice(), selectedData.getLowPrice(), selectedData.getClosePrice());
            paint.setTextSize(SizeUtils.dp2px(GRAPH_X_AXIS_LABEL_FONT_SIZE));
            paint.setColor(QuoteGraphDrawConst.GRAPH_COMMON_NOVARIANT_COLOR);
            // Left-aligned 1dp from the left edge with its baseline 1dp above the price frame,
            // inside the top row.
            drawTextString(canvas, measureString, SizeUtils.dp2px(1),
                    kLineGraphStartY - SizeUtils.dp2px(1),
                    -1, 1, paint);
        }
    }

    /**
     * Draws one bar per visible record, scaled so the largest total amount among them reaches the
     * top, plus a dotted midline labelled with half that maximum.
     */
    private void executeVolumnDrawing(Canvas canvas, float left, float top, float right, float bottom) {
        List<QuoteKLineDrawingView.DrawingKLineData> data = klineDrawingDataList;
        float width = right - left;

        // Truncates, while the price panel rounds, so counts can differ: 995 px with 10 px bars
        // gives 99 here and 100 there.
        int kLinePointCount = (int) (width / currentBarWidth);
        int maxVolumn = 0;


        for (int i = 0; i < kLinePointCount && i < data.size(); i++) {
            // The maximum uses amounts truncated to int, while bar heights below use the unrounded
            // amount.
            int v = (int) data.get(i).originalData.getTotalAmount();
            if (v > maxVolumn) {
                maxVolumn = v;
            }
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(SizeUtils.dp2px(GRAPH_X_AXIS_LABEL_FONT_SIZE - 1));
        paint.setColor(QuoteGraphDrawConst.GRAPH_FRAME_AXIS_LABEL_COLOR);

        // The cast applies to the sum before the integer division, so the midline y is rounded
        // down.
        int lineYPos = (int) (bottom + top) / 2;
        drawDottedLine(canvas, left, lineYPos, right, lineYPos, 1.0f, QuoteGraphDrawConst.GRAPH_FRAME_COLOR);

        int i = 0;
        int position = (int)width;
        float selectedPosition = -1;
        int gap = 0;
        int minusVal = maxVolumn;
        // With no positive amount, no bars, label or selection line are drawn; only the dotted
        // midline is.
        if (minusVal >= 1) {
            // Pixels per unit of amount: an amount equal to maxVolumn reaches top, 0 stays at
            // bottom.
            float ratio = (bottom - top) / minusVal;
            // Bars wider than 10 px get a 1dp inset on each side so neighbours stay apart;
            // narrower bars touch.
            if (currentBarWidth > 10) {
                gap = SizeUtils.dp2px(1);
            } else {
                gap = 0;
            }

            drawTextString(canvas, String.format("%d",minusVal/2), left, lineYPos, -1, 1, paint);
            for (i = 0; i < kLinePointCount && i < data.size(); i++) {
                // 取每个点的起始和结束位置
                float centerX = position - currentBarWidth / 2;
                float startX = position - currentBarWidth + gap;
                float endX = position - gap;
                KLineDataMessage.KLineData item = klineDrawingDataList.get(i).originalData;
                float itemHighY = bottom - item.getTotalAmount() * ratio;
                float itemLowY = bottom;

                int color = 0;

                // Open and close within 0.001 count as flat here, while the price panel uses 0.01.
                if (Math.abs(item.getOpenPrice() - item.getClosePrice()) < 0.001f) {
                    color = QuoteGraphDrawConst.GRAPH_KLINE_KEEP_COLOR;
                } else if (item.getOpenPrice() > item.getClosePrice()) {
                    color = QuoteGraphDrawConst.GRAPH_KLINE_DOWNWARD_COLOR;
                } else if (item.getOpenPrice() < item.getClosePrice()) {
                    color = QuoteGraphDrawConst.GRAPH_KLINE_UPWARD_COLOR;
                }

                drawFilledRect(canvas, startX, itemHighY, endX, itemLowY, color);

                // Only a selected index inside the drawn range produces a marker line.
                if (selectedItemIndex == i) {
                    selectedPosition = centerX;
                }

                position = (int) (position - currentBarWidth);
            }
        }

        if (selectedPosition >= 0) {
            // 画选择放大位置竖线
            drawLine(canvas, selectedPosition, top, selectedPosition, bottom, 1.5f,
                    QuoteGraphDrawConst.GRAPH_COMMON_SELECTED_LINE_COLOR);
        }
    }

    /**
     * 绘制K线数据指标
     *
     * @param canvas
     *            画布
     * @param left
     *            左边距
     * @param top
     *            上边距
     * @param right
     *            右边距
     * @param bottom
     *            下边距
     * @return 最后绘制的数据索引，未绘制时为-1
     */
    private int executeDrawing(Canvas canvas, float left, float top, float right,
                               float bottom) {
        float width = right - left;

        // Rounds to the nearest count: 994 px with 30 px bars gives 33.13 + 0.5, so 33 records,
        // and 995 px with 10 px bars gives 100, so the last slot can reach past the left edge.
        int kLinePointCount = (int) (width / currentBarWidth + 0.5f);

        // 获取当前的K线数组中区间范围内的最大值与最小值
        MaxMinValue mmv = executeMaxMinYValue(kLinePointCount);

        float maxValue = mmv.maxValue;
        float minValue = mmv.minValue;

        // Example: a low of 10 and high of 12 give range 2, padded by 20% to 9.6..12.4; a range
        // under 0.01, such as all prices 5.00, becomes 4.9..5.1. The lower bound never goes below
        // 0.
        float minusVal = mmv.maxValue - mmv.minValue;
        if (minusVal < 0.01) {
            maxValue = mmv.maxValue + 0.1f;
            minValue = mmv.maxValue - 0.1f;
            if (minValue < 0) minValue = 0;
            minusVal = maxValue - minValue;
        } else {
            maxValue = mmv.maxValue + (mmv.maxValue - mmv.minValue) * 0.2f;
            minValue = mmv.minValue - (mmv.maxValue - mmv.minValue) * 0.2f;
            if (minValue <= 0) minValue = 0;
            minusVal = maxValue - minValue;
        }
        // A price p is drawn at bottom - (p - minValue) * ratio; with a 280 px area and 9.6..12.4
        // the ratio is 100, so a close of 11 sits 140 px above bottom.
        float ratio = (bottom - top) / minusVal;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(SizeUtils.dp2px(GRAPH_X_AXIS_LABEL_FONT_SIZE - 1));
        paint.setColor(QuoteGraphDrawConst.GRAPH_FRAME_AXIS_LABEL_COLOR);

        // Vertical 1 puts the baseline on bottom, keeping the minimum label inside the frame; -1
        // hangs the maximum label below top.
        drawTextString(canvas, String.format("%.2f", minValue), left,
                bottom, -1, 1, paint);

        drawTextString(canvas, String.format("%.2f", maxValue), left,
                top, -1, -1, paint);

        float middle = (maxValue + minValue) / 2.0f;
        // Midline y is rounded to the nearest pixel and lies halfway between top and bottom.
        int lineYPos = (int) (bottom - (middle - minValue) * ratio + 0.5f);
        drawDottedLine(canvas, left, lineYPos, right, lineYPos, 1.0f, QuoteGraphDrawConst.GRAPH_FRAME_COLOR);

        drawTextString(canvas, String.format("%.2f", middle), left, lineYPos, -1, 1, paint);

        int i = 0;
        int position = (int)width;
        float selectedPosition = -1;
        int gap = 0;
        int lastIndex = -1;
        // Index 0 is drawn rightmost; records beyond the visible count are not drawn.
        for (i = 0; i < kLinePointCount && i < klineDrawingDataList.size(); i++) {
            // 取每个点的起始和结束位置
            float centerX = position - currentBarWidth / 2;
            KLineDataMessage.KLineData item = klineDrawingDataList.get(i).originalData;
            float itemHighY = bottom - (item.getHighPrice() - minValue) * ratio;
            float itemLowY = bottom - (item.getLowPrice() - minValue) * ratio;
            float itemStartY = bottom - (item.getOpenPrice() - minValue) * ratio;
            float itemEndY = bottom - (item.getClosePrice() - minValue) * ratio;
            float left1 = position - currentBarWidth;
            float right1 = position;

            int color = 0;
            // Open and close within 0.01 mark the candle as flat.
            if (Math.abs(item.getOpenPrice() - item.getClosePrice()) < 0.01f) { // 相等时
                color = QuoteGraphDrawConst.GRAPH_KLINE_KEEP_COLOR;
                if (Math.abs(itemStartY - itemEndY) < 1.0f) {
                    itemEndY = itemStartY + 1.0f;
                }
            } else if (item.getOpenPrice() > item.getClosePrice()) {
                color = QuoteGraphDrawConst.GRAPH_KLINE_DOWNWARD_COLOR;
            } else if (item.getOpenPrice() < item.getClosePrice()) {
                color = QuoteGraphDrawConst.GRAPH_KLINE_UPWARD_COLOR;
            }

            if (currentBarWidth > 10) {
                gap = SizeUtils.dp2px(1);
            } else {
                gap = 0;
            }
            // Rising candle: wick from high to close, outlined body from close to open, wick from
            // open to low, so no line crosses the hollow body.
            if (color == QuoteGraphDrawConst.GRAPH_KLINE_UPWARD_COLOR) { // 实体为空心
                drawLine(canvas, centerX, itemHighY, centerX, itemEndY, 1.0f,
                        color);
                drawRect(canvas, left1 + gap, itemEndY, right1 - gap, itemStartY, 1.0f, color);
                drawLine(canvas, centerX, itemStartY, centerX, itemLowY, 1.0f, color);
            }else if (color == QuoteGraphDrawConst.GRAPH_KLINE_DOWNWARD_COLOR) { // 实体为填充
                drawLine(canvas, centerX, itemHighY, centerX, itemLowY, 1.0f,
                        color);
                drawFilledRect(canvas, left1 + gap, itemStartY, right1 - gap, itemEndY, color);
            }else {
                drawLine(canvas, left1+gap, itemStartY, right1-gap, itemStartY, 1.0f,
                        color);
                drawLine(canvas, centerX, itemHighY, centerX, itemLowY, 1.0f,
                        color);
            }

            if (selectedItemIndex == i) {
                selectedPosition = centerX;
            }

            position = (int) (position - currentBarWidth);
            lastIndex = i;
        }

        if (selectedPosition >= 0) {
            // 画选择放大位置竖线
            drawLine(canvas, selectedPosition, top, selectedPosition, bottom, 1.0f,
                    QuoteGraphDrawConst.GRAPH_COMMON_SELECTED_LINE_COLOR);
        }

        // Returns the last index drawn, that is the smaller of the visible count and list size
        // minus one, or -1 when nothing is drawn; onDraw does not use it.
        return lastIndex;
    }

    private static class MaxMinValue {
        public float maxValue;
        public float minValue;
    }

    /**
     * Scans the first count records, or all if fewer, for the highest high and lowest low. maxV
     * starts at Float.MIN_VALUE, the smallest positive float, so any positive high replaces it;
     * with no records both stay at their starting values.
     */
    private MaxMinValue executeMaxMinYValue(int count) {
        float maxV = Float.MIN_VALUE;
        float minV = Float.MAX_VALUE;

        float f = 0;
        int realCount = count;
        if (realCount > klineDrawingDataList.size()) {
            realCount = klineDrawingDataList.size();
        }
        for (int i = 0; i < realCount; i++) {
            f = klineDrawingDataList.get(i).originalData.getHighPrice();
            if (f > maxV)
                maxV = f;

            f = klineDrawingDataList.get(i).originalData.getLowPrice();
            if (f < minV)
                minV = f;
        }

        MaxMinValue mmv = new MaxMinValue();
        mmv.maxValue = maxV;
        mmv.minValue = minV;
        return mmv;
    }

    /**
     * Outlined rectangle; the stroke, given in pixels, is centred on the edges.
     */
    private void drawRect(Canvas canvas, float left, float top, float right,
                          float bottom, float width, int color) {
        Paint pt = new Paint();
        pt.setStrokeWidth(width);
        pt.setColor(color);
        pt.setStyle(Paint.Style.STROKE);
        pt.setAntiAlias(true);
        canvas.drawRect(left, top, right, bottom, pt);
    }

    private void drawFilledRect(Canvas canvas, float left, float top,
                                float right, float bottom, int color) {
        Paint pt = new Paint();
        pt.setColor(color);
        pt.setStyle(Paint.Style.FILL);
        pt.setAntiAlias(true);
        canvas.drawRect(left, top, right, bottom, pt);
    }

    private void drawLine(Canvas canvas, float startX, float startY,
                          float endX, float endY, float width, int color) {
        Paint pt = new Paint();
        pt.setAntiAlias(true);
        pt.setStrokeWidth(width);
        pt.setColor(color);
        pt.setStyle(Paint.Style.STROKE);
        canvas.drawLine(startX, startY, endX, endY, pt);
    }

    /**
     * Dashes of 5 px on and 5 px off with phase 1, drawn as a path without anti-aliasing.
     */
    private void drawDottedLine(Canvas canvas, float startX, float startY,
                                float endX, float endY, float width, int color) {
        // 绘制虚线
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
        paint.setPathEffect(effects);
        canvas.drawPath(path, paint);
    }

    /**
     * dataCounts counts floats in points, not lines: each segment takes four values, so 3 segments
     * need 12.
     */
    private void drawLines(Canvas canvas, float[] points, int dataCounts,
                           float width, int color) {
        Paint pt = new Paint();
        pt.setAntiAlias(true);
        pt.setStrokeWidth(width);
        pt.setColor(color);
        pt.setStyle(Paint.Style.STROKE);
        canvas.drawLines(points, 0, dataCounts, pt);
    }

    /**
     * horizontalAlignment 0 centres on x, 1 ends the text at x, any other value starts it at x;
     * verticalAlignment -1 puts the text top near y, 0 centres it, any other value uses y as the
     * baseline.
     */
    private void drawTextString(Canvas canvas, String displayText, float x,
                                float y, int horizontalAlignment, int verticalAlignment, Paint pt) {
        Rect bound = new Rect();
        pt.getTextBounds(displayText, 0, displayText.length(), bound);

        // The measured width grows by 4 px, so right-aligned text ends 4 px before x and centred
        // text shifts 2 px left.
        bound.right += 4;

        float realX = x;
        float realY = y;

        if (horizontalAlignment == 0) {
            realX = x - bound.width() / 2;
        } else if (horizontalAlignment == 1) {
            realX = x - bound.width();
        }

        if (verticalAlignment == -1) {
            realY = y + bound.height();
        } else if (verticalAlignment == 0) {
            realY = y + bound.height() / 2;
        }

        canvas.drawText(displayText, realX, realY, pt);
    }

    /**
     * Per-record drawing wrapper; originalData is the record given to setKlineDataList.
     */
    private static class DrawingKLineData {
        public KLineDataMessage.KLineData originalData;
        public int currentAmount;
    }

    public void setParentView(QuoteKLineView parentView) {
        this.parentView = parentView;
    }
}
