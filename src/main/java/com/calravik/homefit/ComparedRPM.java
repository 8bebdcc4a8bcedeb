/*
 * Estimates power from cadence and resistance level using fixed lookup tables. setRPM sorts the
 * rpm into a 10-rpm band with getBetween, picks the table row for that band, indexes it by level
 * minus one, and logs both the band and the result.
 */
package com.calravik.homefit;

import android.util.Log;

public class ComparedRPM {

	/**
	 * Each row has 16 entries, one per level 1 to 16. Rows are chosen by rpm band, and band 0
	 * always yields 0.
	 */
	private final static int[] WATT0= {0, 0, 0, 0, 0, 0, 0, 0, 0, 0 ,0 ,0 ,0 ,0 ,0 ,0};

	private final static int[] WATT1= {0, 0, 0, 1, 1, 3, 7, 10, 13, 16, 24, 29, 36, 43, 50, 55};
	
	private final static int[] WATT2= {10, 10, 10, 11, 11, 15, 17, 22, 23, 24, 35, 40, 47, 54, 61, 66};

	private final static int[] WATT3= {21, 21, 21, 22, 22, 26, 28, 33, 34, 38, 46, 51, 58, 65, 72, 77};

	private final static int[] WATT4= {32, 32, 34, 37, 40, 45, 50, 57, 64, 73, 84, 96, 110, 124, 139, 151};

	private final static int[] WATT5= {43, 44, 47, 52, 58, 64, 72, 81, 94, 108, 122, 141, 162, 183, 206, 225};

	private final static int[] WATT6= {54, 56, 62, 67, 74, 83, 94, 107, 122, 139, 161, 187, 215, 243, 275, 299};
	
	private final static int[] WATT7= {75, 76, 83, 90, 100, 112, 124, 141, 160, 183, 210, 240, 277, 313, 349, 375};

	private final static int[] WATT8= {89, 90, 99, 108, 119, 133, 150, 170, 195, 223, 256, 293, 336, 382, 422, 451};

	private final static int[] WATT9= {105, 106, 115, 127, 140, 155, 175, 197, 225, 257, 298, 339, 389, 439, 490, 519};

	private final static int[] WATT10= {117, 118, 129, 142, 157, 176, 197, 224, 258, 293, 337, 384, 443, 495, 551, 587};

	private final static int[] WATT11= {138, 140, 149, 164, 181, 200, 225, 254, 290, 330, 380, 432, 491, 550, 611, 647};

	private final static int[] WATT12= {150, 153, 168, 182, 200, 224, 253, 285, 323, 365, 420, 477, 539, 605, 663, 691};

	/**
	 * dan must be 1 to 16, or the array index is out of range. For example, RPM 45 with dan 3
	 * gives band 4 and WATT4[2], which is 34.
	 */
	public static int setRPM(int RPM,int dan) {

		int WATT=0;
		int between=getBetween(RPM);
		Log.v("RPM", String.valueOf(between));
		switch(between){
			case 0:WATT=WATT0[dan-1];break;
			case 1:WATT=WATT1[dan-1];break;
			case 2:WATT=WATT2[dan-1];break;
			case 3:WATT=WATT3[dan-1];break;
			case 4:WATT=WATT4[dan-1];break;
			case 5:WATT=WATT5[dan-1];break;
			case 6:WATT=WATT6[dan-1];break;
			case 7:WATT=WATT7[dan-1];break;
			case 8:WATT=WATT8[dan-1];break;
			case 9:WATT=WATT9[dan-1];break;
			case 10:WATT=WATT10[dan-1];break;
			case 11:WATT=WATT11[dan-1];break;
			case 12:WATT=WATT12[dan-1];break;
		}
		Log.i("WATT", String.valueOf(WATT));
		return WATT;
	}

	/**
	 * Any value under 10, including negatives, is band 0. Every value of 120 or more is band 12,
	 * so power stops rising above that cadence. For example, 99 gives 9 and 100 gives 10.
	 */
	private static int getBetween(int num){
		int re=0;
		if(num < 10){
			re=0;
		}else if(num >= 10 && num< 20){
			re=1;
		}else if(num >= 20 && num< 30){
			re=2;
		}else if(num >= 30 && num< 40){
			re=3;
		}else if(num >= 40 && num< 50){
			re=4;
		}else if(num >= 50 && num< 60){
			re=5;
		}else if(num >= 60 && num< 70){
			re=6;
		}else if(num >= 70 && num< 80){
			re=7;
		}else if(num >= 80 && num< 90){
			re=8;
		}else if(num >= 90 && num< 100){
			re=9;
		}else if(num >= 100 && num< 110){
			re=10;
		}else if(num >= 110 && num< 120){
			re=11;
		}else if(num >= 120 ){
			re=12;
		}
		return re;
	}
	
}
