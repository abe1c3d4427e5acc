/*
 * Builds a DatePickerDialog on each onCreateDialog, starting from the current date, and gives it
 * the listener stored beforehand.
 */
package com.brilaria.timevalue.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * 日期选择对话框，初始为今天，选择结果交给 setDateSetListener 设置的监听
 */
public class DatePickerDialogFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * Must be called before the dialog is shown, since it is read only when the dialog is built.
     */
    public void setDateSetListener(DatePickerDialog.OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, the same base DatePickerDialog expects, so March passes as
        // 2 with no adjustment.
        return new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
