package com.brilaria.timevalue.trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brilaria.timevalue.AppTest;
import com.brilaria.timevalue.R;
import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.function.BiConsumer;

import org.apache.http.Header;
import org.json.JSONObject;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 买卖 tab's screens as a user reaches them, logged in as the seed account with funds 100000. */
@Config(qualifiers = "w411dp-h891dp")
abstract class TradeScreens extends AppTest {

    static final String USER = "13800000001";

    static MainActivity tradeTab() {
        MainActivity main = start();
        logIn(main, USER, "123456");
        click(main.findViewById(R.id.tv_maimai));
        return main;
    }

    /** Taps the page's caption in the tab's indicator and returns the page's view once it is built. */
    static View page(MainActivity main, String caption, Class<? extends Fragment> type) {
        tap(main.findViewById(R.id.view3).findViewById(R.id.indicator), caption);
        return view(main, type);
    }

    static View view(FragmentActivity screen, Class<? extends Fragment> type) {
        View[] v = new View[1];
        await(type.getSimpleName(), () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && f.getUserVisibleHint()) {
                    v[0] = f.getView();
                }
            }
            return v[0] != null;
        });
        return v[0];
    }

    /** Types a code into the buy or sell page and presses Enter, then waits for the quote panel to show it. */
    static void pick(MainActivity main, View page, String code, String name) {
        EditText field = page.findViewById(R.id.instrument_name);
        field.setText(code);
        shadowOf(main).setCurrentFocus(field);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await(name, () -> text(page, R.id.instrument_textname).equals(name));
    }

    /** Price and volume typed right before the button, as the page writes each pushed price into the price box. */
    static void order(View page, String price, String volume, int button) {
        ((EditText) page.findViewById(R.id.price)).setText(price);
        ((EditText) page.findViewById(R.id.volumn)).setText(volume);
        click(page.findViewById(button));
    }

    /** The limit label's price, "涨停价：63.6" gives 63.6. */
    static String limit(View page, int id) {
        await("limit price", () -> text(page, id).length() > 4);
        return text(page, id).substring(4);
    }

    /** Sends a request through the app's trade API with the logged-in session, as setup, and waits for its reply. */
    static void send(BiConsumer<String, JsonHttpResponseHandler> request) {
        boolean[] done = new boolean[1];
        request.accept(UserInfoManager.getInstance().getUserLoginInfo().getRetCode(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                done[0] = true;
            }
        });
        await("reply", () -> done[0]);
    }

    static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** Taps the row or button showing the text: a list row through its list, anything else through its first clickable view. */
    static void tap(View root, String text) {
        await(text, () -> shows(root, text));
        View v = find(root, text);
        while (!(v.getParent() instanceof AdapterView) && !v.isClickable()) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } else {
            click(v);
        }
    }

    static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for the dialog with this message and presses its confirm button. */
    static void confirm(String message) {
        await(message, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message(ShadowDialog.getLatestDialog()).equals(message));
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    static void toast(String text) {
        await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    static void assertToast(String text, Runnable action) {
        ShadowToast.reset();
        action.run();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
