/*
 * Checks how a record's scan key is built from its type and model, and that a database left at
 * version 1 is upgraded when the upgrade helper opens it. The old table is written by hand with
 * raw SQL, then read back through the generated session.
 */
package com.smart.scan.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import util.ScanKeys;

/**
 * The scan key of a record and the upgrade of a version-1 database.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanRecordRulesTest {
    @Test
    public void scanKeyFromTypeAndModel() {
        // A model that already starts with the type is used as it is. An empty model gives the
        // type alone, and a null type gives the model alone.
        assertEquals("COUNT_BY_YOLO4", ScanKeys.scanKey("COUNT", "BY_YOLO4"));
        assertEquals("RECOG_FRUIT", ScanKeys.scanKey("RECOG", "RECOG_FRUIT"));
        assertEquals("WORD", ScanKeys.scanKey("WORD", ""));
        assertEquals("TRANS", ScanKeys.scanKey(null, "TRANS"));
    }

    @Test
    public void versionOneDatabaseUpgradesWithNamesFilledFromType() {
        Application app = RuntimeEnvironment.getApplication();
        String name = "scan-upgrade.db";
        // The old schema is created at the same database path the helper opens later, so the
        // upgrade runs on real version-1 rows.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null);
        old.execSQL("CREATE TABLE SCAN_RESULT_BEAN (_id INTEGER PRIMARY KEY AUTOINCREMENT, CREATE_TIME INTEGER NOT NULL,"
                + " UPDATE_TIME INTEGER NOT NULL, SIZE INTEGER NOT NULL, FILE_PATH TEXT, FILE_NAME TEXT, CONTENT TEXT,"
                + " REMARK TEXT, RESULT TEXT, IMAGE_URL TEXT, TYPE INTEGER NOT NULL, CATEGORY TEXT, TAG TEXT)");
        old.execSQL("INSERT INTO SCAN_RESULT_BEAN (CREATE_TIME, UPDATE_TIME, SIZE, FILE_PATH, FILE_NAME, TYPE)"
                + " VALUES (1, 1, 0, '/x.jpg', 'RECOG_FRUIT', 1)");
        // Version 1 is lower than the schema the helper expects, so opening the database with the
        // helper runs its upgrade step.
        old.setVersion(1);
        old.close();

        ScanDataSession session = new ScanDataDaoMaster(new DaoUpgradeHelper(app, name).getWritableDb()).newSession();
        List<ScanResultBean> beans = session.getScanResultBeanDao().loadAll();
        assertEquals(1, beans.size());
        // The old row held only a file name and a type. After the upgrade, both the OCR result and
        // the extra field hold the same display name, which is filled in from the type.
        assertEquals("拍照识物", beans.get(0).getOcrResult());
        assertEquals("拍照识物", beans.get(0).getExtra());
        // The wrong note table exists after the upgrade and starts empty.
        assertEquals(0, session.getWrongNoteBeanDao().count());
    }
}
