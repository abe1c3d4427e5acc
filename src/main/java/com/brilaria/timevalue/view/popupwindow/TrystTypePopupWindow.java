/*
 * Lists reservation types in a popup, showing each TrystType's key_notes as a row. The constructor
 * builds a vertical RecyclerView with dividers inside the inflated layout, hands the list to
 * TrystTypeAdapter and configures the window as a focusable, outside-touchable popup with a
 * translucent background. A row tap reports its index through the registered OnItemClickListener
 * and then dismisses. A touch released above the inner panel dismisses without reporting anything.
 */
package com.brilaria.timevalue.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.api.model.TrystType;

import java.util.ArrayList;

/**
 * 预约类型弹窗
 */
public class TrystTypePopupWindow extends PopupWindow {
    private Context mContext;
    /**
     * Must be set before the popup is used, since row clicks call it directly.
     */
    private OnItemClickListener onItemClickListener;

    public TrystTypePopupWindow(final Context context, ArrayList<TrystType> trystTypes) {
        mContext = context;
        // Reuses the same list layout and row layout as the bank card popup; only the adapter and
        // label field differ.
        final View layout = LayoutInflater.from(context).inflate(R.layout.tryst_type_layout, null);
        RecyclerView tryst_type_rcv = (RecyclerView) layout.findViewById(R.id.tryst_type_rcv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tryst_type_rcv.setLayoutManager(linearLayoutManager);
        tryst_type_rcv.setHasFixedSize(true);
        TrystTypeAdapter typeAdapter = new TrystTypeAdapter(trystTypes);
        tryst_type_rcv.setAdapter(typeAdapter);
        tryst_type_rcv.setHorizontalScrollBarEnabled(false);
        tryst_type_rcv.smoothScrollToPosition(0);
        tryst_type_rcv.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));


        setOutsideTouchable(true);
        //设置弹窗内布局的点击事件
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release above pop_layout's top edge closes the popup. For example, with the
                // panel starting at y 300, a release at y 120 closes it while one at y 310 lands
                // on the panel.
                int height = layout.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consumes every touch on the root view, so touches are not passed beyond it.
                return true;
            }
        });
        setContentView(layout);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Wrap content in both directions, so the window is only as large as its rows.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.translucent));
        setBackgroundDrawable(dw);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    class TrystTypeAdapter extends RecyclerView.Adapter<TrystTypeAdapter.TypeViewHolder> {

        /**
         * Keeps the caller's list reference, so changes to it show up when rows are rebound.
         */
        private ArrayList<TrystType> trystTypes;

        public TrystTypeAdapter(ArrayList<TrystType> trystTypes) {
            this.trystTypes = trystTypes;
        }

        @Override
        public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tryst_type, parent, false);
            TypeViewHolder viewHolder = new TypeViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(TypeViewHolder holder, final int position) {
            TrystType trystType = trystTypes.get(position);
            holder.typeTv.setText(trystType.key_notes);
            holder.typeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position reported is the one bound to this row; the listener runs before
                    // dismiss.
                    onItemClickListener.onItemClick(position);
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows rather than an exception.
            return trystTypes == null ? 0 : trystTypes.size();
        }


        class TypeViewHolder extends RecyclerView.ViewHolder {
            private TextView typeTv;

            public TypeViewHolder(View itemView) {
                super(itemView);
                typeTv = (TextView) itemView.findViewById(R.id.type_tv);
            }
        }
    }
}
