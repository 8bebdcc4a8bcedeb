/*
 * Returns one of five rhythm drawables chosen by file name, and holds static rhythm display state
 * shared with other classes.
 */
package com.calravik.homefit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class COMMON_Rhythm {

    public static Bitmap bmp;
    public static boolean IS_NEW=false;
    public static String RhythmNorm1="76";
    public static String RhythmNorm2="  BPM/40%";
    public static Bitmap getRhythm_String(String str){

        // r1 is decoded up front as the default. Any string other than exactly "r2.png" to
        // "r5.png", including "r1.png", returns r1. Every call decodes a new Bitmap.
        Bitmap bmp1=BitmapFactory.decodeResource(COMMON.getContext().getResources(), R.drawable.r1);

        if(str.contentEquals("r2.png")){
            bmp1 = BitmapFactory.decodeResource(COMMON.getContext().getResources(), R.drawable.r2);;
        }else if(str.contentEquals("r3.png")){
            bmp1 = BitmapFactory.decodeResource(COMMON.getContext().getResources(), R.drawable.r3);;
        }else if(str.contentEquals("r4.png")){
            bmp1 = BitmapFactory.decodeResource(COMMON.getContext().getResources(), R.drawable.r4);;
        }else if(str.contentEquals("r5.png")){
            bmp1 = BitmapFactory.decodeResource(COMMON.getContext().getResources(), R.drawable.r5);;
        }

        return bmp1;
    }



}
