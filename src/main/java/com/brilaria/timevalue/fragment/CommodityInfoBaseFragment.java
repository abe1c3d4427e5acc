/*
 * Both helpers first check getActivity(), so a call from a detached fragment returns silently.
 * Alerts take their title from the app name and always have a confirm button; only the
 * three-argument form adds a cancel button. Each button wraps the caller's listener and skips it
 * when null, and the dialog closes on either button.
 */
package com.brilaria.timevalue.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.brilaria.timevalue.R;

/**
 * Fragment 基类：提供提示框和 Toast。提示可能来自异步回调，Fragment 已脱离 Activity 时不再显示
 */
public class CommodityInfoBaseFragment extends Fragment {

    protected void displayDefaultToast(String content) {
        if (getActivity() == null) {
            return;
        }
        // Uses the application context so the toast keeps no reference to the Activity.
        Toast.makeText(getActivity().getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * The alert has only a confirm button, and the listener may be null.
     */
    protected void displayDefaultAlert(String content, final DialogInterface.OnClickListener listener) {
        // false leaves out the cancel button entirely.
        displayDefaultAlert(content, listener, null, false);
    }

    /**
     * Either listener may be null. That button then only closes the alert.
     */
    protected void displayDefaultAlert(String content, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        displayDefaultAlert(content, positiveListener, negativeListener, true);
    }

    /**
     * hasNegative, not a null negativeListener, decides whether the cancel button exists; the two
     * public overloads set it.
     */
    private void displayDefaultAlert(String content, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener, boolean hasNegative) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name).setMessage(content)
                .setPositiveButton(R.string.toast_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The wrapper passes the same dialog and which value through.
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, which);
                        }
                    }
                });
        if (hasNegative) {
            builder.setNegativeButton(R.string.toast_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, which);
                    }
                }
            });
        }
        builder.show();
    }
}
