/*
 * Loads the coordinates that RunMenuCalculate saved in "Init.txt" into static arrays and hands
 * them out through getters. ReadInit reads the file into one string, parses it as a JSON object
 * and copies each named array into the matching field, one float per element. The getters return
 * the shared arrays themselves, so a caller that edits an element changes it for every caller.
 * ReadInit returns true even when the file is missing or unreadable. Fields it did not reach keep
 * their earlier values, zero at start.
 */
package com.calravik.homefit;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunMenuInit {
	
	private static float[] ArrayX1 = new float[20];
	private static float[] ArrayX2 = new float[20];
	private static float[] ArrayY1 = new float[16];
	private static float[] ArrayY2 = new float[16];

	private static float txtRhythmY;
	private static float[] RhythmImageX = new float[2];
	private static float[] RhythmImageY = new float[2];
	
	public static boolean ReadInit(){
		String txtAll = "";
		String str = "";
		
		try {
			FileInputStream fIn = COMMON.getContext().openFileInput("Init.txt");
		    // Sizes the buffer from available(), so the whole small file is expected to arrive in
		    // the first read. An empty file gives an empty text.
		    byte[] buffer = new byte[fIn.available()];
		    while ((fIn.read(buffer)) > 0) {
		      str = new String(buffer);
		      txtAll += str;
		    }
		    fIn.close();
		    
		    JSONArray ja = new JSONArray();
		    // An empty text throws JSONException here. It is caught below, so all fields stay
		    // unchanged.
		    JSONObject jb = new JSONObject(txtAll);
		    int len = jb.length();
		    
		    // The loop runs once per key in the object, seven when RunMenuCalculate wrote it. Each
		    // pass copies the same keys, so the result equals a single pass.
		    for (int i = 0; i < len; i++) {
		    	ja = jb.getJSONArray("RhythmImageX");
		    	for(int j = 0; j < RhythmImageX.length; j++){
		    		// Copies only as many values as the field holds. If the saved array is
		    		// shorter, for example 16 values for the 20 X slots, getString throws
		    		// JSONException and the load stops. Fields filled before that point keep their
		    		// new values.
		    		RhythmImageX[j] = Float.parseFloat(ja.getString(j));
		    	}
		    	ja = jb.getJSONArray("RhythmImageY");
		    	for(int j = 0; j < RhythmImageY.length; j++){
		    		RhythmImageY[j] = Float.parseFloat(ja.getString(j));
		    	}
		    	// getString turns the stored number into text, and parseFloat reads it back as a
		    	// float.
		    	txtRhythmY = Float.parseFloat(jb.getString("txtRhythmY"));

		    	ja = jb.getJSONArray("ArrayY2");
		    	for(int j = 0; j < ArrayY2.length; j++){
		    		ArrayY2[j] = Float.parseFloat(ja.getString(j));
		    	}
		    	ja = jb.getJSONArray("ArrayY1");
		    	for(int j = 0; j < ArrayY1.length; j++){
		    		ArrayY1[j] = Float.parseFloat(ja.getString(j));
		    	}
		    	ja = jb.getJSONArray("ArrayX1");
		    	for(int j = 0; j < ArrayX1.length; j++){
		    		ArrayX1[j] = Float.parseFloat(ja.getString(j));
		    	}
		    	ja = jb.getJSONArray("ArrayX2");
		    	for(int j = 0; j < ArrayX2.length; j++){
		    		ArrayX2[j] = Float.parseFloat(ja.getString(j));
		    	}
		    }
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/* getArrayX1
	 * @return 圈圈的X軸
	 */
	public static float[] getArrayX1() {
		return ArrayX1;
	}
	/* getArrayX2
	 * @return 三角形的X軸
	 */
	public static float[] getArrayX2() {
		return ArrayX2;
	}
	/* getArrayY1
	 * @return 圈圈的Y軸
	 */
	public static float[] getArrayY1() {
		return ArrayY1;
	}
	/* getArrayY2
	 * @return 三角形的Y軸
	 */
	public static float[] getArrayY2() {
		return ArrayY2;
	}
	/* gettxtRhythmY
	 * @return 顯示Rhythm的Y軸
	 */
	public static float gettxtRhythmY() {
		return txtRhythmY;
	}
	/* getRhythmImageX
	 * @return Rhythm大圈圈的X軸
	 */
	public static float[] getRhythmImageX() {
		return RhythmImageX;
	}
	/* getRhythmImageY
	 * @return Rhythm大圈圈的Y軸
	 */
	public static float[] getRhythmImageY() {
		return RhythmImageY;
	}
}
