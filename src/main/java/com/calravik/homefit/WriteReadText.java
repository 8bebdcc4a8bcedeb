/*
 * Saves app settings as small text files in the app's private file area and loads them back into
 * static fields of COMMON, and of COMMON_Rhythm for two rhythm values. Each Write method
 * serializes the current COMMON value, mostly as JSON, and overwrites its fixed file. The matching
 * Read method parses that file and pushes the values back through COMMON setters or fields. Every
 * method goes through the shared static context, so getMainActivityContext must run first, and
 * IS_VERSION_7 picks the file mode for every write.
 */
package com.calravik.homefit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WorldReadableFiles")
public class WriteReadText {
	/**
	 * When true, writes use MODE_PRIVATE; when false they use MODE_WORLD_READABLE, which Android
	 * 7.0 and later reject with a SecurityException. It defaults to false, so on such devices it
	 * has to be set before the first write.
	 */
	public static  boolean IS_VERSION_7 = false;
	/**
	 * Null until getMainActivityContext runs; every read and write here dereferences it.
	 */
	private static Context context;// MainActivity context
	/**
	 * Fixed order of the nine table keys: index i maps to COMMON.hill(i+1) in getArray and
	 * setArray, and ReadDefaultGraphicsMode looks keys up in this order.
	 */
	private static String []graphicsName = {"Hill1","Hill2","Hill3","Hill4","Hill5","Hill6","Hill7","Hill8","Hill9"};
	/**
	 * Call this before any other method in the class, since all file access uses the stored
	 * context.
	 */
	public static void getMainActivityContext() {// 取得COMMON內的context
		context = COMMON.getContext();
	}
	/**
	 * 紀錄使用者用了哪一種語系,目前是英文與中文
	 */
	public static void WriteLang()
	{
		try {
			final FileOutputStream fOut; 
			// The file holds only the raw bytes of the language string in the platform default
			// charset, with no JSON, for ReadLang to compare against.
			if(WriteReadText.IS_VERSION_7) fOut = context.openFileOutput("Lang.txt",  Context.MODE_PRIVATE);
			else fOut= context.openFileOutput("Lang.txt",  Context.MODE_WORLD_READABLE);
			final byte[] bytes =  COMMON.getLanguage().getBytes();
			fOut.write( bytes );
			fOut.close();// end saving 
		} catch ( FileNotFoundException e ){
			e.printStackTrace();
		} catch ( IOException e ){
			e.printStackTrace();
		}
	}
	/**
	 * @param l 當前系統的語系
	 * 讀取Lang.txt紀錄的語系,並將語系設定給COMMON
	 * 非"zh"的語系一律視為"en"
	 * 沒有Lang.txt時(以FileNotFoundException代表),只設定語系
	 * @return 與Lang.txt紀錄的語系相同時為true,否則為false
	 */
	public static boolean ReadLang(String l)
	{
		boolean Same = false;
		if(l.contentEquals("zh")){
			// do nothing , just display Chinese
		}else{
			// display En
			l="en";
		}//非中文的語系全部改成顯示英文
		final StringBuilder sb = new StringBuilder();
		try {
			final FileInputStream fin = context.openFileInput("Lang.txt");//先嘗試讀取,Lang.txt檔
			// The buffer is sized from available(), so for these small files the first read fills
			// it with the whole file and the next read ends the loop.
			final byte[] data = new byte[ fin.available() ];
			while ( fin.read( data ) > 0 ){
				sb.append( new String( data ) );
			}
			fin.close();
			final String cs = sb.toString();
			Log.i("ReadLang",cs );
			// Example: a system language of "ja" becomes "en"; if Lang.txt holds "en" this returns
			// true, if it holds "zh" it returns false. In both branches COMMON gets the normalized
			// system language, not the stored one.
			if(l.contentEquals(cs) ==true) {//與檔案讀取出來的String,有一樣有True沒有就是False
				COMMON.setLanguage(l);
				Same = true;
			}
			else COMMON.setLanguage(l);
		} catch ( FileNotFoundException e ) //第一次開系統,沒有Lang.txt
		{
			COMMON.setLanguage(l);// 設定語系
		} catch ( IOException e )
		{
			e.printStackTrace();
		}
		return Same;//回報語系是否與紀錄相同
	}
	/**
	 * 紀錄版本號
	 */
	public static void WriteVersion()
	{
		try {

			final FileOutputStream fOut; 
			if(WriteReadText.IS_VERSION_7) fOut = context.openFileOutput("Version.txt",  Context.MODE_PRIVATE);
			else fOut= context.openFileOutput("Version.txt",  Context.MODE_WORLD_READABLE);
			// The stored version is the constant text "5", written as plain bytes without JSON.
			final String ob = "5";
			final byte[] bytes = ( ob ).getBytes();
			fOut.write( bytes );
			fOut.close();

		} catch ( FileNotFoundException e ){
			e.printStackTrace();
		} catch ( IOException e ){
			e.printStackTrace();
		}
	}
	/**
	 * 此函數作為比較版本好是否改變的,不作遊戲更動
	 * @return Version.txt紀錄的版本為"4"時為true
	 */
	public static boolean ReadVerson()
	{
		boolean Same = false;
		final StringBuilder sb = new StringBuilder();
		try {
			final FileInputStream fin = context.openFileInput("Version.txt");

			final byte[] data = new byte[ fin.available() ];

			final int length = data.length;
			// An empty Version.txt is treated as not matching.
			if ( length > 0 ) {
				while ( fin.read( data ) != -1 ){
					sb.append( new String( data ) );
				}
				final String cs = sb.toString();
				Log.i("TAG",cs );
				// The comparison is exact, so any extra character in the file, such as a trailing
				// newline, gives false.
				if(cs.contentEquals("4") == true) Same = true;
			}
			fin.close();

		} catch ( FileNotFoundException e )	{} catch ( IOException e ){
			e.printStackTrace();
		}
		// A missing Version.txt is caught silently and also yields false.
		return Same;
	}
	/**
	 * 紀錄預設的MapMode設定書Table資訊,
	 * 只在檔案不存在時寫入
	 */
	public static void WriteDefaultGraphicsMode(File file)
	{
		// Existence is tested on the passed File, but the write goes to the fixed name
		// DefaultGraphicsMode.txt, so the write-once rule holds only if the caller passes that
		// same file.
		if ( !file.exists() ) {
			try {
				final FileOutputStream fOut; 
				if(WriteReadText.IS_VERSION_7) fOut = context.openFileOutput("DefaultGraphicsMode.txt",  Context.MODE_PRIVATE);
				else fOut= context.openFileOutput("DefaultGraphicsMode.txt",  Context.MODE_WORLD_READABLE);
				// Output shape is {"Hill1":[20 ints],...,"Hill9":[20 ints]}, one key per
				// graphicsName entry.
				final JSONObject ob = new JSONObject();
				final JSONArray DArray = new JSONArray();
				for ( int i = 0; i < graphicsName.length; i++){
					final JSONArray object = new JSONArray();
					final int[]myArray = getArray(graphicsName[i]);
					// Exactly 20 entries are copied, so each COMMON.hillN array needs at least 20
					// elements; a shorter one throws an ArrayIndexOutOfBoundsException that none
					// of the catches handle.
					for ( int j = 0; j < 20; j++){
						object.put(myArray[j]);
					}
					ob.put(graphicsName[i], object);
				}
				Log.i("String",ob.toString());
				final byte[] bytes = ( ob ).toString().getBytes();
				fOut.write( bytes );
				fOut.close();

			} catch ( FileNotFoundException e ){
				e.printStackTrace();
			} catch ( IOException e ){
				e.printStackTrace();
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 讀取各MapMode的Table內具體資訊
	 */
	public static void ReadDefaultGraphicsMode()
	{
		final StringBuilder sb = new StringBuilder();
		try {
			final FileInputStream fin = context.openFileInput("DefaultGraphicsMode.txt");
			final byte[] data = new byte[fin.available()];
			while (fin.read(data) != -1) {
				sb.append(new String(data));
			}
			fin.close();
			final JSONObject object = new JSONObject(sb.toString());
			// The loop runs over the object's key count but fetches keys by graphicsName index, so
			// the file is expected to hold the nine names written by WriteDefaultGraphicsMode. A
			// missing key throws JSONException and leaves the remaining tables unchanged.
			for ( int i = 0; i < object.length(); i++) {
				// A fresh array for each table, so setArray replaces COMMON's reference instead of
				// filling the old array.
				final int[]myArray = new int[20];
				// getString returns the nested array as JSON text, which is then parsed again into
				// a JSONArray.
				final JSONArray DArray = new JSONArray(object.getString(graphicsName[i]));
				for(int j=0;j<20;j++){
					myArray[j] = DArray.getInt(j);
				}
				setArray(graphicsName[i],myArray);
			}
		} catch ( FileNotFoundException e ){
			e.printStackTrace();
		} catch ( IOException e ){
			e.printStackTrace();
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 透過MapMode名字取得對應的設定書Table資訊
	 * @param name MapMode 名字
	 * @return MapMode對應的設定書Table資訊
	 */
	private static int[] getArray(String name){
		// For a known name this returns COMMON's own array object, not a copy; an unknown name
		// gets a new int[20] holding default zeros.
		int[]num = new int[20];
		if(name.contentEquals(graphicsName[0])){
			num = COMMON.hill1;
		}else if(name.contentEquals(graphicsName[1])){
			num = COMMON.hill2;
		}else if(name.contentEquals(graphicsName[2])){
			num = COMMON.hill3;
		}else if(name.contentEquals(graphicsName[3])){
			num = COMMON.hill4;
		}else if(name.contentEquals(graphicsName[4])){
			num = COMMON.hill5;
		}else if(name.contentEquals(graphicsName[5])){
			num = COMMON.hill6;
		}else if(name.contentEquals(graphicsName[6])){
			num = COMMON.hill7;
		}else if(name.contentEquals(graphicsName[7])){
			num = COMMON.hill8;
		}else if(name.contentEquals(graphicsName[8])){
			num = COMMON.hill9;
		}
		return num;
	}
	/**
	 * 依MapMode名字,存取設定書Table資訊
	 * @param name MapMode 名字
	 * @param array MapMode對應的設定書Table資訊
	 */
	private static void setArray(String name , int[]array){
		// Stores the given reference in the matching COMMON field; an unknown name changes
		// nothing.
		if(name.contentEquals(graphicsName[0])){
			COMMON.hill1 = array;
		}else if(name.contentEquals(graphicsName[1])){
			COMMON.hill2 = array;
		}else if(name.contentEquals(graphicsName[2])){
			COMMON.hill3 = array;
		}else if(name.contentEquals(graphicsName[3])){
			COMMON.hill4 = array;
		}else if(name.contentEquals(graphicsName[4])){
			COMMON.hill5 = array;
		}else if(name.contentEquals(graphicsName[5])){
			COMMON.hill6 = array;
		}else if(name.contentEquals(graphicsName[6])){
			COMMON.hill7 = array;
		}else if(name.contentEquals(graphicsName[7])){
			COMMON.hill8 = array;
		}else if(name.contentEquals(graphicsName[8])){
			COMMON.hill9 = array;
		}
	}
	/**
	 * 紀錄使用者選用的重量單位
	 */
	public static void WriteWeightUnit()
	{
		try {
			final FileOutputStream fOut; 
			if(WriteReadText.IS_VERSION_7) fOut = context.openFileOutput("WeightUnit.txt",  Context.MODE_PRIVATE);
			else fOut= context.openFileOutput("WeightUnit.txt",  Context.MODE_WORLD_READABLE);
			final JSONObject object = new JSONObject();
			// Saved as {"UNIT": value}; ReadWeightUnit reads the same key back with getString.
			object.put("UNIT", COMMON.getWeightUnit());
			final byte[] bytes = ( object ).toString().getBytes();
			fOut.write( bytes );
			fOut.close();// end saving
		} catch ( FileNotFoundException e ){
			e.printStackTrace();
		} catch (final JSONException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 讀取使用者選用的重量單位
	 */
	public static void ReadWeightUnit(File file)
	{
		// As elsewhere, the existence check uses the passed File while the read opens
		// WeightUnit.txt by name.
		if(file.exists() == true){
			try {
				final StringBuilder sb = new StringBuilder();
				final FileInputStream fin = context.openFileInput("WeightUnit.txt");
				final byte[] data = new byte[fin.available()];
				while (fin.read(data) != -1) {
					sb.append(new String(data));
				}
				fin.close();
				final JSONObject Object2 = new JSONObject(sb.toString());
				// A missing "UNIT" key throws JSONException, which is caught, and the current unit
				// stays as it was.
				COMMON.setWeightUnit(Object2.getString("UNIT"));
			} catch ( FileNotFoundException e ){
				e.printStackTrace();
			} catch ( IOException e ){
				e.printStackTrace();
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 紀錄使用者UserMode選擇哪一種模式
	 */
	public static void WriteText()
	{
		// The first 20 entries of COMMON.UserMode are written as a bare JSON array such as
		// [1,1,...,1], so UserMode needs at least 20 elements.
		final int[]myArray = COMMON.UserMode;
		try {
			final FileOutputStream fOut; 
			if(WriteReadText.IS_VERSION_7) fOut = context.openFileOutput("UserMode.txt",  Context.MODE_PRIVATE);
			else fOut= context.openFileOutput("UserMode.txt",  Context.MODE_WORLD_READABLE);
			final JSONArray object = new JSONArray();
			for ( int j = 0; j < 20; j++){
				object.put(myArray[j]);
			}
			final byte[] bytes = ( object ).toString().getBytes();
			fOut.write( bytes );
			fOut.close();// end saving

		} catch ( FileNotFoundException e ){
			e.printStackTrace();
		} catch ( IOException e ) {
			e.printStackTrace();
		}
	}
	/**
	 * 讀取使用者UserMode選擇哪一種模式
	 */
	public static void ReadText(File file)
	{
		if(file.exists() == true){
			try {
				final StringBuilder sb = new StringBuilder();
				final FileInputStream fin = context.openFileInput("UserMode.txt");
				final byte[] data = new byte[fin.available()];
				while (fin.read(data) != -1) {
					sb.append(new String(data));
				}
				fin.close();
				final JSONArray DArray = new JSONArray(sb.toString());

				// Values are copied by index into the existing COMMON.UserMode. A file with more
				// entries than the array throws an uncaught ArrayIndexOutOfBoundsException, and
				// fewer entries leave the later slots unchanged.
				for(int i=0;i<DArray.length();i++){
					COMMON.UserMode[i] =DArray.getInt(i);
				}

			} catch ( FileNotFoundException e ){
				e.printStackTrace();
			} catch ( IOException e ){
				e.printStackTrace();
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}else{
			//若 UserMode.txt 遺失,之前存檔遺失
			//重設所有Mode狀態為1
			for(int i=0 ;i < 20 ;i++){
				COMMON.UserMode[i] = 1;
				WriteText();//重寫UserMode.txt
			}
		}
	}

	/**
	 * Saves four rhythm values by position as {"Rhythm":[text, percentage, bitmap index, location
	 * X]}; ReadRhythmText reads them back from indices 0 to 3, so the order must stay in step.
	 */
	public static void WriteRhythmText()
	{
		try {
			final FileOutputStream fOut; 
			if(WriteReadText.IS_VERSION_7) fOut = context.openFileOutput("Rhythm.txt",  Context.MODE_PRIVATE);
			else fOut= context.openFileOutput("Rhythm.txt",  Context.MODE_WORLD_READABLE);
			final JSONObject ob1 = new JSONObject();
			final JSONArray Darray = new JSONArray();
			final JSONArray object = new JSONArray();
			object.put(COMMON.getRhythm_Txt());
			object.put(COMMON.getRhythmPercentage());

			object.put(COMMON.getR_NowBitmap());
			// save Location X
			object.put(String.valueOf(COMMON.getR_LocationX()));
			ob1.put("Rhythm", object);
			final byte[] bytes = ( ob1 ).toString().getBytes();
			fOut.write( bytes );
			fOut.close();// end saving

		} catch ( FileNotFoundException e ) {
			e.printStackTrace();
		} catch (final JSONException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 讀取Rhythm資料
	 */
	public static void ReadRhythmText(File file)
	{
		if(file.exists() == true){
			try {
				final StringBuilder sb = new StringBuilder();
				final FileInputStream fin = context.openFileInput("Rhythm.txt");
				final byte[] data = new byte[fin.available()];
				while (fin.read(data) != -1) {
					sb.append(new String(data));
				}
				fin.close();
				final JSONObject Object2 = new JSONObject(sb.toString());
				final JSONArray object = Object2.getJSONArray("Rhythm");
				COMMON.setRhythm_Txt(object.getString(0));
				COMMON.setRhythmPercentage(object.getString(1));
				// The text and percentage just set on COMMON are also copied into COMMON_Rhythm,
				// so both holders agree after a load.
				COMMON_Rhythm.RhythmNorm1=COMMON.getRhythm_Txt() ;
				COMMON_Rhythm.RhythmNorm2 = COMMON.getRhythmPercentage();
				COMMON.setR_NowBitmap(object.getInt(2));
				// read Location X
				COMMON.setR_LocationX( Float.valueOf(object.getString(3))  );
			} catch ( FileNotFoundException e ) {
				e.printStackTrace();
			} catch ( IOException e ){
				e.printStackTrace();
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 紀錄使用者選用MapMode
	 */
	public static void WriteMapMode()
	{
		try {
			final FileOutputStream fOut; 
			if(WriteReadText.IS_VERSION_7) fOut = context.openFileOutput("MapMode.txt",  Context.MODE_PRIVATE);
			else fOut= context.openFileOutput("MapMode.txt",  Context.MODE_WORLD_READABLE);
			final JSONObject ob1 = new JSONObject();
			// The bitmap index is stored as a JSON number, for example {"MapMode":3}.
			ob1.put("MapMode", COMMON.getNowBitmap());
			final byte[] bytes = ( ob1 ).toString().getBytes();
			fOut.write( bytes );
			fOut.close();// end saving

		} catch ( FileNotFoundException e ){
			e.printStackTrace();
		} catch (final JSONException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 讀取使用者選用MapMode
	 */
	public static void ReadMapMode(File file)
	{
		if(file.exists() == true){
			final StringBuilder sb = new StringBuilder();
			try {
				final FileInputStream fin = context.openFileInput("MapMode.txt");
				final byte[] data = new byte[fin.available()];
				while (fin.read(data) != -1) {
					sb.append(new String(data));
				}
				fin.close();
				final JSONObject Object2 = new JSONObject(sb.toString());
				// getString turns the stored number into text, so 3 becomes "3", and
				// Integer.valueOf turns it back into 3.
				final String str = Object2.getString("MapMode");
				COMMON.setNowBitmap(Integer.valueOf(str));
			} catch ( FileNotFoundException e ){
				e.printStackTrace();
			} catch ( IOException e ){
				e.printStackTrace();
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 只記錄第一次的Size ,之後不會在改變 , 
假如Tablet方向反過來改變了與當前寬高不同,也沒作用。
	 * @param w 使用者該部Tablet最大螢幕寬
	 * @param h 使用者該部Tablet最大螢幕高
	 */
	public static void WritePixels(int w,int h,File file)
	{
		// If Pixels.txt exists, the stored size is loaded into COMMON and w and h are ignored.
		// Otherwise w and h are written to the file, but this call does not update COMMON.
		// Example: a first call with 1280 and 800 writes them; a later call with 800 and 1280
		// still sets width 1280 and height 800.
		if(file.exists() == true){
			final StringBuilder sb = new StringBuilder();
			try {
				final FileInputStream fin = context.openFileInput("Pixels.txt");
				final byte[] data = new byte[fin.available()];
				while (fin.read(data) != -1) {
					sb.append(new String(data));
				}
				fin.close();
				final JSONObject Object2 = new JSONObject(sb.toString());
				final int width = Object2.getInt("width");
				final int height = Object2.getInt("height");
				COMMON.setWidth(width);
				COMMON.setHight(height);
			} catch ( FileNotFoundException e ) {
				e.printStackTrace();
			} catch ( IOException e ) {
				e.printStackTrace();
			} catch (final JSONException e) {
				e.printStackTrace();
			}

		}else{
			try {
				FileOutputStream fOut; 
				if(IS_VERSION_7) fOut = context.openFileOutput("Pixels.txt",  Context.MODE_PRIVATE);
				else fOut= context.openFileOutput("Pixels.txt",  Context.MODE_WORLD_READABLE);
				final JSONObject ob1 = new JSONObject();
				ob1.put("width", w);
				ob1.put("height", h);
				final byte[] bytes = ( ob1 ).toString().getBytes();
				fOut.write( bytes );
				fOut.close();// end saving
			} catch ( FileNotFoundException e ){
				e.printStackTrace();
			} catch (final JSONException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}
}
