/*
 * Opens or creates one SQLite database by name in app-private mode and passes inserts, updates,
 * raw statements, version changes and whole-table queries to it. Each method catches any
 * exception, logs its stack trace through SeguiLog, and then returns -1 or null or does nothing,
 * so callers must check return values instead of catching. If opening fails, database stays null
 * and the guarded methods return their fallback at once.
 */
package talnelio.bitmap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import talnelio.ads.SeguiLog;

public final class DatabaseHelper {
	/**
	 * Null until the constructor's openOrCreateDatabase succeeds; it is public, so callers can
	 * also reach the handle directly.
	 */
	public SQLiteDatabase database = null;
	private Context context;
	private int mode;
	private String name;
	
	public DatabaseHelper(Context context, String name) { 
        try{ 
        	this.context = context;
        	this.name = name;
        	// The schema version goes through setVersion and checkVersion.
        	mode = Context.MODE_PRIVATE;
        	database = this.context.openOrCreateDatabase(name, mode, null);
        }catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxBD:AuxBD", Log.getStackTraceString(e));
		}
    }
	/**
	 * Only tests that a handle exists, returning 1 or -1; it does not ask SQLite whether the
	 * connection is still open.
	 */
	public final int isOpen(){
		try{
			if(database != null){
				return 1;
			}
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxBD:VerfBDOk", Log.getStackTraceString(e));
		}
		return -1;
	}
	public final long insert(String table, ContentValues values){
		try{
			if(database != null){ 
				// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
				return database.insert(table, null, values);
			}
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxBD:InsertBD", Log.getStackTraceString(e));
		}
		return -1;
	}
	public final long update(String table, ContentValues values, String whereClause){
		try{
			if(database != null){ 
				// No bind arguments are passed, so any values must be written into whereClause
				// itself; the result is the number of rows changed.
				return database.update(table, values, whereClause, null);
			}
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxBD:UpdateBD", Log.getStackTraceString(e));
		}
		return -1;
	}
	public final void setVersion(int newVersion){
		try{
			if(database != null){
				database.setVersion(newVersion);
			}
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxBD:CambVersionAct", Log.getStackTraceString(e));
		}
	}
	public final void execSql(String sql){
		try{
			if(database != null){
				database.execSQL(sql);
			}
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxBD:ComandBD", Log.getStackTraceString(e));
		} 
	}
	/**
	 * Returns 0 for a version never set (a fresh database), 1 when equal, 2 when the stored
	 * version is older than the one given, and -1 when it is newer or on failure; for example,
	 * stored 3 with version 5 gives 2. There is no null check, so a missing database ends in the
	 * catch and -1.
	 */
	public final int checkVersion(int version){
		try{  
			if(database.getVersion() == 0){
				return 0;
			}else if(database.getVersion() == version){
				return 1;
			}else if(database.getVersion() < version){
				return 2;
			}else if(database.getVersion() > version){
				return -1;
			}
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxBD:VerifVersion", Log.getStackTraceString(e));
		}
		return -1;
	}
	public final Cursor query(String query){
		Cursor result = null;
		try {
			if(database != null){
				// The string is given as the table argument with every other argument null, so
				// this selects all columns of all rows of that table.
				result = database.query(query, null, null, null, null, null, null);
			}
		} catch (Exception e) { 
			SeguiLog.logError("ErrorMyLib_AuxBD:QueryBD", Log.getStackTraceString(e));
		}
		return result;
	}
	
}
