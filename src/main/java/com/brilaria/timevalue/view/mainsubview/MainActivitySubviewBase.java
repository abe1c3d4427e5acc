/*
 * Base class for the main screen's subviews. It keeps the context and a LayoutInflater made from
 * it, and removes the view from the event bus when the view leaves its window. It also offers
 * short-toast and one-button-alert helpers built on that context. Subclasses inflate their layout
 * through getLayoutInflater. They must also place their children themselves, because this class
 * extends ViewGroup and leaves onLayout unimplemented.
 */
package com.brilaria.timevalue.view.mainsubview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brilaria.timevalue.R;
import com.brilaria.timevalue.event.EventBusWrapper;

public abstract class MainActivitySubviewBase extends ViewGroup {
    private LayoutInflater layoutInflater;
    /**
     * The context both helpers below use for the toast and the dialog.
     */
    private Context innerContext;

    public MainActivitySubviewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutInflater(LayoutInflater.from(context));
        innerContext = context;
    }

    public MainActivitySubviewBase(Context context) {
        super(context);
        setLayoutInflater(LayoutInflater.from(context));
        innerContext = context;
    }

    protected LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    private void setLayoutInflater(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    /**
     * A subview that registered on the event bus leaves it with its window, so the bus keeps no
     * discarded screen alive.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusWrapper.unregister(this);
    }

    protected void displayDefaultToast(String content) {
        Toast.makeText(innerContext, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog has only a positive button. listener may be null, and the wrapper forwards the
     * click only when one was given.
     */
    protected void displayDefaultAlert(String content, final DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(innerContext)
                .setTitle(R.string.app_name)
                .setMessage(content)
                .setPositiveButton(R.string.toast_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    }
                }).show();
    }
}
