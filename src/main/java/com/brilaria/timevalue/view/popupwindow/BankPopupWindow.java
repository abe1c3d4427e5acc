/*
 * Shows a popup list of bank cards, one row per UnCard, labelled with its bank_name. The
 * constructor inflates the list layout, attaches a vertical RecyclerView backed by the inner
 * BankAdapter, then sets the window's size, focus and translucent background. Tapping a row passes
 * its position to the listener given through setOnItemClickListener and then closes the popup.
 * Releasing a touch above the list panel also closes it.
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
import com.brilaria.timevalue.api.model.UnCard;

import java.util.ArrayList;

public class BankPopupWindow extends PopupWindow {
    private Context mContext;
    /**
     * Receives the tapped row position. It must be set before any row is tapped, because the row
     * click handler calls it without a null check.
     */
    private BankPopupWindow.OnItemClickListener onItemClickListener;

    public BankPopupWindow(final Context context, ArrayList<UnCard> unCards) {
        mContext = context;
        // Inflated with no parent, so the root view's XML layout parameters are not applied; the
        // width and height set on the window below decide its size.
        final View layout = LayoutInflater.from(context).inflate(R.layout.tryst_type_layout, null);
        RecyclerView tryst_type_rcv = (RecyclerView) layout.findViewById(R.id.tryst_type_rcv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tryst_type_rcv.setLayoutManager(linearLayoutManager);
        tryst_type_rcv.setHasFixedSize(true);
        BankAdapter bankAdapter = new BankAdapter(unCards);
        tryst_type_rcv.setAdapter(bankAdapter);
        tryst_type_rcv.setHorizontalScrollBarEnabled(false);
        tryst_type_rcv.smoothScrollToPosition(0);
        tryst_type_rcv.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));


        setOutsideTouchable(true);
        //设置弹窗内布局的点击事件
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the release point, in the root view's coordinates, with the top edge of
                // pop_layout. With a top of 400 px, lifting at y 250 dismisses and lifting at y
                // 500 does not.
                int height = layout.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, not only the releases that
                // dismiss.
                return true;
            }
        });
        setContentView(layout);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the popup receive key events such as Back, which, together with outside
        // touch, lets the user close it.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.translucent));
        setBackgroundDrawable(dw);
    }


    public void setOnItemClickListener(BankPopupWindow.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    class BankAdapter extends RecyclerView.Adapter<BankAdapter.TypeViewHolder> {

        /**
         * Held by reference, so rows reflect whatever the list holds when each row is bound.
         */
        private ArrayList<UnCard> unCards;

        public BankAdapter(ArrayList<UnCard> unCards) {
            this.unCards = unCards;
        }

        @Override
        public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tryst_type, parent, false);
            TypeViewHolder viewHolder = new TypeViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BankPopupWindow.BankAdapter.TypeViewHolder holder, final int position) {
            UnCard unCard = unCards.get(position);
            holder.typeTv.setText(unCard.bank_name);
            holder.typeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time; the listener runs first and the
                    // popup closes after it returns.
                    onItemClickListener.onItemClick(position);
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the popup opens with no rows instead of failing.
            return unCards == null ? 0 : unCards.size();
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
