/*
 * Keeps one SQLite database file, copied from a bundled raw resource on first run, and offers
 * static helpers that read and write the user profile, the running totals and the per-workout
 * rows. OpenDB builds the instance kept in mHomeFit. Most static methods then go through
 * mHomeFit.Query or the shared static db handle, so OpenDB must succeed before any of them run.
 * Readers copy columns into COMMON, and writers build ContentValues from COMMON's current workout
 * state. The CheckDatabase methods read each table's column list, add missing columns with ALTER
 * TABLE, create absent tables and rewrite older RECORD rows (dates, speed text, FINISH flags) into
 * the current forms.
 */
package com.calravik.homefit;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
public class HomeFitDB 
{
	// Set only by DoConnectDB; Close releases it together with db.
	private DBConnect db_connect = null;
	// One connection shared by all instances and by every static method; DoConnectDB opens a new
	// one only when this is null or closed.
	private static SQLiteDatabase db = null;	
	
    private Context context = null;
    // Instance from the last successful OpenDB; static readers such as setTotalRexord and setID
    // call Query through it, so they cannot run while it is null.
    public static HomeFitDB mHomeFit = null;
    private String strExtPath, filename;
    // Record id used by the RECORD writers; setID loads the largest stored ID and setNewID
    // advances it by one.
    public static int ID;
    // Goal percentages for time, distance and calories, in that order, written as PTIME, PKM and
    // PKCAL; replaced by COMMON.getRate() or by the array UpdateSportSQL computes.
    private static int[] Rate = new int[3];
    // Per-goal switches taken from COMMON.HomeGoal; a zero entry writes N/V in place of the
    // matching percentage.
    private static int[] OnOff = new int[3];

    // Passed to the open helper as the schema version; its onCreate and onUpgrade are empty, so
    // schema changes happen in the CheckDatabase methods.
    private int VERSION = 3;
    // Set through setIs_MotionComplete; UpdateSportSQL recomputes elapsed time and percentages
    // only while this is false.
    private static boolean Is_MotionComplete = false;

    // Makes sure the database file exists, copying it if needed, and only then opens it; a failed
    // copy throws, so OpenDB returns false and mHomeFit keeps its earlier value.
    public HomeFitDB(Context context) throws Exception
    {
        // Stored before InitDB, which needs it to open the raw resource.
        this.context = context;

        if( !InitDB() )
        {
  	         Log.d("TAG", "Sorry,you don't have the database."); 
	         throw new Exception("Sorry,you don't have the database.");        	
        }

        DoConnectDB(context);
    }
    
    private void DoConnectDB( Context context )
    {    	
        // An open shared connection is kept as is, so a second OpenDB does not open the file
        // again.
        if( db != null && db.isOpen() )
        {
			  Log.d("TAG", "open fail");
		      return;
        }
    
    	Log.d("TAG", "filename: " + filename);
        // filename is the path built in InitDB, so this must run after InitDB.
        db_connect = new DBConnect(context, filename, null, VERSION);
        // The helper calls its empty onCreate or onUpgrade when the file's stored version differs
        // from VERSION, then records VERSION; no schema code runs there.
        db=db_connect.getWritableDatabase();
    }

    // Swallows the constructor's exception; callers get only true or false.
    public static boolean OpenDB( Context context )
    {
    	 boolean opened = false;

         try
         {
        	 mHomeFit = new HomeFitDB(context); 	 
        	 opened = true;
         }catch(Exception e)
         {
         }

         return opened;
    }
    
    // Copies the bundled file only when none exists at the path, so an existing file with user
    // data is not overwritten; returns true when the file was already present or the copy
    // succeeded.
    private Boolean InitDB()
    {  
        Boolean bRet = true;

        strExtPath = COMMON.getdatabase();
        // Plain concatenation, so the path from COMMON.getdatabase() must already end with a
        // separator.
        filename = strExtPath + "HOMEFIT.DB";

        File ds_dir = new File( strExtPath );
        
        if( !ds_dir.exists() ) 
        {
        	// Runs only when the folder is missing; if it is still absent afterwards, the
        	// FileOutputStream in the copy throws and InitDB returns false.
        	COMMON.setBulidFileDB();        	  
        }
        
        File ds_file = new File( filename );
    
        // Copy the bundled database on first run
        if( !ds_file.exists() )
        {
              bRet = RawDB_To_File(filename);
        }
                   
        return bRet;      
    }

    // Streams the raw resource in 5120-byte chunks. Any exception gives false and removes the
    // partial copy, so the next start copies again; the streams are closed on every path.
    private boolean RawDB_To_File(String filename)
    {
        boolean copied = false;

        try (InputStream tISStream = context.getResources().openRawResource(R.raw.homefit);
              FileOutputStream tOutStream = new FileOutputStream(filename))
        {
              byte[] tBuffer = new byte[5120];
              int tCount;
        
              // read returns -1 at end of stream, and the > 0 test ends the loop there.
              while( (tCount = tISStream.read(tBuffer)) > 0)
              {
            	  tOutStream.write(tBuffer, 0, tCount);
              }

              copied = true;

        }catch(Exception e)
        {
              copied = false;
              new File(filename).delete();
        }

        return copied;
    }

    // Runs raw SQL with no bound arguments and leaves the cursor on its first row; on an empty
    // result moveToFirst just returns false, so callers test getCount. The caller owns and closes
    // the cursor.
    public Cursor Query( String sql )
    {
          Cursor cursor = db.rawQuery(sql, null);
          cursor.moveToFirst();
          return cursor;
    }

    // Clearing both fields lets the next DoConnectDB build a fresh helper. Calling it again before
    // reopening would hit the nulls. An instance that reused the shared connection has no helper.
    public void Close()
    {
        db.close();
        if( db_connect != null )
            db_connect.close();
        db = null;
        db_connect = null;
    }
    
