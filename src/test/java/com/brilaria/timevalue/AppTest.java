package com.brilaria.timevalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilaria.timevalue.activity.LoginActivity;
import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.manager.ProductQuoteDetailCacheManager;
import com.brilaria.timevalue.manager.UserInfoManager;
import com.brilaria.timevalue.activity.SplashActivity;
import com.brilaria.timevalue.socket.communication.QuoteServerLongCommunicationChannel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as Android would, against the stand-ins of stubs/ in this JVM: replies arrive on
 * other threads, so the tests idle the main looper until what they wait for shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startStandIns() {
        stubs.StubServers.start();
    }

    /** Robolectric reports no status bar unless asked; a device has one, and the screens lay out below it. */
    @Before
    public void showStatusBar() throws Exception {
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        Field standard = systemUi.getField("STANDARD_STATUS_BAR");
        Method display = systemUi.getMethod("systemUiForDefaultDisplay");
        Method behave = systemUi.getMethod("setStatusBarBehavior", standard.getType());
        standard.setAccessible(true);
        display.setAccessible(true);
        behave.setAccessible(true);
        behave.invoke(display.invoke(null), standard.get(null));
    }

    /** The app's singletons and the stand-ins outlive a test; the next one starts logged out, unconnected, with an empty bus, no cached quotes and the seed data. */
    @After
    public void resetAppAndStandIns() throws Exception {
        QuoteServerLongCommunicationChannel.getInstance().stopConnection();
        UserInfoManager.getInstance().clearUserData();
        stubs.TradeStub.reset();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field quotes = ProductQuoteDetailCacheManager.class.getDeclaredField("quoteDetailList");
        quotes.setAccessible(true);
        ((java.util.List<?>) quotes.get(ProductQuoteDetailCacheManager.getInstance())).clear();
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity the app started last, created and resumed as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher's intent opens SplashActivity, which then runs its six start steps. */
    public static ActivityController<SplashActivity> launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup();
    }

    /** The launcher's start: SplashActivity runs its six start steps, then MainActivity shows. */
    public static MainActivity start() {
        launch();
        await("MainActivity", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(MainActivity.class);
    }

    /** A tap, then the main looper idled (ButterKnife's click listeners take one tap per looper turn). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Logs in from the 我 tab as a user does: the member name opens LoginActivity, then account, password and 登录. */
    public static void logIn(MainActivity main, String account, String password) {
        click(main.findViewById(R.id.tv_wo));
        click(main.findViewById(R.id.member_name));
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login.findViewById(R.id.login_button));
        await("login", () -> login.isFinishing());
    }
}
