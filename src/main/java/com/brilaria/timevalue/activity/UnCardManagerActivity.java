/*
 * Shows the logged-in user's bound bank cards in a RecyclerView and opens UnCardDetailActivity for
 * the tapped card. queryUnCard sends a "tvmb_client_bank_qty" request, and getData turns the
 * returned cards into typed rows, or a single add row when none come back. UnCardAdapter then
 * picks a view holder for each row type. The screen stays registered with the event bus for its
 * whole life, so a ModifyEvent posted after an edit triggers a fresh query that replaces the
 * adapter.
 */
package com.brilaria.timevalue.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.api.callback.FetchDataCallBack;
import com.brilaria.timevalue.api.model.BaseParamter;
import com.brilaria.timevalue.api.model.BaseUserId;
import com.brilaria.timevalue.api.model.UnCard;
import com.brilaria.timevalue.api.model.UnCardResponse;
import com.brilaria.timevalue.event.EventBusWrapper;
import com.brilaria.timevalue.event.ModifyEvent;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.manager.UserManager;
import com.brilaria.timevalue.util.AESUtil;
import com.brilaria.timevalue.util.JacksonObjUtil;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnCardManagerActivity extends BaseActivity {

    @BindView(R.id.left_top_button)
    ImageButton leftButton;
    @BindView(R.id.title_text)
    TextView titleView;
    @BindView(R.id.right_top_button)
    ImageButton rightButton;

    @BindView(R.id.un_card_manager_rcv)
    RecyclerView un_card_manager_rcv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_card_manager);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBusWrapper.register(this);
        queryUnCard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusWrapper.unregister(this);
    }

    @OnClick(R.id.left_top_button)
    void leftButton(View view) {
        finish();
    }

    /**
     * Runs on the main thread because a reload touches views. A ModifyEvent whose modify flag is
     * false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyEvent(ModifyEvent modifyEvent) {
        if (modifyEvent.isModify()) {
            queryUnCard();
        }
    }

    /**
     * Uses the same payload scheme as the detail screen: the user id goes to JSON, is
     * AES-encrypted, then URL-encoded into xmlstr.
     */
    private void queryUnCard() {
        BaseUserId baseUserId = new BaseUserId();
        baseUserId.user_id = UserInfoManager.getInstance().getUserLoginInfo().getUserID();
        BaseParamter paramter = new BaseParamter("tvmb_client_bank_qty");
        String xmlStr = null;
        try {
            String json = JacksonObjUtil.obj2json(baseUserId);
            xmlStr = AESUtil.AESEncrypt("AES_KEY_PLACEHOLDER", json);
            xmlStr = URLEncoder.encode(xmlStr, "utf-8");
            paramter.xmlstr = xmlStr;
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserManager.getInstance().queryUnCard(paramter, new FetchDataCallBack() {
            @Override
            public void onResponse(Object response) {
                UnCardResponse unCardResponse = (UnCardResponse) response;
                ArrayList<UnCard> unCards = unCardResponse.rlist;
                // The layout manager and adapter are set again on each response, so every reload
                // builds a new adapter over the new list.
                un_card_manager_rcv.setHasFixedSize(true);
                un_card_manager_rcv.setLayoutManager(new LinearLayoutManager(UnCardManagerActivity.this));
                UnCardAdapter unCardAdapter = new UnCardAdapter(UnCardManagerActivity.this, getData(unCards));
                unCardAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object obj) {
                        UnCard unCard = (UnCard) obj;
                        startActivity(UnCardDetailActivity.createIntent(UnCardManagerActivity.this, unCard));
                    }
                });
                un_card_manager_rcv.setAdapter(unCardAdapter);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    // 1001: "add card" item shown when the list is empty, 1002: card item
    private ArrayList<ItemModel> getData(ArrayList<UnCard> unCards) {
        // For example, a null or empty list gives one type-1001 row with null data, while three
        // cards give three 1002 rows in the same order.
        ArrayList<ItemModel> list = new ArrayList<>();
        if (unCards == null || unCards.size() == 0) {
            list.add(new ItemModel(1001, null));
        } else {
            int size = unCards.size();
            for (int i = 0; i < size; i++) {
                UnCard unCard = unCards.get(i);
                list.add(new ItemModel(1002, unCard));
            }
        }
        return list;
    }

    /**
     * Click callback for UnCardAdapter; it receives the row's data object, which is an UnCard or
     * null.
     */
    public interface OnItemClickListener {
        void onItemClick(Object obj);
    }

    /**
     * Adapter over ItemModel rows. Each row's type field chooses the view holder, and its data
     * field is handed to setData.
     */
    class UnCardAdapter extends RecyclerView.Adapter<UnCardAdapter.UnCardViewHolder> {
        private ArrayList<ItemModel> dataList;

        public UnCardAdapter(Context context, ArrayList<ItemModel> dataList) {
            mContext = context;
            this.dataList = dataList;
        }

        private Context mContext;

        @Override
        public UnCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            UnCardViewHolder viewHolder = null;
            // Only types 1001 and 1002 get a holder, and getData produces no others.
            switch (viewType) {
                case 1001:
                    viewHolder = new AddCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_un_card_one, parent, false));
                    break;
                case 1002:
                    viewHolder = new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_un_card, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(UnCardViewHolder holder, int position) {
            // Binding is left to the holder's setData override; the base version does nothing.
            holder.setData(dataList.get(position).data);
        }

        @Override
        public int getItemViewType(int position) {
            return dataList.get(position).type;
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Common base class, so onBindViewHolder can call setData without knowing the row type.
         */
        class UnCardViewHolder extends RecyclerView.ViewHolder {

            public UnCardViewHolder(View itemView) {
                super(itemView);
            }

            void setData(Object data) {

            }
        }

        class CardViewHolder extends UnCardViewHolder {
            private LinearLayout un_card_layout;
            private TextView tel_tv, card_name_tv, card_no_tv;

            public CardViewHolder(View itemView) {
                super(itemView);
                un_card_layout = (LinearLayout) itemView.findViewById(R.id.un_card_layout);
                tel_tv = (TextView) itemView.findViewById(R.id.tel_tv);
                card_name_tv = (TextView) itemView.findViewById(R.id.card_name_tv);
                card_no_tv = (TextView) itemView.findViewById(R.id.card_no_tv);
            }

            @Override
            void setData(final Object data) {
                super.setData(data);
                UnCard unCard = (UnCard) data;
                if (unCard != null) {
                    tel_tv.setText(unCard.mobile_tel);
                    card_name_tv.setText(unCard.bank_name);
                    // Shows only the first four account characters and then a fixed mask, so
                    // "12345678" becomes "1234 **** **** **** ***". bank_account needs at least
                    // four characters here.
                    card_no_tv.setText(unCard.bank_account.substring(0, 4) + " **** **** **** ***");
                    un_card_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the bound card itself, which the screen passes on to the
                            // detail screen.
                            onItemClickListener.onItemClick(data);
                        }
                    });
                }
            }
        }

        class AddCardViewHolder extends UnCardViewHolder {
            private LinearLayout add_layout;

            public AddCardViewHolder(View itemView) {
                super(itemView);
                add_layout = (LinearLayout) itemView.findViewById(R.id.add_layout);
            }

            @Override
            void setData(final Object data) {
                super.setData(data);
                // The add row reports its data, which getData set to null, through the same
                // listener.
                add_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(data);
                    }
                });
            }
        }

        /**
         * Set by queryUnCard right after construction; both holder types call it on click.
         */
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

    }
}
