package com.brilaria.timevalue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Helpers the screen tests share: touches, the text a view draws, a field the screen keeps. */
public abstract class Screens extends AppTest {

    @SuppressWarnings("unchecked")
    public static <T> T peek(Object o, String name) {
        try {
            for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return (T) f.get(o);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reports the screen's window visible, as the window manager does on a device (Robolectric
     * leaves it GONE, so image views never start loading). Views then draw on every frame, so a
     * test calls this last: a running animation would keep the looper busy.
     */
    public static <T extends android.app.Activity> T onScreen(T screen) {
        screen.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    /** Fresco fetched the image from the stand-in (Robolectric's legacy graphics cannot decode into a reused bitmap). */
    public static boolean fetched(String url) {
        return com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().isInDiskCacheSync(android.net.Uri.parse(url));
    }

    /** Scrolls the list as a finger does until its first (up) or last (down) row shows. */
    public static void scrollToEnd(android.widget.AbsListView list, boolean down) {
        for (int i = 0; i < 50 && (down ? list.getLastVisiblePosition() < list.getCount() - 1 : list.getFirstVisiblePosition() > 0); i++) {
            list.scrollListBy(down ? list.getHeight() : -list.getHeight());
        }
    }

    /**
     * The history downloads bind FileDownloader's service, which Android runs from the library's
     * manifest in a process of its own. Here both sides share the library's singletons, which
     * also outlive a test: the service's messages go straight to the app side's receiver (the
     * service would take it over), and what an earlier test left is dropped as a new process
     * starts without it (the connection, and UI messages whose delivery went with its looper).
     */
    public static void bindDownloads() {
        Object station = com.liulishuo.filedownloader.FileDownloadMessageStation.getImpl();
        ((java.util.Collection<?>) peek(station, "disposingList")).clear();
        ((java.util.Collection<?>) peek(station, "waitingQueue")).clear();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Class<? extends android.app.Service> service = com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class;
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, service),
                org.robolectric.Robolectric.setupService(service).onBind(new android.content.Intent()));
        try {
            java.lang.reflect.Constructor<?> gate = Class.forName("com.liulishuo.filedownloader.MessageSnapshotGate").getDeclaredConstructor();
            gate.setAccessible(true);
            com.liulishuo.filedownloader.message.MessageSnapshotFlow.getImpl()
                    .setReceiver((com.liulishuo.filedownloader.message.MessageSnapshotFlow.MessageReceiver) gate.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (com.liulishuo.filedownloader.FileDownloader.getImpl().isServiceConnected()) {
            // What onServiceDisconnected does, with its "lost" event handled here: on a thread of its own it
            // could come after this test's first download had started, and hold that download back for good.
            Object guard = peek(com.liulishuo.filedownloader.FileDownloadServiceProxy.getImpl(), "handler");
            try {
                Field bound = com.liulishuo.filedownloader.services.BaseFileServiceUIGuard.class.getDeclaredField("service");
                bound.setAccessible(true);
                bound.set(guard, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            com.liulishuo.filedownloader.FileDownloadEventPool.getImpl().publish(new com.liulishuo.filedownloader.event.DownloadServiceConnectChangedEvent(
                    com.liulishuo.filedownloader.event.DownloadServiceConnectChangedEvent.ConnectStatus.lost, peek(guard, "serviceClass")));
        }
    }

    public static void back(android.app.Activity screen) {
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
    }

    /** Like await, with the main looper's clock running as a device's does (FileDownloader posts its results delayed). */
    public static void awaitTicking(String what, java.util.function.BooleanSupplier condition) {
        await(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Advances the main looper's clock, as time passing on the device does. */
    public static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger put down at x, y, moved by dy in steps, then lifted. */
    public static void drag(View v, float x, float y, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(v, MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
        }
        touch(v, MotionEvent.ACTION_UP, x, y + dy);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View v) {
        drag(v, v.getWidth() / 2f, v.getHeight() / 2f, 0);
    }

    /** The texts the view draws on its canvas. */
    public static List<String> drawnTexts(View v) {
        List<String> texts = new ArrayList<>();
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }
}
