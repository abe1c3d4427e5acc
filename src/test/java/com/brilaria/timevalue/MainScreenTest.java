/*
 * Drives the main screen in Robolectric through the shared screen helpers and the quote, market
 * and trade stubs, and checks tab switching, the two-step back exit, the trading-day restart
 * prompt, recreation with a buy jump, and the connection mask. Code-page requests are counted by
 * the quote stub, so each check compares against a count taken before the screen starts. The tests
 * share singletons such as CommodityManager and GeneralInfoManager. A test that changes the stub's
 * trading day puts it back in a finally block, so later tests see the real market date.
 */
package com.brilaria.timevalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.activity.SplashActivity;
import com.brilaria.timevalue.event.JumpTradeEvent;
import com.brilaria.timevalue.fragment.TransactBuyFragment;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.manager.GeneralInfoManager;
import com.brilaria.timevalue.socket.communication.QuoteServerLongCommunicationChannel;
import com.brilaria.timevalue.socket.communication.msg.HeartbeatMessage;
import com.brilaria.timevalue.socket.communication.msg.QuoteOutlineMessage;

import java.time.LocalDate;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends Screens {

    /**
     * Counts the app as quit only if all three signs hold: the activity is finishing, the process
     * was killed, and the long-lived quote channel no longer accepts a heartbeat message.
     */
    private static boolean appExited(MainActivity main) {
        return main.isFinishing() && ShadowProcess.wasKilled(android.os.Process.myPid())
                && !QuoteServerLongCommunicationChannel.getInstance().addMessageCommunication(new HeartbeatMessage(), null);
    }

    @Test
    public void tabsSwitchAndQuoteTabSetsItsCodePage() {
        // Taken before start() so that the waits below count only this screen's requests, whatever
        // earlier tests left in the stub.
        int codePages = stubs.QuoteStub.codePages();
        MainActivity main = start();
        // Robolectric's TabHost shows every tab, so the 行情 tab's two lists resume at once and each set the code page
        await("lists' code pages", () -> stubs.QuoteStub.codePages() == codePages + 2);
        // The current view of the TabHost is compared with the content view that belongs to each
        // tab label.
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        int[] tabIds = {R.id.tv_zixun, R.id.tv_hangqing, R.id.tv_maimai, R.id.tv_wo};
        int[] views = {R.id.view1, R.id.view2, R.id.view3, R.id.view4};
        // A tab label turns this colour when it is selected, so each clicked label must match it.
        int blue = main.getResources().getColor(R.color.blue_500);
        // Visits every tab and ends on 行情 (index 1), so returning to it sets the code page a third
        // time.
        for (int i : new int[] {3, 2, 0, 1}) {
            click(main.findViewById(tabIds[i]));
            assertEquals(views[i], tabs.getCurrentView().getId());
            assertEquals(blue, ((TextView) main.findViewById(tabIds[i])).getCurrentTextColor());
        }
        // Two code-page sets come from the lists resuming at start, and one more comes from coming
        // back to 行情.
        await("code page set", () -> stubs.QuoteStub.codePages() == codePages + 3);
        // Waiting for a different outline instance shows that pushes still arrive after all the
        // switching.
        QuoteOutlineMessage last = CommodityManager.getInstance().getLastOutlineMessage();
        await("outline pushes", () -> CommodityManager.getInstance().getLastOutlineMessage() != last);
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        MainActivity main = start();
        // The first back press only shows the press-again toast.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        long first = System.currentTimeMillis();
        // Waiting 3.2 s lets the 3-second window lapse with a 200 ms margin, so the next press
        // must warn again instead of exiting.
        await("three seconds", () -> System.currentTimeMillis() - first > 3200);
        // Clears the toast record, so the assertion below sees a new toast and not the old one.
        ShadowToast.reset();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // This press falls inside the new window and quits.
        back(main);
        assertTrue(appExited(main));
    }

    @Test
    public void tradingDaySwitchPromptsOnceAndRestarts() {
        MainActivity main = start();
        int today = stubs.Market.get().tradeDate();
        LocalDate next = LocalDate.now().plusDays(1);
        // Builds the yyyymmdd integer that the market uses: year times 10000, plus month times
        // 100, plus day, so month 3 and day 5 add 305.
        int nextDay = next.getYear() * 10000 + next.getMonthValue() * 100 + next.getDayOfMonth();
        try {
            stubs.QuoteStub.switchTradingDay(nextDay);
            // 每个市场各推一次 0x0E，随后是新的市场日期
            await("new trading day", () -> GeneralInfoManager.getInstance().getTradeDate() == nextDay);
        } finally {
            // Restores today's date even if the wait times out, so other tests are not left on
            // tomorrow.
            stubs.QuoteStub.switchTradingDay(today);
        }
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Every market pushes its own switch, but only one prompt may be shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("收到交易日切换信息，是否重新启动？",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Accepting quits the app and schedules an alarm whose PendingIntent starts
        // SplashActivity, which is the restart.
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(appExited(main));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(SplashActivity.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
    }

    /** Rotation recreates the screen: the old screen and its tabs leave the bus, and a 购买 jump (made only when logged in) reaches the restored buy page, which follows the pushes. */
    @Test
    public void recreatedMainScreenTakesABuyJump() {
        logIn(start(), "13800000001", "123456");
        // A separate controller is built so that this screen can be recreated.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // References are taken before recreate(), because get() returns the new instance
        // afterwards.
        View oldTrade = screen.get().findViewById(R.id.view3);
        View oldProfile = screen.get().findViewById(R.id.view4);
        MainActivity old = screen.get();
        screen.recreate();
        assertFalse(EventBus.getDefault().isRegistered(old));
        assertFalse(EventBus.getDefault().isRegistered(oldTrade));
        assertFalse(EventBus.getDefault().isRegistered(oldProfile));
        JumpTradeEvent jump = new JumpTradeEvent();
        jump.setJumpType(JumpTradeEvent.JumpTradeType.JumpTradeType_Buy);
        jump.setCommodityModel(CommodityManager.getInstance().findCommodity("100002"));
        // Calls the handler directly rather than posting the event on the bus.
        screen.get().onJumpTradeEvent(jump);
        // Passes once some fragment is a TransactBuyFragment whose view shows the commodity's code
        // and name.
        awaitTicking("buy page", () -> screen.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof TransactBuyFragment && f.getView() != null
                        && "100002".equals(text(f.getView(), R.id.instrument_name))
                        && "陈墨白".equals(text(f.getView(), R.id.instrument_textname))));
    }

    @Test
    public void droppedQuoteConnectionMasksTheScreen() {
        MainActivity main = start();
        // There are no dialogs before the drop, so the dialog found afterwards can only be the
        // mask.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        stubs.QuoteStub.dropConnections();
        await("mask", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog mask = ShadowDialog.getLatestDialog();
        // The mask's content holds its connecting text as the first child.
        assertEquals("正在连接服务器…", ((TextView) ((ViewGroup) mask.findViewById(android.R.id.content)).getChildAt(0))
                .getText().toString());
    }
}
