/*
 * Robolectric tests of starting up, from the splash to the main screen. The code table loaded into
 * CommodityManager must match the stub market's items in order, and each entry must have trade
 * times. A failing news host must not keep the app from reaching the main screen. A splash
 * destroyed while the code table is held back must leave the event bus.
 */
package com.brilaria.timevalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.activity.SplashActivity;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.model.master.Commodity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

    @Test
    public void splashReachesMainWithTheCodeTable() {
        MainActivity main = start();
        List<String> names = new ArrayList<>();
        for (Commodity c : CommodityManager.getInstance().getCommodityList()) {
            names.add(c.getCommodityCode() + " " + c.getCommodityName());
            // Every loaded commodity must carry a non-empty trade time.
            assertTrue(c.getCommodityCode(), !c.getTradeTime().isEmpty());
        }
        List<String> expected = new ArrayList<>();
        for (stubs.Market.Item i : stubs.Market.get().items()) {
            expected.add(i.code + " " + i.name);
        }
        assertEquals(expected, names);
        // Once started, the main tab host shows view1.
        assertEquals(R.id.view1, ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getCurrentView().getId());
    }

    /** The banner images and head news are optional: a news host answering an error lets the splash go on. */
    @Test
    public void splashGoesOnWhenTheNewsHostFails() {
        // newsDown is static, so finally resets it; otherwise later tests in the same run would
        // still see the news host down.
        stubs.QuoteHttp.newsDown = true;
        try {
            assertEquals(R.id.view1, ((android.widget.TabHost) start().findViewById(android.R.id.tabhost)).getCurrentView().getId());
        } finally {
            stubs.QuoteHttp.newsDown = false;
        }
    }

    /** A splash closed while the server still builds the code table leaves the event bus. */
    @Test
    public void splashClosedEarlyLeavesTheBus() {
        // Holding the code table keeps the splash waiting when it is destroyed; finally releases
        // it for later tests.
        stubs.QuoteStub.holdCodeTable(true);
        try {
            ActivityController<SplashActivity> splash = launch();
            splash.pause().stop().destroy();
            assertFalse(EventBus.getDefault().isRegistered(splash.get()));
        } finally {
            stubs.QuoteStub.holdCodeTable(false);
        }
    }
}
