/*
 * Constant colors, widths and font sizes for drawing quote graphs: frame, axis and date labels,
 * gains and losses, candlesticks and the selection line. Fields backed by resources call
 * FutureQuoteApplication.getApplicationInstance() when the interface is first initialized, so that
 * instance must already exist before any of them is read. Their color values are then fixed for
 * the life of the process.
 */
package com.brilaria.timevalue.view;

import android.graphics.Color;

import com.brilaria.timevalue.FutureQuoteApplication;
import com.brilaria.timevalue.R;

public interface QuoteGraphDrawConst {

    /**
     * Resolved once from the app resources when the interface is initialized; because it is final,
     * later resource changes are not seen.
     */
    public static final int GRAPH_FRAME_COLOR = FutureQuoteApplication.getApplicationInstance().getResources().getColor(R.color.gray_aaa);

    public static final float GRAPH_FRAME_WIDTH = 1.0f;

    /**
     * Font sizes here are plain integers; a caller must scale them to pixels for the screen
     * density.
     */
    public static final int GRAPH_DESP_LABEL_FONT_SIZE_DIP = 13;
    /**
     * Uses the same color resource as GRAPH_COMMON_PLUS_COLOR, so axis labels match the gain
     * color.
     */
    public static final int GRAPH_FRAME_AXIS_LABEL_COLOR = FutureQuoteApplication.getApplicationInstance().getResources().getColor(R.color.common_plus_font_color);

    public static final int GRAPH_DATE_LABEL_COLOR = FutureQuoteApplication.getApplicationInstance().getResources().getColor(R.color.white);
    public static final int KLINE_DATE_LABEL_FONT_SIZE_DIP = 12;
    public static final int KLINE_YAXIS_LABEL_FONT_SIZE_DIP = 13;

    public static final int GRAPH_COMMON_PLUS_COLOR = FutureQuoteApplication.getApplicationInstance().getResources().getColor(R.color.common_plus_font_color);
    public static final int GRAPH_COMMON_MINUS_COLOR = FutureQuoteApplication.getApplicationInstance().getResources().getColor(R.color.common_minus_font_color);
    public static final int GRAPH_COMMON_NOVARIANT_COLOR = FutureQuoteApplication.getApplicationInstance().getResources().getColor(R.color.black_666);

    /**
     * The starting candlestick width lies between the bounds below: 2 ≤ 10 ≤ 15.
     */
    public static final int INIT_KLINE_WIDTH_DIP = 10;
    public static final int MAX_KLINE_WIDTH_DIP = 15;
    public static final int MIN_KLINE_WIDTH_DIP = 2;

    /**
     * Fully opaque pure red, with alpha 255.
     */
    public static final int GRAPH_KLINE_UPWARD_COLOR = Color.argb(255, 255, 0, 0);
    /**
     * Fully opaque with red 0 and green and blue 252.
     */
    public static final int GRAPH_KLINE_DOWNWARD_COLOR = Color.argb(255, 0, 252 ,252);
    public static final int GRAPH_KLINE_KEEP_COLOR = Color.argb(255, 245, 127, 23);

    public static final int GRAPH_COMMON_SELECTED_LINE_COLOR = FutureQuoteApplication.getApplicationInstance().getResources().getColor(R.color.selected_line);
    /**
     * Opaque white, unlike the resource-backed GRAPH_COMMON_SELECTED_LINE_COLOR.
     */
    public static final int GRAPH_KLINE_SELECTION_LINE_COLOR = Color.argb(255, 255, 255, 255);

    public static final float GRAPH_SELECTED_WIDTH = 1.0f;

}
