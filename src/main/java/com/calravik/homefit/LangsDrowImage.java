/*
 * Static helpers that render a banner or chart into an ARGB_4444 bitmap and save it as a PNG in
 * COMMON.getImagePath(), replacing any file with the same name. Each method builds its own canvas
 * and stretches a drawable resource or a decoded image file to the bitmap size. Some also add a
 * white 30-pixel heading placed by getTextX, and each result is then compressed to a named .png.
 * The static byteWidth is shared state: the heading methods set it before calling getTextX, but
 * getTextX changes it to 15 for English, and that value can carry into later calls. Write failures
 * are printed and swallowed, so callers cannot tell whether the file was written.
 */
package com.calravik.homefit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class LangsDrowImage {
	/**
	 * Estimated pixels per UTF-8 byte, used by getTextX. Each heading method resets it first,
	 * because an earlier call may have left 15 behind.
	 */
	private static double byteWidth=10;
    private static String charsetName="UTF-8";
    
	/**
	 * Draws resource scaled to 710×367 with str as a heading at baseline y=33 and saves the result
	 * as users.png.
	 */
	public static void setDrowImage(String str,String users,int resource){
    	
	    byteWidth=9.733333333333333;

		int width=710;
		int hight=367;

	    // 根据源图片, 生成一个指定大小的缓冲图象(即画布)
	    Bitmap tempBitmap = Bitmap.createBitmap(width, hight, Bitmap.Config.ARGB_4444);
	    // 得到 tempBitmap 的 Canvas, 即画板, 接着可以在这块画板上绘图
	    Canvas temptCanvas = new Canvas(tempBitmap);
	    // 创建画笔
	    Paint paint = new Paint();
	    paint.setColor(Color.rgb(0, 172, 235));
	    paint.setStyle(Paint.Style.FILL);
	    paint.setAntiAlias(true);
      // 把图片画到画板上.
	    Bitmap bmp = BitmapFactory.decodeResource(COMMON.getContext().getResources(), resource);
      RectF dst = new RectF(0, 0, width, hight);
      temptCanvas.drawBitmap(bmp, null, dst, paint);
      //画文字
      paint.setColor(Color.rgb(255, 255, 255));
      paint.setTextSize(30);
      float x=getTextX(str);
      float y=33f;
      temptCanvas.drawText(str, x, y, paint);

      temptCanvas.drawBitmap(tempBitmap, 0, 0, null);
      temptCanvas.save(Canvas.ALL_SAVE_FLAG);
      temptCanvas.restore();
    	        try 
    	        { 
    	        	 // users is the file name stem, so repeated calls with the same value write to
    	        	 // the same file.
    	        	 File f = new File(COMMON.getImagePath(), users+".png"); 
    	        	 OutputStream outStream = new FileOutputStream(f);
    	        	 tempBitmap.compress(Bitmap.CompressFormat.PNG, 95, outStream);
    	        	 outStream.flush(); 
    	        	 outStream.close(); 
    	        } 
    	        catch (Exception e) 
    	        { 
    	        	e.printStackTrace(); 
    	        }     		
	}
	
	/**
	 * Builds the heart-rate banner from the current rhythm image file stretched to 710×500, with
	 * the HeartRateControl string as its heading. The result is always saved as R.png.
	 */
	public static void setRhythmDrowImage(){
		byteWidth=10;
		
		int width=710;
		int hight=500;

	    // 根据源图片, 生成一个指定大小的缓冲图象(即画布)
		Bitmap tempBitmap = Bitmap.createBitmap(width, hight, Bitmap.Config.ARGB_4444);
	    // 得到 tempBitmap 的 Canvas, 即画板, 接着可以在这块画板上绘图
		Canvas temptCanvas = new Canvas(tempBitmap);
	    // 创建画笔
		Paint paint = new Paint();
      // 把图片画到画板上.
		String path=COMMON.getImagePath();
	    // The stored file name is appended directly to the path string. The path therefore needs a
	    // trailing separator for this read and the later write to name the same folder. decodeFile
	    // returns null if the file is missing.
	    Bitmap bmp = BitmapFactory.decodeFile(path+COMMON.getRhythmMove());
	    RectF dst = new RectF(0, 0, width, hight);
	    temptCanvas.drawBitmap(bmp, null, dst, paint);
      //画文字
	    String str=COMMON.getContext().getResources().getString(R.string.HeartRateControl);
	    paint.setColor(Color.rgb(255, 255, 255));
      paint.setTextSize(30);
      float x=getTextX(str);
      float y=33f;
      temptCanvas.drawText(str, x, y, paint);

      temptCanvas.drawBitmap(tempBitmap, 0, 0, null);
      temptCanvas.save(Canvas.ALL_SAVE_FLAG);
      temptCanvas.restore();
    	        try 
    	        { 
    	        	 File f = new File(COMMON.getImagePath(), "R"+".png"); 
    	        	 OutputStream outStream = new FileOutputStream(f);
    	        	 tempBitmap.compress(Bitmap.CompressFormat.PNG, 95, outStream);
    	        	 outStream.flush(); 
    	        	 outStream.close(); 
    	        } 
    	        catch (Exception e) 
    	        { 
    	        	e.printStackTrace(); 
    	        }     		
	}	

	/**
	 * Saves a 710×365 record image as users.png, with no text drawn and byteWidth left unchanged.
	 * When path does not exist, the resource is drawn and its decoded bitmap is also stored in
	 * COMMON_Rhythm.bmp for other code to reuse.
	 */
	public static void setRhythm_Record(String str,String str2,String users,int resource,File path){
		int width,hight;
	    Bitmap tempBitmap;
		if(!path.exists()){
			width=710;
			hight=365;

		    // 根据源图片, 生成一个指定大小的缓冲图象(即画布)
		    tempBitmap = Bitmap.createBitmap(width, hight, Bitmap.Config.ARGB_4444);
		    // 得到 tempBitmap 的 Canvas, 即画板, 接着可以在这块画板上绘图
		    Canvas temptCanvas = new Canvas(tempBitmap);
		    // 创建画笔
		    Paint paint = new Paint();
		    paint.setColor(Color.rgb(0, 172, 235));
		    paint.setStyle(Paint.Style.FILL);
		    paint.setAntiAlias(true);
	      // 把图片画到画板上.
	      //画图
		 
		    Bitmap bmp = BitmapFactory.decodeResource(COMMON.getContext().getResources(), resource);
		    RectF dst = new RectF(0, 0, width, hight);
		    temptCanvas.drawBitmap(bmp, null, dst, paint);
		    
		    COMMON_Rhythm.bmp=bmp;
		      
	      temptCanvas.drawBitmap(tempBitmap, 0, 0, null);
	      temptCanvas.save(Canvas.ALL_SAVE_FLAG);
	      temptCanvas.restore();
		}
		else{
			
			width=710;
			hight=365;
			
			tempBitmap = Bitmap.createBitmap(width, hight, Bitmap.Config.ARGB_4444);
			Paint paint = new Paint();
			// Reads the current rhythm image from COMMON's image folder, not from path, because
			// path only chooses the branch. COMMON_Rhythm.bmp is left as it was.
			Bitmap bmp = BitmapFactory.decodeFile(COMMON.getImagePath()+COMMON.getRhythmMove());
		    Canvas temptCanvas = new Canvas(tempBitmap);
		    RectF dst = new RectF(0, 0, width, hight);
		    temptCanvas.drawBitmap(bmp, null, dst, paint);
		      
	      temptCanvas.drawBitmap(tempBitmap, 0, 0, null);
	      temptCanvas.save(Canvas.ALL_SAVE_FLAG);
	      temptCanvas.restore();			
		}

    	        try 
    	        { 
    	        	 File f = new File(COMMON.getImagePath(), users+".png"); 
    	        	 OutputStream outStream = new FileOutputStream(f);
    	        	 tempBitmap.compress(Bitmap.CompressFormat.PNG, 95, outStream);
    	        	 outStream.flush(); 
    	        	 outStream.close(); 
    	        } 
    	        catch (Exception e) 
    	        { 
    	        	e.printStackTrace(); 
    	        }     		
	}	

	/**
	 * Draws only the resource, scaled to a size taken from the screen rather than a fixed 710
	 * wide, and saves the result as users.png.
	 */
	public static void setRhythm(String str,String str2,String users,int resource){
    	
	    byteWidth=(float) (9.733333333333333*COMMON.getWidthPixels()/315.31);

		int width=COMMON.getWidth()-10;
		// The height keeps the 710:367 ratio using integer division. For example, a width of 1070
		// gives 1070*367/710 = 553.
		int hight=width*367/710;

	    // 根据源图片, 生成一个指定大小的缓冲图象(即画布)
	    Bitmap tempBitmap = Bitmap.createBitmap(width, hight, Bitmap.Config.ARGB_4444);
	    // 得到 tempBitmap 的 Canvas, 即画板, 接着可以在这块画板上绘图
	    Canvas temptCanvas = new Canvas(tempBitmap);
	    // 创建画笔
	    Paint paint = new Paint();
	    paint.setColor(Color.rgb(0, 172, 235));
	    paint.setStyle(Paint.Style.FILL);
	    paint.setAntiAlias(true);
      // 把图片画到画板上.
      //画图
	    Bitmap bmp = BitmapFactory.decodeResource(COMMON.getContext().getResources(), resource);
	    RectF dst = new RectF(0, 0, width, hight);
	    temptCanvas.drawBitmap(bmp, null, dst, paint);
	      
      temptCanvas.drawBitmap(tempBitmap, 0, 0, null);
      temptCanvas.save(Canvas.ALL_SAVE_FLAG);
      temptCanvas.restore();
    	        try 
    	        { 
    	        	 File f = new File(COMMON.getImagePath(), users+".png"); 
    	        	 OutputStream outStream = new FileOutputStream(f);
    	        	 tempBitmap.compress(Bitmap.CompressFormat.PNG, 95, outStream);
    	        	 outStream.flush(); 
    	        	 outStream.close(); 
    	        } 
    	        catch (Exception e) 
    	        { 
    	        	e.printStackTrace(); 
    	        }     		
	}	

	/**
	 * Saves a 710×367 image as users.png. It shows the resource when path is missing, and
	 * otherwise a bar chart built from COMMON.UserMode on a blue rounded rectangle.
	 */
	public static void setDrowImageUser(String str,String users,int resource,File path){
    	
	    byteWidth=9.733333333333333;

		int width=710;
		int hight=367;

	    // 根据源图片, 生成一个指定大小的缓冲图象(即画布)
	    Bitmap tempBitmap = Bitmap.createBitmap(width, hight, Bitmap.Config.ARGB_4444);
	    // 得到 tempBitmap 的 Canvas, 即画板, 接着可以在这块画板上绘图
	    Canvas temptCanvas = new Canvas(tempBitmap);
	    // 创建画笔
	    Paint paint = new Paint();
	    paint.setColor(Color.rgb(0, 172, 235));
	    paint.setStyle(Paint.Style.FILL);
	    paint.setAntiAlias(true);
      // 把图片画到画板上.
      //画图
      
		if(!path.exists()){

		    Bitmap bmp = BitmapFactory.decodeResource(COMMON.getContext().getResources(), resource);
		    RectF dst = new RectF(0, 0, width, hight);
		    temptCanvas.drawBitmap(bmp, null, dst, paint);
		}
		else{
			// UserMode needs at least 20 entries. Entry i sets how many of column i's 16 cells,
			// counted from the bottom, get the darker colour, so 0 or less leaves the column light
			// and 16 or more fills it.
			int[] myHill=COMMON.UserMode;
		    paint.setColor(Color.rgb(0, 172, 235));
		    paint.setStyle(Paint.Style.FILL);
		    paint.setAntiAlias(true);
	        //画背景
	        RectF rect = new RectF(0, 0, 705, 367);
			temptCanvas.drawRoundRect(rect , 20, 15, paint); 
			float[] ArrayX=new float[20];
			float[] ArrayY1=new float[16];
			float[] ArrayY2=new float[16];
			float[] ArrayX1=new float[20];
			float[] ArrayX2=new float[20];
			float xx=44,y=687,x1=44,x2,y1,y2,y_l,yd,xd;

			y_l= 18;
			yd=1.5f;xd=1.5f;
			// Right edges follow ArrayX[i] = 44 + 30.175*(i+1), so column 0 ends at 74.175 and
			// column 19 ends at 647.5.
			for(int i=0;i<20;i++) ArrayX[i]=xx=(float) (xx+30.175);
			// Each column starts 1.5 after the previous right edge. Rows are 18 tall with 1.5 gaps
			// and climb from y=687, so row 0 spans 669–687 and row j's bottom sits at 687 − 19.5j.
			// The row values come out the same for every column.
			for(int i=0;i<20;i++){
				x2=ArrayX[i];
				y=687;
				for(int j=0;j<16;j++){
					y2=y-y_l;
					ArrayY1[j]=y2;
					ArrayY2[j]=y;
					y=y2-yd;
				}
				ArrayX1[i]=x1;
				ArrayX2[i]=x2;
				x1=x2+xd;
			}
			// Shifts everything 5 left and 333 up to fit the 367-high bitmap. Column 0 becomes x
			// 39–69.175, row 0 becomes y 336–354 at the bottom, and row 15 becomes y 43.5–61.5 at
			// the top.
			for(int i=0;i<20;i++){
				x1 =ArrayX1[i]-5;
				x2 =ArrayX2[i]-5;
				for(int j=0;j<16;j++){
					y1=ArrayY1[j]-333;
					y2=ArrayY2[j]-333;
					if(j<myHill[i]) paint.setColor(Color.rgb(16, 79, 106));
					else paint.setColor(Color.rgb(56, 150, 178));
					temptCanvas.drawRect(x1,y1,x2,y2,paint);
					System.out.println("y1: "+y1+" y2: "+y2+" x1: "+x1+" x2: "+x2);
				}
			}
		}
      temptCanvas.drawBitmap(tempBitmap, 0, 0, null);
      temptCanvas.save(Canvas.ALL_SAVE_FLAG);
      temptCanvas.restore();
    	        try 
    	        { 
    	        	 File f = new File(COMMON.getImagePath(), users+".png"); 
    	        	 OutputStream outStream = new FileOutputStream(f);
    	        	 tempBitmap.compress(Bitmap.CompressFormat.PNG, 95, outStream);
    	        	 outStream.flush(); 
    	        	 outStream.close(); 
    	        } 
    	        catch (Exception e) 
    	        { 
    	        	e.printStackTrace(); 
    	        }     		
	}
	
	
	// Centres the text horizontally around x=360 based on its UTF-8 byte length
	private static float getTextX(String str) {
		float x;
		int byteCount=0;
		// English switches byteWidth to 15 and leaves it set in the shared field. Other languages
		// keep whatever value the caller set.
		if(COMMON.getLanguage().contentEquals("en")) byteWidth=15.00;
	    try {
			byteCount=str.getBytes(charsetName).length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Example: "Hello" is 5 bytes, so in English x = 360 − 5*15/2 = 322.5. Each CJK character
		// counts as 3 bytes in UTF-8. If the charset lookup fails, byteCount stays 0 and x is 360.
		x=(float) (360-byteCount*byteWidth/2);
		return x;
	}
	

	
}