    // Case-insensitive linear search over the cursor's column names, returning the first match or
    // -1. The As* readers pass the result straight to the cursor, so an unknown column name
    // reaches the cursor as index -1.
    public static int FieldByName(  Cursor cursor, String FieldName )
    {
	    int FieldCount = cursor.getColumnCount(); 
	
	    for (int i = 0; i < FieldCount; i++) 
	    {
		    if (cursor.getColumnName(i).compareToIgnoreCase(FieldName) == 0) 
		    {
			     return i;
		    }
	    }
	    
	    return -1;	
    }

    public static String AsString( Cursor cursor, String FieldName ) 
    {
	    int idx = FieldByName(cursor, FieldName);
	    // SQL NULL becomes an empty string, so callers such as setDate and ChangeText can test for
	    // "" rather than null.
	    return ( cursor.isNull(idx) ? "" : cursor.getString(idx) );
    }

    public static int AsInt( Cursor cursor, String FieldName )
    {
	    return cursor.getInt(FieldByName(cursor, FieldName));
    }

    public static int AsInteger( Cursor cursor, String FieldName )
    {
	    return cursor.getInt(FieldByName(cursor, FieldName));
    }

    public static long AsLong( Cursor cursor, String FieldName )
    {
	    return cursor.getLong(FieldByName(cursor, FieldName));
    }

    public static float AsFloat( Cursor cursor, String FieldName )
    {
	    return cursor.getFloat(FieldByName(cursor, FieldName));
    }

    public static double AsDouble( Cursor cursor, String FieldName )
    {
	    return cursor.getDouble(FieldByName(cursor, FieldName));
    }

    public static boolean AsBoolean( Cursor cursor, String FieldName )
    {
	    // Only a stored 1 counts as true; a Boolean put through ContentValues is kept by SQLite as
	    // 1 or 0.
	    return (cursor.getInt(FieldByName(cursor, FieldName)) == 1);
    }

    // Tries four patterns in turn, dash and slash separators each with and without a time, and
    // returns the first attempt that does not throw. Only the exception of the last attempt
    // reaches the caller; a NULL column throws in every attempt and so ends up thrown.
    public static Date AsDate( Cursor cursor, String FieldName ) throws Exception
    {
	    Date date;
	   
	    try
	    {
		   date = AsDate(cursor, "yyyy-MM-dd HH:mm:ss", FieldName);
	    }catch (Exception e1)
	    {
		   try 
		   {
			   date = AsDate(cursor, "yyyy-MM-dd", FieldName);
		   } catch (Exception e2) 
		   {
			   try {
				   date = AsDate(cursor, "yyyy/MM/dd HH:mm:ss", FieldName);
			    } catch (Exception e3) {
				   date = AsDate(cursor, "yyyy/MM/dd", FieldName);
			    }
		   }
	    }

	    return date;
    }

    // Throws on NULL so the four-pattern overload above moves on; any other text goes to
    // COMMON.StrToDateTime with the given pattern.
    public static Date AsDate( Cursor cursor, String strDateTimeFormat, String FieldName ) throws Exception 
    {
	    String strData = cursor.getString(FieldByName(cursor, FieldName));
	    
	    if (strData == null)	    
		     throw new Exception("Datetime is null"); 
	    else  		
		     return COMMON.StrToDateTime(strDateTimeFormat, strData);
    }
    
    // Returns the shared connection, which is null before the first open and after Close.
    public static SQLiteDatabase getDB()
    {
           return db;
    }

    // Loads the totals row into COMMON.TotalTime, TotalKm and TotalKcal. KM and KCAL are stored as
    // text and parsed here, so a non-numeric value jumps to the catch after the earlier
    // assignments have already taken effect.
    public static void setTotalRexord()
    {     	
          String look = "select * from TOTAL_RECORD";
    	  
          try
          {
           	  Cursor cursor = mHomeFit.Query(look);
           	  	  
           	  // With several rows only the first is read; an empty table keeps the previous
           	  // totals.
           	  if( cursor.getCount() > 0 )
           	  {
           		  cursor.moveToFirst();
           		  COMMON.TotalTime = mHomeFit.AsInt(cursor, "TIME");
           		  COMMON.TotalKm = Float.parseFloat(mHomeFit.AsString(cursor, "KM"));
           		  COMMON.TotalKcal = Float.parseFloat(mHomeFit.AsString(cursor, "KCAL"));
           	  }
           	  
           	  cursor.close();
          }catch(Exception e)
          {
           	  Log.i("DB Read", e.getMessage().toString() );
          }
    }
    
    // Adds one workout to the totals held in COMMON, writes the sums to the ISORT = 1 row, then
    // reloads COMMON from the table. The sums start from COMMON's fields rather than from the
    // table, so setTotalRexord must have run first.
    public static void UpdateTOTAL_RECORD( int MovementSec , String MovementKm , String MovementKcal )
    {
    	  Log.i("SQL_Write", "MovementSec:" + String.valueOf(MovementSec) + " MovementKm:" + MovementKm + " MovementKcal:" + MovementKcal );
       	  
    	  // Seconds add directly, e.g. TotalTime 3600 plus MovementSec 900 stores 4500.
    	  int s = COMMON.TotalTime + MovementSec;
    	  
    	  double km, kcal ;
 	  
    	  // The unit test uses the weight unit: KG means the entered distance is already in km.
    	  if( COMMON.getWeightUnit().contentEquals("KG") )
    	  {
    		  km = COMMON.TotalKm + Float.parseFloat(MovementKm);  		  
    	  }else
    	  {
    		  // Distance was entered in miles; store kilometres
    		  km = (COMMON.TotalKm + (Float.parseFloat(MovementKm) / 0.62137));
    	  }
    	  

    	  // Calories need no unit conversion.
    	  kcal = (COMMON.TotalKcal + Float.parseFloat(MovementKcal));
       	  
    	  ContentValues values = new ContentValues(3);
    	  values.put("TIME", s);
    	  // Stored as the text of a double, e.g. 12.5 + 3 gives "15.5", which setTotalRexord
    	  // parses back with Float.parseFloat.
    	  values.put("KM", String.valueOf(km) );
    	  values.put("KCAL", String.valueOf(kcal));

    	  // Touches only the ISORT = 1 row; when no such row exists nothing is written and the
    	  // reload below returns the old totals.
    	  db.update("TOTAL_RECORD", values, "ISORT = 1", null);

    	  setTotalRexord();    	  
    }

