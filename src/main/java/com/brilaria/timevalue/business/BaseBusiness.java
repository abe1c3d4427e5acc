/*
 * Opens the app's greenDAO database once, in a static initializer that runs when any subclass is
 * first used. It then shares one writable session with every subclass through static fields.
 */
package com.brilaria.timevalue.business;

import com.brilaria.timevalue.FutureQuoteApplication;
import com.brilaria.timevalue.gen.DaoMaster;
import com.brilaria.timevalue.gen.DaoSession;

public class BaseBusiness {


    protected static DaoMaster.DevOpenHelper devOpenHelper;
    protected static DaoMaster daoMaster;
    protected static DaoSession daoSession;

    static {
        devOpenHelper = new DaoMaster.DevOpenHelper(FutureQuoteApplication.getApplicationInstance(), "TradeSimulation.db", null);
        daoMaster = new DaoMaster(devOpenHelper.getWritableDb());
        daoSession = daoMaster.newSession();
    }


}
