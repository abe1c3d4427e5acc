package com.brilaria.timevalue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.brilaria.timevalue.activity.MainActivity;
import com.brilaria.timevalue.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the host's part only. Robolectric creates FutureQuoteApplication from the
 * manifest and launches SplashActivity as the launcher would; the main looper runs until
 * MainActivity shows. Prints a line per screen and the quote list; a PNG of each screen goes to
 * target/screens/. Run only by its own command, not by the test command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTest {

    @Test
    public void run() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        show(splash, "启动中");
        await("MainActivity", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MainActivity main = next(MainActivity.class);
        List<TextView> prices = new ArrayList<>();
        find(main.getWindow().getDecorView(), R.id.current_price, prices);
        await("quotes", () -> !prices.isEmpty() && prices.get(prices.size() - 1).length() > 0);
        show(main, "资讯 行情 买卖 我");
        for (TextView price : prices) {
            View row = (View) price.getParent();
            System.out.println("  " + text(row, R.id.instrument_name) + " " + text(row, R.id.instrument_code)
                    + " " + price.getText() + " " + text(row, R.id.price_delta_percentage));
        }
    }

    private static void find(View view, int id, List<TextView> found) {
        if (view.getId() == id) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static void show(Activity screen, String what) throws Exception {
        String name = screen.getClass().getSimpleName();
        View root = screen.getWindow().getDecorView();
        TabHost tabs = screen.findViewById(android.R.id.tabhost);
        if (tabs != null) {
            // Robolectric's TabHost shadow keeps every tab's content shown; Android shows the current one only.
            ViewGroup content = tabs.getTabContentView();
            for (int i = 0; i < content.getChildCount(); i++) {
                View tab = content.getChildAt(i);
                tab.setVisibility(tab == tabs.getCurrentView() ? View.VISIBLE : View.GONE);
            }
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Fresco fades an image in from its first drawing on the main looper's clock: let that run half a second, then draw again.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + ": " + what);
    }
}
