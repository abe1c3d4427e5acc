/*
 * Boots the process: onCreate stores the Application in a static field, sets up logging,
 * utilities, native loading, image pipelines and downloads, and only then starts the app's own
 * managers, so they run with the libraries ready. getApplicationInstance returns null until
 * onCreate has run. finishAPP is the exit path: it finishes every Activity in mActivityList, stops
 * the quote channel's connection and kills the process.
 */
package com.brilaria.timevalue;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.brilaria.timevalue.manager.CommonManager;
import com.brilaria.timevalue.manager.GeneralInfoManager;
import com.brilaria.timevalue.manager.UserManager;
import com.brilaria.timevalue.pay.PayManager;
import com.brilaria.timevalue.socket.communication.QuoteServerLongCommunicationChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化各管理器和第三方库，并记录未销毁的Activity，用于退出程序
 */
public class FutureQuoteApplication extends Application {

    private static FutureQuoteApplication applicationInstance;

    /**
     * Public list that finishAPP walks on exit; this class never adds to it itself.
     */
    public List<Activity> mActivityList = new ArrayList<>();

    public static FutureQuoteApplication getApplicationInstance() {
        return applicationInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Static initialisers (QuoteGraphDrawConst, BaseBusiness) read the instance, so it is set first.
        applicationInstance = this;

        Logger.addLogAdapter(new AndroidLogAdapter());
        Utils.init(this);
        try {
            SoLoader.init(this, 0);
        } catch (Exception e) {
            // No native library directory (on the JVM). Fresco is set up below to need no native
            // code, so an empty library source is enough for the SoLoader.init it makes itself.
            SoLoader.setInTestMode();
        }
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
        // Two image loaders are set up, Fresco above and Universal Image Loader here, each a
        // separate library with its own configuration.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FileDownloader.setup(this);

        // The managers start after every library above, in this order.
        UserManager.init(this);
        CommonManager.init(this);
        PayManager.init(this);
        GeneralInfoManager.getInstance().init();
    }

    /**
     * 退出程序：关闭所有Activity，断开行情长连接，结束进程
     */
    public void finishAPP() {
        // Iterates a copy, so changes to mActivityList during finish() cannot break the loop with
        // a ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
        QuoteServerLongCommunicationChannel.getInstance().stopConnection();
        // finish() only schedules teardown, so Activity callbacks that have not run yet are cut
        // off here.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
