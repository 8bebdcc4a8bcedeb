/*
 * Keeps layout coordinates for the run menu in static fields and saves them as one JSON object to
 * the app file "Init.txt", the file RunMenuInit.ReadInit parses with the same keys. The setters
 * only swap array references. Only setArrayY triggers the write, so the rhythm setters and
 * setArrayX must be called before it or older values are saved. Each array is written element by
 * element, and any failure is only printed.
 */
package com.calravik.homefit;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WorldReadableFiles")
public class RunMenuCalculate {
	/**
	 * The default sizes (20, 20, 16, 16, and 2 below) are the counts RunMenuInit copies back. A
	 * longer array passed in is saved whole but read back only up to those counts.
	 */
	private static float[] ArrayX1 = new float[20];
	private static float[] ArrayX2 = new float[20];
	private static float[] ArrayY1 = new float[16];
	private static float[] ArrayY2 = new float[16];
	
	private static float txtRhythmY;
	private static float[] RhythmImageX = new float[2];
	private static float[] RhythmImageY = new float[2];
	
	public static void setRhythmImageX(float[] rhythmImageX) {
		RhythmImageX = rhythmImageX;
	}
	public static void setRhythmImageY(float[] rhythmImageY) {
		RhythmImageY = rhythmImageY;
	}
	public static void settxtRhythmY(float txtRhythmY_) {
		txtRhythmY = txtRhythmY_;
	}
	public static void setArrayX(float[] arrayX1, float[] arrayX2) {
		RunMenuCalculate.ArrayX1 = arrayX1;
		RunMenuCalculate.ArrayX2 = arrayX2;
	}
	public static void setArrayY(float[] arrayY1, float[] arrayY2) {
		RunMenuCalculate.ArrayY1 = arrayY1;
		RunMenuCalculate.ArrayY2 = arrayY2;
		WriteInit();
	}
	
	private static void WriteInit(){
		FileOutputStream fOut;
		try {
			// MODE_PRIVATE is used when WriteReadText.IS_VERSION_7 is set. Otherwise the file is
			// created world-readable. Either mode replaces the whole file.
			if(WriteReadText.IS_VERSION_7){
				fOut = COMMON.getContext().openFileOutput("Init.txt", Context.MODE_PRIVATE);
			}else{
				fOut = COMMON.getContext().openFileOutput("Init.txt", Context.MODE_WORLD_READABLE);
			}
			JSONObject ob = new JSONObject();
			JSONArray ja = new JSONArray();
			
			JSONArray ja_RhythmImageX = new JSONArray();
			for(float RhythmImageX : RhythmImageX){
				ja_RhythmImageX.put(RhythmImageX);
			}
			ob.put("RhythmImageX", ja_RhythmImageX);
			JSONArray ja_RhythmImageY = new JSONArray();
			for(float RhythmImageY : RhythmImageY){
				ja_RhythmImageY.put(RhythmImageY);
			}
			ob.put("RhythmImageY", ja_RhythmImageY);
			// Stored as a JSON number. RunMenuInit reads it back with getString and parses it,
			// which org.json allows.
			ob.put("txtRhythmY", txtRhythmY);
			
			JSONArray ja_ArrayY2 = new JSONArray();
			for(float ArrayY2 : ArrayY2){
				ja_ArrayY2.put(ArrayY2);
			}
			ob.put("ArrayY2", ja_ArrayY2);
			JSONArray ja_ArrayY1 = new JSONArray();
			for(float ArrayY1 : ArrayY1){
				ja_ArrayY1.put(ArrayY1);
			}
			ob.put("ArrayY1", ja_ArrayY1);
			JSONArray ja_ArrayX1 = new JSONArray();
			for(float ArrayX1 : ArrayX1){
				ja_ArrayX1.put(ArrayX1);
			}
			ob.put("ArrayX1", ja_ArrayX1);
			JSONArray ja_ArrayX2 = new JSONArray();
			for(float ArrayX2 : ArrayX2){
				ja_ArrayX2.put(ArrayX2);
			}
			ob.put("ArrayX2", ja_ArrayX2);
			
		    // Failures below are only printed, so the caller cannot tell whether the file was
		    // written.
		    byte[] buffer = ob.toString().getBytes();
		    fOut.write(buffer);
		    fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
