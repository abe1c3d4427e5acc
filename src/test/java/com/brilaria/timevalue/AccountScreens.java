package com.brilaria.timevalue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilaria.timevalue.activity.AssetManagerActivity;
import com.brilaria.timevalue.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the asset, card and appointment tests share: the way to the asset screen, texts, alerts, toasts and popup rows. */
public abstract class AccountScreens extends AppTest {

    static final String USER = "13800000001";
    static MainActivity main;

    /** Logged in, the 我 tab's figures loaded, then its asset row. */
    static AssetManagerActivity assets(String user, String password) {
        main = start();
        logIn(main, user, password);
        TextView total = main.findViewById(R.id.total_capital);
        await("firm info", () -> total.getText().toString().matches("[\\d,]+\\.\\d\\d"));
        click(main.findViewById(R.id.asset_layout));
        return next(AssetManagerActivity.class);
    }

    static String opened() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The address the page screen's WebView loaded. */
    static String loaded(Activity page) {
        return shadowOf((android.webkit.WebView) page.findViewById(R.id.common_url_web_view)).getLastLoadedUrl();
    }

    /** Checks the latest alert's message, then taps its positive button. */
    static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The toast the action shows, once it has shown one. */
    static String toast(Runnable action) {
        ShadowToast.reset();
        action.run();
        await("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(RecyclerView list, int row, int id) {
        return text(list.getChildAt(row), id);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Taps field, waits for its popup, then taps the row that shows text. A popup shown empty (its list
     * from the gateway had not come yet) is tapped for again.
     */
    static void pick(View field, String text) {
        PopupWindow[] last = {popup()};
        RecyclerView[] list = new RecyclerView[1];
        click(field);
        await("popup list", () -> {
            if (popup() == last[0]) {
                return false;
            }
            last[0] = popup();
            list[0] = last[0].getContentView().findViewById(R.id.tryst_type_rcv);
            if (list[0].getAdapter().getItemCount() > 0) {
                return true;
            }
            click(field);
            return false;
        });
        // A popup near the screen's foot shows only the rows that fit; the list scrolls to each in turn.
        for (int i = 0; i < list[0].getAdapter().getItemCount(); i++) {
            int position = i;
            list[0].scrollToPosition(position);
            await("popup row", () -> list[0].findViewHolderForAdapterPosition(position) != null);
            View row = list[0].findViewHolderForAdapterPosition(position).itemView;
            if (text.equals(text(row, R.id.type_tv))) {
                click(row.findViewById(R.id.type_tv));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
