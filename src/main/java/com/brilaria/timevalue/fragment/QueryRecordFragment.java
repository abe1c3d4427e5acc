/*
 * Shows a menu of three record queries and opens a separate screen for each. Tapping the
 * current-day or history item starts QueryRecordActivity, each with its own fixed label string,
 * and the apply-record item starts ApplyRecordActivity. ButterKnife wires these click handlers to
 * the layout inflated in onCreateView.
 */
package com.brilaria.timevalue.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.activity.ApplyRecordActivity;
import com.brilaria.timevalue.activity.QueryRecordActivity;

public class QueryRecordFragment extends TransactBaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_query_layout, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * The click methods stay package-private so that the binding class in this package can call
     * them.
     */
    @OnClick(R.id.current_deal_tv)
    void currentDeal() {
        getActivity().startActivity(QueryRecordActivity.createIntent(getActivity(), "当日成交"));
    }

    @OnClick(R.id.history_deal_tv)
    void historyDeal() {
        getActivity().startActivity(QueryRecordActivity.createIntent(getActivity(), "历史成交"));
    }

    @OnClick(R.id.apply_record_tv)
    void applyRecord() {
        getActivity().startActivity(ApplyRecordActivity.createIntent(getActivity()));
    }

    /**
     * Both refresh hooks do nothing here, because the menu holds no loaded data that a refresh
     * could update.
     */
    @Override
    public void startRefresh() {

    }

    @Override
    public void endRefresh() {

    }
}
