/*
 * Builds the greenDAO schema for two entity DAOs, scan results and wrong notes, and opens sessions
 * over it. openSession opens a writable database through UpgradeOpenHelper. It wraps that database
 * in a master that registers both DAO classes, then returns a session with a per-session identity
 * scope. SchemaOpenHelper creates both tables on a fresh database at SCHEMA_VERSION.
 * UpgradeOpenHelper rebuilds them from scratch whenever the stored version differs.
 */
package com.smart.scan.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
 */
public class ScanDataDaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to the master. Raising it makes UpgradeOpenHelper drop
     * and recreate every table on the next open, which discards all stored rows.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ScanResultBeanDao.createTable(db, ifNotExists);
        WrongNoteBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ScanResultBeanDao.dropTable(db, ifExists);
        WrongNoteBeanDao.dropTable(db, ifExists);
    }

    public static ScanDataSession openSession(Context context, String name) {
        Database db = new UpgradeOpenHelper(context, name).getWritableDb();
        // Each call builds a new master and session, so sessions from separate calls keep separate
        // identity caches.
        return new ScanDataDaoMaster(db).newSession();
    }

    public ScanDataDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public ScanDataDaoMaster(Database db) {
        // Both DAO classes must be registered here, because a session reads their configs out of
        // daoConfigMap and would get null for a class that was never registered.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ScanResultBeanDao.class);
        registerDaoClass(WrongNoteBeanDao.class);
    }

    @Override
    public ScanDataSession newSession() {
        return new ScanDataSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public ScanDataSession newSession(IdentityScopeType type) {
        return new ScanDataSession(db, type, daoConfigMap);
    }

    public static class UpgradeOpenHelper extends SchemaOpenHelper {
        public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so a table absent from the old schema does not make the drop fail.
            // The rebuild keeps none of the existing data.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        public SchemaOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because this runs either on a new database or right after
            // onUpgrade has dropped every table, so the tables are absent either way.
            createAllTables(db, false);
        }
    }

}
