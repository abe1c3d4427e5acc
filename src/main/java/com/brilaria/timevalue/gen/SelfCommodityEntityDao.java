/*
 * Maps SelfCommodityEntity to the SELF_COMMODITY_ENTITY table for greenDAO. Column order is _id,
 * COMMODITY_ID, MARKET_ID, and the Properties ordinals, bind indexes and cursor offsets all follow
 * it. Inserts bind the entity's fields, a null id lets SQLite choose one, and updateKeyAfterInsert
 * writes that row id back. Reads rebuild an entity column by column from a cursor, starting at a
 * given offset.
 */
package com.brilaria.timevalue.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brilaria.timevalue.model.database.SelfCommodityEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SELF_COMMODITY_ENTITY".
 */
public class SelfCommodityEntityDao extends AbstractDao<SelfCommodityEntity, Long> {

    /**
     * The same name is written into the SQL below; keep them in step.
     */
    public static final String TABLENAME = "SELF_COMMODITY_ENTITY";

    /**
     * Properties of entity SelfCommodityEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag marks _id as the key column that readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CommodityID = new Property(1, String.class, "commodityID", false, "COMMODITY_ID");
        public final static Property MarketID = new Property(2, String.class, "marketID", false, "MARKET_ID");
    }

    public SelfCommodityEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false, CREATE fails if the
        // table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT means ids are never reused, even after the highest row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"SELF_COMMODITY_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"COMMODITY_ID\" TEXT," +
                "\"MARKET_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SELF_COMMODITY_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SelfCommodityEntity entity) {
        // Clearing first makes every unbound slot NULL, so a null field never keeps the previous
        // entity's value on a reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // Bind indexes are 1-based: 1 is _id, 2 COMMODITY_ID, 3 MARKET_ID.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String commodityID = entity.getCommodityID();
        if (commodityID != null) {
            stmt.bindString(2, commodityID);
        }
        String marketID = entity.getMarketID();
        if (marketID != null) {
            stmt.bindString(3, marketID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SelfCommodityEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String commodityID = entity.getCommodityID();
        if (commodityID != null) {
            stmt.bindString(2, commodityID);
        }
        String marketID = entity.getMarketID();
        if (marketID != null) {
            stmt.bindString(3, marketID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Cursor columns are 0-based from offset, so _id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SelfCommodityEntity readEntity(Cursor cursor, int offset) {
        SelfCommodityEntity entity = new SelfCommodityEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SelfCommodityEntity entity, int offset) {
        // isNull checks keep SQL NULL as Java null instead of 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCommodityID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMarketID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(SelfCommodityEntity entity, long rowId) {
        // Writes SQLite's row id back, so the entity holds its id after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SelfCommodityEntity entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SelfCommodityEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update existing rows of this entity.
        return true;
    }
}
