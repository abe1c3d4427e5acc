package com.brilaria.timevalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.manager.CommodityManager;
import com.brilaria.timevalue.model.master.Commodity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void splashReachesMainWithTheCodeTable() {
        MainActivity main = start();
        List<String> names = new ArrayList<>();
        for (Commodity c : CommodityManager.getInstance().getCommodityList()) {
            names.add(c.getCommodityCode() + " " + c.getCommodityName());
            assertTrue(c.getCommodityCode(), !c.getTradeTime().isEmpty());
        }
        List<String> expected = new ArrayList<>();
        for (stubs.Market.Item i : stubs.Market.get().items()) {
            expected.add(i.code + " " + i.name);
        }
        assertEquals(expected, names);
        assertEquals(R.id.view1, ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getCurrentView().getId());
    }

    /** The banner images and head news are optional: a news host answering an error lets the splash go on. */
    @Test
    public void splashGoesOnWhenTheNewsHostFails() {
        stubs.QuoteHttp.newsDown = true;
        try {
            assertEquals(R.id.view1, ((android.widget.TabHost) start().findViewById(android.R.id.tabhost)).getCurrentView().getId());
        } finally {
            stubs.QuoteHttp.newsDown = false;
        }
    }
}
