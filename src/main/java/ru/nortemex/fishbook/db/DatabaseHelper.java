/*
 * Opens the SQLite database fishbook.db at schema version 5 with a single table for
 * ClassifierItem, and hands out one ClassifierDao for it. An upgrade drops the table and creates
 * it afresh, so all stored rows are lost. The DAO is created on first request and dropped when the
 * helper closes, so the next request after close builds a new one.
 */
package ru.nortemex.fishbook.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import ru.nortemex.fishbook.models.ClassifierItem;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
  /**
   * Raising this number makes onUpgrade run on existing installs, which wipes the table.
   */
  final private static int DATABASE_VERSION = 5;
  final private static String DATABASE_NAME = "fishbook.db";
  private static final String TAG = DatabaseHelper.class.getSimpleName() ;

  private ClassifierDao classifierDao = null;

  public DatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    try {
      TableUtils.createTable(connectionSource, ClassifierItem.class);
    } catch (SQLException e) {
      Log.e(TAG, "error creating DB " + DATABASE_NAME);
      // The override cannot throw SQLException, so failures are rethrown unchecked.
      throw new RuntimeException(e);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    try {
      TableUtils.dropTable(connectionSource, ClassifierItem.class, true);
      onCreate(database, connectionSource);
    } catch (SQLException e) {
      Log.e(TAG, "error upgrading db " + DATABASE_NAME + "from ver " + oldVersion);
      throw new RuntimeException(e);
    }
  }

  public ClassifierDao getClassifierDao() throws SQLException {
    if (classifierDao == null) {
      classifierDao = new ClassifierDao(getConnectionSource(), ClassifierItem.class);
    }
    return classifierDao;
  }


  @Override
  public void close() {
    super.close();
    classifierDao = null;
  }
}
