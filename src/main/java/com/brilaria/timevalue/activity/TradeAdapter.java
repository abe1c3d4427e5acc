/*
 * Backs a RecyclerView from a list of ItemModel: getItemViewType returns each item's type,
 * onCreateViewHolder turns 1001 into an amount cell and every other type into a footer, and
 * onBindViewHolder hands the item to the holder's setData. When attached to a GridLayoutManager it
 * makes type 1002 items span the whole row. Only amount cells do anything on bind: they show the
 * item's data and post the item on the event bus when tapped.
 */
package com.brilaria.timevalue.activity;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.event.EventBusWrapper;

import java.util.ArrayList;

/**
 * 充值金额表格。1001：金额格子，点击时把该 ItemModel 发给 TradeActivity；1002：占满一行的页脚，不发事件
 */
public class TradeAdapter extends RecyclerView.Adapter<TradeAdapter.TradeViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied; after changing the list, call a notify method so the view
     * updates.
     */
    private ArrayList<ItemModel> dataList;

    public TradeAdapter(Context context, ArrayList<ItemModel> dataList) {
        mContext = context;
        this.dataList = dataList;
    }

    @Override
    public TradeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == 1001) {
            return new AmountViewHolder(inflater.inflate(R.layout.item_trade_amount, parent, false));
        }
        // Any type other than 1001, not just 1002, gets the footer layout.
        return new TradeViewHolder(inflater.inflate(R.layout.item_trade_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(TradeViewHolder holder, int position) {
        holder.setData(dataList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup is installed only if a GridLayoutManager is already set when the adapter is
        // attached.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 3 columns, five amounts and then a footer: the amounts fill rows of 3
                    // and 2, and the 3-wide footer takes a row of its own.
                    return getItemViewType(position) == 1002 ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    class TradeViewHolder extends RecyclerView.ViewHolder {

        public TradeViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Footers bind nothing; AmountViewHolder overrides this.
         */
        void setData(ItemModel itemModel) {

        }
    }

    class AmountViewHolder extends TradeViewHolder {
        private TextView amount_tv;

        public AmountViewHolder(View itemView) {
            super(itemView);
            amount_tv = (TextView) itemView.findViewById(R.id.amount_tv);
        }

        @Override
        void setData(final ItemModel itemModel) {
            // String.valueOf shows a null data as the text null.
            amount_tv.setText(String.valueOf(itemModel.data));
            // Replaces the listener on each bind, so a recycled cell posts the item it currently
            // shows.
            amount_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusWrapper.post(itemModel);
                }
            });
        }
    }
}
