/*
 * Migrates the greenDAO scan database one schema step at a time. onUpgrade runs every step whose
 * source version is at or above oldVersion, in ascending order: from version 1 it runs upgrade1To2
 * and then upgrade2To3, and from version 2 it runs only upgrade2To3. A version of 0 or below first
 * drops and recreates all tables and then falls through to both steps. Each step acts only on an
 * open database.
 */
package com.smart.scan.dao

import android.content.Context
import android.util.Log
import com.smart.scan.dao.ScanResultBeanDao
import com.smart.scan.dao.WrongNoteBeanDao
import util.ScanKeys
import org.greenrobot.greendao.database.Database

class DaoUpgradeHelper(context: Context, name: String) : ScanDataDaoMaster.SchemaOpenHelper(context, name) {

    /**
     * Adds the folder column to SCAN_RESULT_BEAN as varchar(50) with no default, so existing rows
     * hold NULL there.
     */
    private fun upgrade1To2 (database: Database) {
        Log.d("DaoUpgradeHelper", "upgrade1To2: ${database.isOpen}")
        if (database.isOpen) {
            val sql = String.format("ALTER TABLE %s ADD %s varchar(50)", "SCAN_RESULT_BEAN", ScanResultBeanDao.Properties.Folder.columnName)
            database.execSQL(sql)
        }
    }

    /**
     * Creates the wrong-note table (the true argument makes it conditional) and adds two TEXT
     * columns that default to ''. It then backfills both columns for each row from the value read
     * out of the file-name column.
     */
    private fun upgrade2To3 (database: Database) {
        Log.d("DaoUpgradeHelper", "upgrade2To3: ${database.isOpen}")
        if (database.isOpen) {
            WrongNoteBeanDao.createTable(database, true)
            val sql = String.format("ALTER TABLE %s ADD %s TEXT DEFAULT '' ", "SCAN_RESULT_BEAN", ScanResultBeanDao.Properties.OcrResult.columnName)
            database.execSQL(sql)
            val sql1 = String.format("ALTER TABLE %s ADD %s TEXT DEFAULT '' ", "SCAN_RESULT_BEAN", ScanResultBeanDao.Properties.Extra.columnName)
            database.execSQL(sql1)
            // Column names come from the generated Properties, so the query follows the DAO's
            // naming instead of hard-coded strings.
            val query = String.format("SELECT %s,%s,%s FROM %s", ScanResultBeanDao.Properties.Id.columnName, ScanResultBeanDao.Properties.FileName.columnName, ScanResultBeanDao.Properties.Content.columnName, "SCAN_RESULT_BEAN")
            // The query has no placeholders, so the argument array is empty.
            val cursor = database.rawQuery(query, arrayOf())
            // On an empty table moveToFirst is false and no UPDATE runs.
            if (cursor.moveToFirst()) {
                do {
                    var id: Long? = null
                    var type: String? = null
                    var groupType: String? = null
                    var columnIndex = cursor.getColumnIndex(ScanResultBeanDao.Properties.Id.columnName)
                    if (!cursor.isNull(columnIndex)) {
                        id = cursor.getLong(columnIndex)
                    }
                    columnIndex = cursor.getColumnIndex(ScanResultBeanDao.Properties.FileName.columnName)
                    if (!cursor.isNull(columnIndex)) {
                        type = cursor.getString(columnIndex)
                    }
                    columnIndex = cursor.getColumnIndex(ScanResultBeanDao.Properties.Content.columnName)
                    if (!cursor.isNull(columnIndex)) {
                        groupType = cursor.getString(columnIndex)
                    }
                    // Rows with a NULL id are skipped, since the UPDATE needs an id to match; a
                    // NULL type is still passed to the ScanKeys helpers.
                    if (id != null) {
                        // fill the new columns with values derived from the stored type
                        val sql2 = String.format(
                            "UPDATE %s SET %s='%s',%s='%s' WHERE %s=%s ", "SCAN_RESULT_BEAN",
                            ScanResultBeanDao.Properties.OcrResult.columnName, ScanKeys.getFuncName(type),
                            ScanResultBeanDao.Properties.Extra.columnName, ScanKeys.getGroupName(type),
                            ScanResultBeanDao.Properties.Id.columnName, id
                        )
                        // The helper results are spliced into the statement as single-quoted
                        // literals, and the id as a bare number; for example, id 7 ends the
                        // statement with "WHERE <id column>=7".
                        database.execSQL(sql2)
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
        }
    }

    /**
     * The parent upgrade runs first, before the null check below.
     */
    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {
        super.onUpgrade(db, oldVersion, newVersion)
        Log.i(
            "DaoUpgradeHelper", "Upgrading schema from version " + oldVersion + " to " + newVersion
                    + " by dropping all tables, thread is ${Thread.currentThread().name}"
        )
        // A null database is logged and left unmigrated.
        if (db == null) {
            Log.w("DaoUpgradeHelper", "onUpgrade: db is null")
            return
        }
        // Equal versions and downgrades fall through without any change.
        if (oldVersion < newVersion) {
            if (oldVersion <= 0) {
                ScanDataDaoMaster.dropAllTables(db, true)
                onCreate(db)
            }
            if (oldVersion <= 1) {
                upgrade1To2(db)
            }
            if (oldVersion <= 2) {
                upgrade2To3(db)
            }
        }
    }
}