    // Copies the first ZUSER row into COMMON's user fields, then refreshes ID from RECORD. There
    // is no catch here, so a failure propagates to the caller.
    public static void setUserInfo()
    {
    	  String look = "select * from ZUSER";

    	  Cursor cursor = mHomeFit.Query(look);

    	  if( cursor.getCount() > 0 )
    	  {
    	  	  cursor.moveToFirst();
    	  	  COMMON.setUserName( mHomeFit.AsString(cursor, "NAME") );
    	  	  COMMON.setUserBirday( mHomeFit.AsString(cursor, "BIRTH") );
    	  	  COMMON.setUserWeight( mHomeFit.AsString(cursor, "WETGHT") );
    	  	  COMMON.setUserSex( mHomeFit.AsString(cursor, "SEX") );
    	  }

    	  cursor.close();

    	  setID();
    }
    
    // Writes COMMON's user fields back to the ISORT = 1 row; WETGHT is filled from getWeight,
    // while setUserInfo loads it through setUserWeight.
    public static void UpdateZUSER()
    {
          ContentValues values = new ContentValues(5);

  	      values.put("NAME", COMMON.getUserName());
  	      values.put("BIRTH", COMMON.getUserBirday());
  	      values.put("WETGHT", String.valueOf(COMMON.getWeight()));
  	      values.put("SEX", COMMON.getUserSex());
    	   
  	      db.update("ZUSER", values, "ISORT = 1", null);
    }

    // Loads ID from MAX(ID) over RECORD. The cursor is left on its first row by Query, and column
    // 0 holds the aggregate.
    public static void setID()
    {
    	String look = "select Max (ID) from RECORD";
    	 
        Cursor cursor = mHomeFit.Query(look);
        
        int count = cursor.getCount();
        
        // An aggregate query returns one row even for an empty RECORD table, so the else branch is
        // reached only when the query yields no row at all.
        if( count > 0 )
        {
        	cursor.moveToFirst();
        	int id = cursor.getInt(0);
            ID = id;
        }else
        {
        	ID = 0;
        }
     	 
    }
    
    private static int getID()
    {
    	  return ID;
    }
    
    // Advances ID by one so the next insert follows the current largest ID; WriteSQL_ID runs setID
    // first.
    public static void setNewID()
    {
    	 ID++;     	       	 
    }

    // True when a RECORD row already exists for the current ID. False when mHomeFit has not been
    // opened.
    private static boolean setIsSameSportSQL()
    {
    	  boolean b = false;
    	  // ID is an int, so concatenating it into the SQL yields a plain number.
    	  String sql = "select * from RECORD where ID = " + ID;
    	  Cursor c;
    	    		  
    	  if( mHomeFit != null )
    	  {	  
    	      c = mHomeFit.Query(sql);
    	  
    	      if( c.getCount() > 0 )
    	      {
    		      b = true;
    	      }	  
    	      c.close();
    	  }
    	    		
    	  return b;    		
    }
    
    public static void setIs_MotionComplete( boolean b )
    {
    	  Is_MotionComplete = b;
    }

    // Makes sure a placeholder RECORD row exists for the workout being started. With no row for
    // the current ID, one is inserted with zero time, distance and calories and FINISH false. If
    // the row exists and is finished, ID moves to the largest stored ID plus one and a fresh
    // placeholder goes there, e.g. rows up to 4 with row 4 finished gives a new row 5. An
    // unfinished existing row is left alone.
    public static void WriteSQL_ID()
    {
    	    Calendar mCalendar = new GregorianCalendar();
	    	boolean sameSql = setIsSameSportSQL();
	    	
	    	if( !sameSql )
	    	{
	    		ContentValues cv = new ContentValues(9);
        
		        cv.put("ID", getID());
                cv.put("YEAR", String.valueOf(mCalendar.get(Calendar.YEAR)) );
                // Calendar.MONTH counts from 0, so January is stored as "1".
                cv.put("MONTH", String.valueOf(mCalendar.get(Calendar.MONTH) + 1 ) );
                cv.put("DAY", String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH)) );
		        cv.put("DATE", COMMON.getRecordStartTime());
		        cv.put("TIME", "00:00:00");
		        cv.put("KM", "0 km");
		        cv.put("KCAL", "0 kcal");
		        // false marks the workout as in progress; the full row written by WriteSportSQL or
		        // UpdateSportSQL sets it to true.
		        cv.put("FINISH", false);

        	    db.insert("RECORD", null, cv);
	    		
	    	}else
            {
	    		// Same lookup as setIsSameSportSQL, repeated to read FINISH.
	    		String sql = "select * from RECORD where ID = " + ID;
	    		
	    		Cursor c = mHomeFit.Query(sql);
	    		
	    		if( c.getCount() > 0 )
	    		{
	    			boolean FINISH = mHomeFit.AsBoolean(c, "FINISH");
	    			
	    			if( FINISH )
	    			{
	    				// Resets ID to the largest stored ID first, so the new row follows the
	    				// highest ID even when the current one was lower.
	    				setID();
	    				setNewID();
	    				
	    				ContentValues cv = new ContentValues(9);
	    	        
	    		        cv.put("ID", getID());
	                    cv.put("YEAR", String.valueOf(mCalendar.get(Calendar.YEAR)) );
	                    cv.put("MONTH", String.valueOf(mCalendar.get(Calendar.MONTH) + 1 ) );
	                    cv.put("DAY", String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH)) );
	    		        cv.put("DATE", COMMON.getRecordStartTime());
	    		        cv.put("TIME", "00:00:00");
	    		        cv.put("KM", "0 km");
	    		        cv.put("KCAL", "0 kcal");
	    		        cv.put("FINISH", false);

	    	        	db.insert("RECORD", null, cv);
	    			}
	    		}
	    		c.close();
	    		
            }
    }    

    // The workout's distance as RECORD keeps it, in km: it counts in miles when the unit is not
    // KG.
    private static String getRecordKm()
    {
    	  if( COMMON.getWeightUnit().contentEquals("KG") )
    	  {
    		  return COMMON.getMovementKm();
    	  }
    	  // US locale keeps '.' as the decimal separator, e.g. 3.107 miles / 0.62137 gives "5.00".
    	  return String.format(Locale.US, "%.2f", COMMON.getMovementKm_Float() / 0.62137);
    }

    // Saves the finished workout. If a row with the current ID exists, such as the placeholder
    // from WriteSQL_ID, it goes through UpdateSportSQL, which writes only when
    // COMMON.Is_Update_SportInfo() is true. Otherwise a complete row is inserted with FINISH true
    // and ID is reloaded from the table.
    public static void WriteSportSQL()
    {
    	    if( setIsSameSportSQL() )
    	    {
    		   UpdateSportSQL();
    	    }else
            {
    		    COMMON.setIs_First_Get_Time(true);
    		
                Calendar mCalendar = new GregorianCalendar();
	    		ContentValues cv = new ContentValues(14);
	    	        
	    		cv.put("ID", getID());
                cv.put("YEAR", String.valueOf(mCalendar.get(Calendar.YEAR)) );
                cv.put("MONTH", String.valueOf(mCalendar.get(Calendar.MONTH) + 1 ) );
                cv.put("DAY", String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH)) );
	    		cv.put("DATE", COMMON.getRecordStartTime());
	    		// TIME takes COMMON.getMovementSec() here, whereas the placeholder from
	    		// WriteSQL_ID holds "00:00:00".
	    		cv.put("TIME", COMMON.getMovementSec());
	    		// The " km" and " kcal" suffixes are part of the stored text.
	    		cv.put("KM", getRecordKm() + " km");
	    		cv.put("KCAL", COMMON.getMovementKcal() + " kcal");

	    		Rate = COMMON.getRate();
	    		
	    		// OnOff now refers to the same array as COMMON.HomeGoal, not a copy.
	    		OnOff = COMMON.HomeGoal;

	    		// A zero switch stores N/V instead of a percentage such as "80 %"; the same test
	    		// repeats for distance and calories.
	    		if( OnOff[0] == 0 )
	    		{
	    			cv.put("PTIME", "N/V");
	    		}else
	    		{
	    		    cv.put("PTIME", String.valueOf(Rate[0]) + " %" );
	    		}

	    		if( OnOff[1] == 0 )
	    		{
	    			cv.put("PKM", "N/V");
	    		}else
	    		{
	    		    cv.put("PKM", String.valueOf(Rate[1]) + " %");
	    		}

	    		if( OnOff[2] == 0 )
	    		{
	    			cv.put("PKCAL", "N/V");
	    		}else
	    		{
	    		    cv.put("PKCAL", String.valueOf(Rate[2]) + " %");
	    		}
	    		
	    		cv.put("AVG_HEART", COMMON.getAvgHeart());
	    		cv.put("MAX_HEART", COMMON.getMaxHeart());


	    		// Formatted with a decimal point on every device, as ChangeText and the readers
	    		// expect. The insert path stores no unit suffix.
	    		String avg = String.format(Locale.US, "%.2f", COMMON.getAvgRPM()  );
	    		cv.put("AVG_SPEED", avg );

                    avg = String.format(Locale.US, "%.2f", COMMON.getMaxRPM() );
                    cv.put("MAX_SPEED", avg );

                    cv.put("FINISH", true);

                    db.insert("RECORD", null, cv);
		        
		        // Reloads ID from MAX(ID), which equals the inserted ID unless a larger one is
		        // already stored.
		        setID();    		

            }
    }    

    // Rewrites the row with the current ID from COMMON's workout values and sets FINISH true, but
    // only when COMMON.Is_Update_SportInfo() is true. Any exception is logged, and since the
    // update is the last step the row then stays as it was.
    public static void UpdateSportSQL()
    {
    	  int[] rate = new int[3];
    	  // Read once; when false the method writes nothing.
    	  boolean updateInfo = COMMON.Is_Update_SportInfo();
    	  int[] OnOff;
    	  
    	  try
    	  {
    		  if( updateInfo )
    		  {
    			  Log.i("UpdateSportSQL", "UpdateSportSQL");
    			  
    			  ContentValues cv = new ContentValues(14);
    	        
    			  cv.put("ID", getID());
    			  cv.put("DATE", COMMON.getRecordStartTime());
    			  cv.put("TIME", COMMON.getMovementSec());
    			  cv.put("KM", getRecordKm() + " km"  );
    			  cv.put("KCAL", COMMON.getMovementKcal() + " kcal");
    			
    			  // During a workout the elapsed time is refreshed from the clock, and the row gets
    			  // this workout's percentages computed here.
    			  if( !Is_MotionComplete )
    			  {
	    		      // Elapsed time is now minus start, stored in COMMON before the percentages
	    		      // below read it.
	    		      COMMON.setMovementSec(COMMON.getNowTime() - COMMON.getStartTime() );
	    		
	        		  // Truncated toward zero, e.g. getMovementSecs() 600 and getSec() 60 give
	        		  // (int)(3000.0 / 60) = 50.
	        		  rate[0] = (int)(COMMON.getMovementSecs() * 5.0  / COMMON.getSec());
	        		  // Float division against the km target, e.g. 2.4 km of a 3 km target gives
	        		  // 80; a zero target gives infinity, or NaN for 0/0, which the int cast turns
	        		  // into Integer.MAX_VALUE or 0.
	        		  rate[1] = (int)(double)(COMMON.getMovementKm_Float() * 100 / COMMON.getTxtKm_Int());
	        		  rate[2] = (int)(double)(COMMON.getMovementKcal_Float() * 100 / COMMON.getTxtKcal_Int());
	        		  // The static Rate takes the freshly computed array.
	        		  Rate = rate;
	        		  
	        		  OnOff = COMMON.HomeGoal;
    			  }else
    			  {
    				  // After the workout ends the percentages come from COMMON instead of being
    				  // recomputed.
    				  Rate = COMMON.getRate();
    				  OnOff = COMMON.HomeGoal;
    			  }
    		
        		  if( OnOff[0] == 0 )
        		  {
        			  cv.put("PTIME", "N/V");
        		  }else
        		  {
        			  cv.put("PTIME", String.valueOf(Rate[0]) + " %" );
        		  }

        		  if( OnOff[1] == 0 )
        		  {
        			  cv.put("PKM", "N/V");
        		  }else
        		  {   
        		      cv.put("PKM", String.valueOf(Rate[1]) + " %");
        		  }

        		  if( OnOff[2] == 0 )
        		  {
        			  cv.put("PKCAL", "N/V");
        		  }else
        		  {
        	          cv.put("PKCAL", String.valueOf(Rate[2]) + " %");
        		  }

        		  cv.put("AVG_HEART", COMMON.getAvgHeart());
        		  cv.put("MAX_HEART", COMMON.getMaxHeart());

				  String avg = String.format(Locale.US, "%.2f", COMMON.getAvgRPM()  );
        		  // Plain numbers, as the insert path stores them.
        		  cv.put("AVG_SPEED", avg);

                  avg = String.format(Locale.US, "%.2f", COMMON.getMaxRPM() );
        		  cv.put("MAX_SPEED", avg);

        		  cv.put("FINISH", true);

        		  // Only the row whose ID equals the current ID changes; with no such row the
        		  // update touches nothing.
        		  db.update("RECORD", cv, "ID = " + ID, null);    		  
    		  }
    		  
    	  }catch(Exception e )
    	  {
    		  Log.i("UpdateSportSQL", e.getMessage().toString() );
    	  }    	
    }

    // Adds any of UserMode, ID and Sport missing from UserSetup. If the select throws, the table
    // is treated as absent and created with LEVEL and ID only, so a later call adds UserMode and
    // Sport.
    public static void CheckDatabase_UserSetup()
    { 
    	  String sql = "select * from UserSetup";
    	  Cursor res;
    	  int value;
      
          try
          {
        	  res = db.rawQuery(sql, null);
        	      	  
              // getColumnIndex gives -1 for an absent column, the signal the BuildColumn methods
              // act on; the column list comes from the statement, so an empty table works too.
              value = res.getColumnIndex("UserMode");
              BuildColumn_UserSetup("UserMode", value, "TEXT");
                 
              value = res.getColumnIndex("ID");
              BuildColumn_UserSetup("ID", value, "INT");

              value = res.getColumnIndex("Sport");
              BuildColumn_UserSetup("Sport", value, "INT");                 
              res.close();
          }catch(Exception e )
          {
          	  BuildTable_UserSetup();
          }    	
    }
    
    // Also runs PutValue_VERSION, which inserts the VERSION row when that table is empty.
    private static void BuildTable_UserSetup()
    {  
    	  String sql = "CREATE TABLE UserSetup(LEVEL INTEGER PRIMARY KEY AUTOINCREMENT, ID INTEGER)";
       	  db.execSQL(sql);    	  
    	  PutValue_VERSION();	    
    }
   
    // Alters the table only when the index is -1; an ALTER TABLE failure is logged and skipped.
    private static void BuildColumn_UserSetup( String name, int value, String type )
    {
    	 if( value == -1 )
         {
         	try 
    	     {
    		     String upgradeQuery = "ALTER TABLE UserSetup ADD COLUMN " + name + " " +  type;
    		     db.execSQL(upgradeQuery);
    	     }catch (Exception e)
             {
    	    	 Log.d("SQL Add Column Error", e.getMessage().toString());
             }	     	     	
         }
    }

    // Brings RECORD to the current layout in a fixed order: add missing columns, rewrite DATE
    // text, set FINISH on old rows when VERSION's ISORT is not 2, then cut text from the speed
    // columns. The later steps run even when the column check throws, since its catch only logs.
    public static void CheckDatabase_RECORD()
    {
    	  String sql = "select * from RECORD ORDER by ID";
          
    	  Cursor res;
    	  int value;
      
          try
          {
        	  res = db.rawQuery(sql, null);
        	      	  
              value = res.getColumnIndex("ID");
              BuildColumn_RECORD("ID", value, "INT");
              value = res.getColumnIndex("YEAR");
              BuildColumn_RECORD("YEAR", value, "VARCHAR");
              value = res.getColumnIndex("MONTH");
              BuildColumn_RECORD("MONTH", value, "VARCHAR");
              value = res.getColumnIndex("DAY");
              BuildColumn_RECORD("DAY", value, "VARCHAR");
                  
              value = res.getColumnIndex("DATE");
              BuildColumn_RECORD("DATE", value, "TEXT");

              value = res.getColumnIndex("TIME");
              BuildColumn_RECORD("TIME", value, "TEXT");
                
              value = res.getColumnIndex("KM");
              BuildColumn_RECORD("KM", value, "TEXT");
                 
              value = res.getColumnIndex("KCAL");
              BuildColumn_RECORD("KCAL", value, "TEXT");
                 
              value = res.getColumnIndex("AVG_SPEED");
              BuildColumn_RECORD("AVG_SPEED", value, "TEXT");
                 
              value = res.getColumnIndex("MAX_SPEED");
              BuildColumn_RECORD("MAX_SPEED", value, "TEXT");
                 
              value = res.getColumnIndex("AVG_HEART");
              BuildColumn_RECORD("AVG_HEART", value, "INT");
                 
              value = res.getColumnIndex("MAX_HEART");
              BuildColumn_RECORD("MAX_HEART", value, "INT");
                 
              value = res.getColumnIndex("PTIME");
              BuildColumn_RECORD("PTIME", value, "TEXT");
                 
              value = res.getColumnIndex("PKM");
              BuildColumn_RECORD("PKM", value, "TEXT");
                 
              value = res.getColumnIndex("PKCAL");
              BuildColumn_RECORD("PKCAL", value, "TEXT");
              
              value = res.getColumnIndex("FINISH");
              // Existing rows hold NULL in a newly added column until UpdateValue_VERSION below
              // sets FINISH for older databases.
              BuildColumn_RECORD("FINISH", value, "BOOLEAN");

	          res.close();
          }catch(Exception e )
          {
              Log.i("DB Read", e.getMessage().toString());
          }
          
          // Each following step reads RECORD afresh, so each sees the rows the one before it
          // changed.
          setDate();
          
          UpdateValue_VERSION();
                 
          setRemoveText_mph();
    }
    
    // Passes every row's AVG_SPEED and MAX_SPEED through ChangeText, which cuts off text after the
    // number.
    private static void setRemoveText_mph()
    {
 	      String sql = "select * from RECORD ORDER by ID";
	  
		  String avg, max;
	      Cursor res = mHomeFit.Query(sql);
	      
	      if( res.getCount() > 0 )
	      {
	    	      res.moveToFirst();
    	          while (!res.isAfterLast()) 
                  {
    	        	      int id = mHomeFit.AsInt(res, "ID");
    	        	      
      	        	      avg = mHomeFit.AsString(res, "AVG_SPEED");	  
      	        	      // Each column is handled on its own, and ChangeText writes only when it
      	        	      // has to cut.
      	        	      ChangeText( id, avg, "AVG_SPEED");
	   	                  
	 	                  max = mHomeFit.AsString(res, "MAX_SPEED");
	 	                  ChangeText(id, max, "MAX_SPEED"); 
    	        	  
    	        	  res.moveToNext();      	   	   
                  }    	                        
	      }	     
	      res.close();
    }

    // Cuts a stored value at its first non-numeric character (e.g. a unit suffix)
    private static boolean ChangeText( int id, String avg, String Key )
    {
    	 String piece;
    	 ContentValues values;
    	 
    	 try
    	 {
			 // A value that already parses as a float is left untouched.
			 Float.valueOf(avg);
		     return true;
    	 }catch(Exception e)
    	 {
    		// Scans for the first character that is neither a digit nor '.', e.g. "12.50 rpm"
    		// stops at the space (index 5) and stores "12.50". An empty string has nothing to scan
    		// and nothing is written; text made only of digits and points that still fails to
    		// parse, such as "1.2.3", is also left as is.
    		for( int i = 0 ; i < avg.length() ; i++ )
    		{
  	        	piece = avg.substring(i, i+1 );
  	        	
  	        	// Each character is tested alone, so '-' and a space both stop the scan; a value
  	        	// starting with a letter is cut to the empty string.
  	        	if( !isNumeric(piece) && !piece.contentEquals(".") )
  	        	{
	      	          values = new ContentValues(1);
	      	          values.put(Key, avg.subSequence(0, i).toString());
	      	          db.update("RECORD", values, "ID = " + id, null);
                      return true;
  	        	}     	   	
    		
    		}
    	 }

    	 return true;
    }
    
	// Any text Double.parseDouble accepts counts, including surrounding whitespace, "NaN" and
	// "Infinity"; the parsed value is discarded.
	public static boolean isNumeric(String str)
	{
		  boolean numeric = false;
		  
		  try
		  {
			  double d = Double.parseDouble(str);
			  numeric = true;    	
          }catch(NumberFormatException e)
          {}
    
          return numeric;
    }    
    
    // Rewrites localized dates into the yyyy-MM-dd form
    private static void setDate()
    {
    	  String sql = "select * from RECORD ORDER by ID";
    	  
    	  String date, txt ;
    	  
    	  Cursor res = mHomeFit.Query(sql);
    	  
    	  ContentValues values;     	  
        
    	  if( res.getCount() > 0 )
    	  {
    	      res.moveToFirst();
    	        
    	        while (!res.isAfterLast()) 
                {
    	        	  int id = mHomeFit.AsInt(res, "ID");
    	        	  date = mHomeFit.AsString(res, "DATE");  
      
	        	      
    	        	      // Empty or NULL dates, and those already in yyyy-MM-dd HH:mm:ss form,
    	        	      // are skipped.
    	        	      if( !date.contentEquals("") )
    	        	      {
	        	        	  if( !CanChange(date) )
		        	    	  {
		      	        	      // A 年 at index 4, right after a four-digit year, selects the CJK
		      	        	      // parser; every other unparsable date goes to the slash parser.
		      	        	      // The date must have at least five characters for this
		      	        	      // substring.
		      	        	      if( date.substring(4, 5).contentEquals("年") )
		      	        		  {    
			      	        		  txt = getDate_zh(date);
		      	        		  }else
		      	        		  {
			      	        		  txt = getDate_en(date);
		      	        		  }
		      	        		  
		      	        		  values = new ContentValues(1);
		      			          values.put("DATE", txt);
		      			          db.update("RECORD", values, "ID = " + id, null);
    	        	    	  }      	        	            	        	    	  
    	        	      }
    	        	      
     	        	
    	        	  res.moveToNext();
    	   	   
                }	        

    	        res.close();    	        
    	  }    	
    }
    
    // True when the text parses as yyyy-MM-dd HH:mm:ss. parse(String) reads from the start and
    // ignores trailing text, and the default lenient mode accepts out-of-range fields.
    private static boolean CanChange(String str)
    {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	    boolean date = false;

	    try
	    {
		      sdf.parse(str).toString();
		      date = true;

         }catch (ParseException e)
         {
	     }

        return date;
    }
    // Walks the text one character at a time, gathering digits in txt: 年 and 月 each flush txt
    // followed by '-', 日 appends txt and a space, and the first space appends the rest of the
    // string unchanged and returns. So Y年M月D日 hh:mm:ss becomes Y-M-D hh:mm:ss, with digits copied
    // as written and no zero padding; with no space, trailing text still in txt is dropped.
    private static String getDate_zh( String str)
    {
    	String txt = "", date = "";
    	String ch;
    	
    	for(int i = 0 ; i < str.length() ; i++ )
    	{
    		ch = str.substring(i, i + 1);
    		
    		if( ch.contentEquals("年") )
    		{    
    			// Plain assignment rather than +=, because the year starts the result.
    			date = txt + "-";
    			txt = "";
    		}else if(ch.contentEquals("月"))
    		{
    			date += txt + "-";
    			txt= "";   			
    		}else if( ch.contentEquals("日") )
    		{
    			date += txt + " ";   
    	    	
    		}else if( ch.contentEquals(" ")   )
    		{
    			date += str.substring(i + 1, str.length());
    	    	
    		    return date;
    		}else
    		{
    		    txt += ch;
    		}
    	}
    	
    	return date;
    }
    
    // Same walk for slash text: each '/' flushes txt followed by '-', any of the letters t, r, n
    // or s flushes txt followed by a space, and the first space appends the rest of the string and
    // returns. Field order is kept as written, and other characters gather in txt until a flush.
    private static String getDate_en(String str)
    {
    	String txt = "", date = "";
    	String ch;
    	
    	for(int i = 0 ; i < str.length() ; i++ )
    	{
    		ch = str.substring(i, i + 1);
    		
    		if( ch.contentEquals("/") )
    		{
    			date += txt + "-";  
    			txt = "";
    		}else if(ch.contentEquals("t") || ch.contentEquals("r") || ch.contentEquals("n") || ch.contentEquals("s") )
    		{
    			date += txt + " ";  
    			txt = "";
    		}else if( ch.contentEquals(" ")   )
    		{
    			date += str.substring(i + 1, str.length());
    	    	
    		    return date;
    		}else
    		{
    		    txt += ch;
    		}
    	}
    	
    	return date;
    }
        
    
    // Like the other BuildColumn methods it alters RECORD only when value is -1, so callers pass
    // getColumnIndex's result for that column.
    public static void BuildColumn_RECORD( String name, int value, String type )
    {
        if( value == -1 )
        {
            try 
    	    {
    		    String upgradeQuery = "ALTER TABLE RECORD ADD COLUMN " + name + " " +  type;
    		    db.execSQL(upgradeQuery);
    	    }catch (Exception e)
            {
    	    	 Log.d("SQL Add Column Error", e.getMessage().toString());
            }	     	     	
        }
    }

    // Adds missing profile columns to ZUSER. A missing table, or a missing column named in the
    // WHERE clause, makes rawQuery throw, and the catch only logs.
    public static void CheckDatabase_ZUSER()
    {
  	  String sql = "select * from ZUSER where ISORT = 1";
  	  Cursor res;
  	  int value;
    
        try
        {
      	    res = db.rawQuery(sql, null);

            value = res.getColumnIndex("NAME");
            BuildColumn_ZUSER("NAME", value, "VARCHAR(50)");       
       
            value = res.getColumnIndex("BIRTH");
            BuildColumn_ZUSER("BIRTH", value, "TEXT(15)"); 
                
            value = res.getColumnIndex("WETGHT");
            BuildColumn_ZUSER("WETGHT", value, "TEXT(50)");
                 
            value = res.getColumnIndex("SEX");
            BuildColumn_ZUSER("SEX", value, "NVARCHAR(50)");  
                   
            value = res.getColumnIndex("ISORT");
            BuildColumn_ZUSER("ISORT", value, "INT"); 

	        res.close();
        }catch(Exception e )
        {
            Log.i("DB Read", e.getMessage().toString());
        }    	
    }

    
    public static void BuildColumn_ZUSER( String name, int value, String type )
    {
        if( value == -1 )
        {
            try 
    	    {
    		    String upgradeQuery = "ALTER TABLE ZUSER ADD COLUMN " + name + " " +  type;
    		    db.execSQL(upgradeQuery);
    	    }catch (Exception e)
            {
    	    	 Log.d("SQL Add Column Error", e.getMessage().toString());
            }	     	     	
        }
    }  

    // Adds missing totals columns. When the table itself is absent, ErrorCause creates it from the
    // SQLite message, which also seeds a zero row and deletes every RECORD row.
    public static void CheckDatebase_TOTAL_RECORD()
    {
    	  String sql = "select * from TOTAL_RECORD where ISORT = 1";
    	  Cursor res;
    	  int value;
    	      	      
          try
          {
        	  res = db.rawQuery(sql, null);

              value = res.getColumnIndex("TIME");
              BuildColumn_TOTAL_RECORD("TIME", value, "INT");        
           
              value = res.getColumnIndex("KM");
              BuildColumn_TOTAL_RECORD("KM", value, "TEXT");  
                    
              value = res.getColumnIndex("KCAL");
              BuildColumn_TOTAL_RECORD("KCAL", value, "TEXT");    
              
              value = res.getColumnIndex("ISORT");
              BuildColumn_TOTAL_RECORD("ISORT", value, "INT"); 

	          res.close();
          }catch(Exception e )
          {
        	  // The message is matched by prefix in ErrorCause, so the exact SQLite wording
        	  // decides whether a table is created.
        	  ErrorCause( e.getMessage().toString() );
          }    	
    }
    
    private static void BuildColumn_TOTAL_RECORD( String name, int value, String type )
    {
        if( value == -1 )
        {
            try 
    	    {
    		    String upgradeQuery = "ALTER TABLE TOTAL_RECORD ADD COLUMN " + name + " " +  type;
    		    db.execSQL(upgradeQuery);
    	    }catch (Exception e)
            {
    	    	 Log.d("SQL Add Column Error", e.getMessage().toString());
            }	     	     	
        }
    }  

    // Same check for VERSION; a missing table is created through ErrorCause, which then inserts
    // the LEVEL 1, ISORT 2 row.
    public static void CheckDatebase_VERSION()
    {
    	  String sql = "select * from VERSION where ISORT = 1";
    	  Cursor res;
    	  int value;
    	      	      
          try
          {
        	  res = db.rawQuery(sql, null);
        	  
              value = res.getColumnIndex("LEVEL");  
                  
              BuildColumn_VERSION("LEVEL", value, "INT");        
           
              value = res.getColumnIndex("ISORT");
              BuildColumn_VERSION("ISORT", value, "INT");  
              
	          res.close();
          }catch(Exception e )
          {
        	  ErrorCause( e.getMessage().toString() );
          }    	
    }

    private static void BuildColumn_VERSION( String name, int value, String type )
    {
        if( value == -1 )
        {
            try 
    	    {
    		    String upgradeQuery = "ALTER TABLE VERSION ADD COLUMN " + name + " " +  type;
    		    db.execSQL(upgradeQuery);
    	    }catch (Exception e)
            {
    	    	 Log.d("SQL Add Column Error", e.getMessage().toString());
            }	     	     	
        }
    }  

    // Creates a missing table based on the SQLite error text
    private static void ErrorCause( String message )
    {
        // Each prefix includes the space after the table name, so another table whose name merely
        // starts with VERSION does not match; any other message is ignored.
        if( message.startsWith("no such table: VERSION "))
        {
        	BuildTable_VERSION();
        }else if( message.startsWith("no such table: TOTAL_RECORD "))
        {
        	BuildTable_TOTAL_RECORD();
        }    	
    }
    
    private static void BuildTable_VERSION()
    {
    	  // LEVEL is an autoincrement key; the seed row sets it to 1 explicitly so the LEVEL = 1
    	  // lookup in UpdateValue_VERSION finds it.
    	  String sql = "CREATE TABLE VERSION(LEVEL INTEGER PRIMARY KEY AUTOINCREMENT, ISORT INTEGER)";
       	  db.execSQL(sql);    	  
    	  PutValue_VERSION();	    
    }
    
    // Inserts the single VERSION row only when the table is empty. Its ISORT of 2 makes
    // UpdateValue_VERSION skip the FINISH backfill for this database.
    private static void PutValue_VERSION()
    {
    	  String sql = "select * from VERSION";
    	  
      	  Cursor res = mHomeFit.Query(sql);
      	  ContentValues cv;
      	  
      	  if( res.getCount() <= 0 )
      	  {
      		  cv = new ContentValues(2);  
      	        
      	      cv.put("LEVEL", 1);
      		  cv.put("ISORT", 2);  
        
          	  db.insert("VERSION", null, cv);    
      	  }
     
       	  res.close();    	      	    
    }
    
    // Reads the LEVEL 1 row; when its ISORT is not 2, every RECORD row gets FINISH true, one
    // update per row. The VERSION row is not changed here, so each call repeats the backfill while
    // ISORT stays other than 2.
    public static void UpdateValue_VERSION()
    {
    	  String sql = "select * from VERSION where LEVEL = 1";
    	  
    	  Cursor res = mHomeFit.Query(sql);
    	  
    	  String sql1;
    	  
    	  if( res.getCount() > 0 )
    	  {
    		  // The cursor from Query already sits on the first row, so no moveToFirst is needed.
    		  int ISORT = AsInt( res, "ISORT");
    		  
    		  // Older databases: mark every existing record as finished
    		  if( ISORT != 2 )
    		  {   			  
        		  sql1 = "select * from RECORD ORDER by ID";
        	  
          	      Cursor res1 = mHomeFit.Query(sql1);

          	      // An empty RECORD table returns early after closing both cursors.
          	      if( res1.getCount() <= 0 )
          	      {      		  
          	          res1.close();
          	          res.close();
	       	          return;
          	      }   

                  res1.moveToFirst();

                  int id;
                  
                  while (!res1.isAfterLast()) 
                  {
               	  
      	                ContentValues cv = new ContentValues();

      	                id = mHomeFit.AsInt(res1, "ID");
      	                
      	                cv.put("FINISH", true);
    		  
      	                db.update("RECORD", cv, "ID = " + id, null); 
   		  
                    res1.moveToNext();   
      	                      	       	  
                  }    	      		
                  res1.close();
    		  }
    		    	    		  
    	  }
    	  
    	  res.close();    	      	    
    }
    
    // Creates the totals table with one zero row, then deletes all RECORD rows, so history and
    // totals both start empty.
    private static void BuildTable_TOTAL_RECORD()
    {    
    	  String sql = "CREATE TABLE TOTAL_RECORD(TIME INTEGER , KM TEXT , KCAL TEXT , ISORT INTEGER)";
       	  db.execSQL(sql);    	  
    	  PutValue_TOTAL_RECORD();
    	  DeleteRow_RECORD();
    }
    
    private static void PutValue_TOTAL_RECORD()
    {
    	  String sql = "select * from TOTAL_RECORD";
    	  
      	  Cursor res = mHomeFit.Query(sql);
      	  
      	  ContentValues cv;
   
      	  if( res.getCount() <= 0 )
      	  {
      		  cv = new ContentValues(4);  
      	        
      	        cv.put("TIME", 0);
      		    // KM and KCAL are text that setTotalRexord parses with Float.parseFloat, so they
      		    // must stay numeric strings.
      		    cv.put("KM", "0");  
      		    cv.put("KCAL", "0");
      		    // ISORT 1 is the row UpdateTOTAL_RECORD and CheckDatebase_TOTAL_RECORD select.
      		    cv.put("ISORT", 1);     
        
          	    db.insert("TOTAL_RECORD", null, cv);    
      	  }
     
       	  res.close();    	      	    
    }
    
    // A failure is only logged, leaving the rows in place.
    private static void DeleteRow_RECORD()
    {
    		try 
    	    {
    			String delete = "DELETE FROM RECORD";
    			db.execSQL(delete);	     	
    			    	
    	    }catch (Exception e)
            {
    	    	 Log.d("SQL Delete Row Error", e.getMessage().toString());
            }
    }

    // Open helper for the copied file; with empty onCreate and onUpgrade it opens the file as is,
    // and all schema work is left to the CheckDatabase methods.
    private class DBConnect extends SQLiteOpenHelper
    {
        public DBConnect( Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
        {
        	super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {         
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {         
        }         
    }
}
