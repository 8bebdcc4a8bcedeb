/*
 * Holds the app's shared workout state in static fields with static accessors: the user profile,
 * display unit, screen metrics, the chosen program's hill (resistance) profile, live heart rate
 * and RPM, and the distance, calories and METs built from them. Readings come in through setRPM,
 * setHeart and setObstacle. setRPM and setHeart post messages to handlers that call RunMenu2 to
 * redraw. setInfoUpdate adds one second's worth of calories and distance on each call, and
 * setReRunMean resets the live figures to the stored goals. getHillMode must run before
 * setSportInfo, because setSportInfo edits the array that getHillMode left in myHill and then
 * starts a worker thread that calls MainActivity.LeService.setNewLevel once key presses stop.
 */
package com.calravik.homefit;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

/**
 * Every member is static, so all screens and threads read and write one shared copy of this state.
 */
@SuppressLint({ "DefaultLocale", "SimpleDateFormat" }) public class COMMON {
    //型號是否是BT3款式(true:BT3 false:其他款式)
    public static boolean IS_BT_3 = false;
    public static boolean NewDrowBg = true;
    public static boolean IS_BLE = true;
    public static boolean IS_First = true;
    public static int gone = View.GONE;
    public static int visibility = View.VISIBLE;
    public static int invisible = View.INVISIBLE;
    private static int versionNumber = 15;
    private static String Language = "";
    //「記錄顯示」
    public static int TotalTime = 0;	//累計運行秒數
    public static float TotalKm = 0;		//累計運行KM數
    public static float TotalKcal = 0;	//累計運行卡路里數

    // Thresholds for Conversion; GIGA is 1,000,000,000, which still fits in an int.
    private static int KILO = 1000;
    private static int MEGA = KILO * 1000;
    private static int GIGA = MEGA * 1000;

    //啟動時候的畫面基本設定
    private static String WeightUnit = "KG";
    // setRate stores the caller's array reference itself, so later writes to that array show
    // through getRate.
    private static int[] Rate = new int[3];
    private static int Width = 720;
    private static int Hight = 1280;

    // Filled by setWidthPixels and setHightPixels, which take DPI readings despite their names.
    private static float xdpi;
    private static float ydpi;

    private static Context context;
    // Read by getHillMode and setSportInfo: 1 uses a preset hill chosen by NowBitmap, 2 uses
    // UserMode, and 3 has no hill and drives the heart-rate display instead.
    private static int Mode = 1;	//預設值

    //方便快速取值
    //1：關於跑步機圖畫項目
    private static int NowBitmap = 1;

    //2：關於心率圖畫
    //2.1：數字 +BPM 40%
    private static String Rhythm_Txt = "76";
    private static String RhythmPercentage = "  BPM/40%";

    private static int R_NowBitmap = 1;
    //目前圖片出現在X軸的位置
    private static double R_LocationX = 0;


    //定義哪一個項目(速度、時間、距離後果)作為主要運動目標
    public static int[] HomeGoal = {0,0,0};

    private static int failCount = 0;

    //用於設定時候計算用
    public static int[] UserMode = new int[20];

    public static void setVersionNumber(int newVersionNumber){
        versionNumber = newVersionNumber;
    }
    public static int getVersionNumber(){
        return versionNumber;
    }
    public static void setLanguage(String newLanguage){
        Language = newLanguage;
    }
    public static String getLanguage(){
        return Language;
    }
    // Adds to the running totals rather than replacing them; two calls with Time 60 leave
    // TotalTime at 120.
    public static void setTotalRecord(int Time, float Km, float Kcal){
        TotalTime += Time;
        TotalKm += Km;
        TotalKcal += Kcal;
    }
    //return 00：00：00
    public static String getTotalTime(){
        String Txt = "";
        int Hour = TotalTime / 3600;
        int Min = (TotalTime % 3600) / 60;
        int Sec = (TotalTime % 3600) % 60;
        if( Hour < 10)
            Txt += "0"+String.valueOf(Hour)+":";
        else
            Txt += String.valueOf(Hour)+":";
        if( Min < 10)
            Txt += "0"+String.valueOf(Min)+":";
        else
            Txt += String.valueOf(Min)+":";
        if( Sec < 10)
            Txt += "0"+String.valueOf(Sec);
        else
            Txt += String.valueOf(Sec);
        return Txt;
    }
    //return Km (K、M、G)
    //如果有更大的在擴充
    public static String getTotalKm(){
        String Txt = "";
        float Km = TotalKm;
        // Any unit other than exactly "KG" counts as imperial, here and in getSpeed, getRPM,
        // getAddDIST and setWATT.
        if( !(WeightUnit.contentEquals("KG")==true)){
            Km = (float) (TotalKm * 0.62137);
            Txt = Conversion(Km)+" mile";
        }else{
            Txt = Conversion(Km)+" km";
        }
        return Txt;
    }
    //return Kcal
    public static String getTotalKcal(){
        return Conversion(TotalKcal)+" Kcal";
    }

    // Divides by the largest of G, M or K that the value reaches and formats to two decimals; 1500
    // gives "1.50K" and 999.5 gives "999.50". Negative values land in the last branch, and
    // String.format uses the default locale, so the decimal mark may be a comma.
    private static String Conversion(float i){
        String Txt = "";
        float float_Txt = 0;
        if( i >= GIGA ){
            float_Txt = i / GIGA;
            Txt = String.format("%.2f",float_Txt)+"G";
        }else if( i >= MEGA && i < GIGA){
            float_Txt = i / MEGA;
            Txt = String.format("%.2f",float_Txt)+"M";
        }else if( i >= KILO && i < MEGA){
            float_Txt = i / KILO;
            Txt = String.format("%.2f",float_Txt)+"K";
        }else if( i < KILO){
            float_Txt = i;
            Txt = String.format("%.2f", float_Txt);
        }
        return Txt;
    }
    //「記錄顯示」

    //啟動時候的畫面基本設定
    public static void setWeightUnit(String newWeightUnit){
        WeightUnit = newWeightUnit;
    }
    public static String getWeightUnit(){
        return WeightUnit;
    }
    public static void setRate(int[] newRate){
        Rate = newRate;
    }
    public static int[] getRate(){
        return Rate;
    }
    public static void setWidth(int newWidth){
        Width = newWidth;
    }
    public static int getWidth(){
        return Width;
    }
    public static void setHight(int newHight){
        Hight = newHight;
    }
    public static int getHight(){
        return Hight;
    }
    public static void setWidthPixels(float newWidthPixels){
        // Readings strictly between 300 and 320 are replaced by a fixed value, while 300, 320 and
        // all other readings are kept as given; setHightPixels does the same with its own
        // constant.
        if(newWidthPixels > 300 && newWidthPixels < 320 ){
            xdpi = (float) 315.31;
        }else
            xdpi = newWidthPixels;
    }
    public static float getWidthPixels(){
        return xdpi;
    }
    public static void setHightPixels(float newHightPixels){
        if(newHightPixels > 300 && newHightPixels < 320 ){
            ydpi = (float) 315.65;
        }else
            ydpi = newHightPixels;
    }
    public static float getHightPixels(){
        return ydpi;
    }
    public static void setContext(Context newcontext){
        // setUserSex reads string resources through this context, so setContext must run before
        // it.
        context = newcontext;
        WriteReadText.getMainActivityContext();
    }
    public static Context getContext(){
        return context;
    }
    public static void setMode(int newMode){
        Mode = newMode;
    }
    public static int getMode(){
        return Mode;
    }
    public static void setNowBitmap(int newNowBitmap){
        NowBitmap = newNowBitmap;
    }
    public static int getNowBitmap(){
        return NowBitmap;
    }
    //取出Drowable
    public static String getDrowMode(){
        String Txt = "K1.png";
        switch (NowBitmap) {
            case 1:
                Txt = "K1.png";
                break;
            case 2:
                Txt = "K2.png";
                break;
            case 3:
                Txt = "K3.png";
                break;
            case 4:
                Txt = "K4.png";
                break;
            case 5:
                Txt = "K5.png";
                break;
            case 6:
                Txt = "K6.png";
                break;
            case 7:
                Txt = "K7.png";
                break;
            case 8:
                Txt = "K8.png";
                break;
            case 9:
                Txt = "K9.png";
                break;
        }
        return Txt;
    }
    // Zero-based, unlike getDrowMode: i = 0 gives "K1.png" and i = 8 gives "K9.png"; values
    // outside 0 to 8 give "K1.png".
    public static String getDrowModeMove(int i){
        String Txt = "K1.png";
        switch (i) {
            case 0:
                Txt = "K1.png";
                break;
            case 1:
                Txt = "K2.png";
                break;
            case 2:
                Txt = "K3.png";
                break;
            case 3:
                Txt = "K4.png";
                break;
            case 4:
                Txt = "K5.png";
                break;
            case 5:
                Txt = "K6.png";
                break;
            case 6:
                Txt = "K7.png";
                break;
            case 7:
                Txt = "K8.png";
                break;
            case 8:
                Txt = "K9.png";
                break;
        }
        return Txt;
    }


    //心率
    //圖片與背景資凱腳有關
    public static void setRhythm_Txt(String newRhythm_Txt){
        Rhythm_Txt = newRhythm_Txt;
        LageTextR = newRhythm_Txt;
        setPreHeart(Integer.valueOf(newRhythm_Txt));
    }
    public static String getRhythm_Txt(){
        return Rhythm_Txt;
    }
    // The text after "/" becomes SmailTextR, the percentage that getCompareRhythmImage buckets and
    // setSportInfo steps.
    public static void setRhythmPercentage(String newRhythmPercentage){
        RhythmPercentage = newRhythmPercentage;
        String NewString = getPercentage(RhythmPercentage);
        SmailTextR = Float.valueOf(NewString);
    }
    // Returns the text between the first "/" and the last character; "  BPM/40%" has "/" at index
    // 5, so substring(6, 8) gives "40". With no "/" the default "40.0" is returned. If "/" is the
    // last character, the end index is below the start and substring throws.
    private static String getPercentage(String Txt){
        String Percentage = "40.0";

        for(int i = 0; i < Txt.length() ;i++){
            if( Txt.substring(i, i+1).contentEquals("/") ){
                Percentage = Txt.substring(i+1, Txt.length()-1);
                break;
            }
        }

        return Percentage;
    }
    public static String getRhythmPercentage(){
        return RhythmPercentage;
    }


    //圖像移動(Draw)
    //圖片移動
    public static void setR_LocationX(double LocationX){
        R_LocationX = LocationX;
    }
    // Stored as a double but handed out as a float.
    public static float getR_LocationX(){
        return (float)R_LocationX;
    }
    public static void setR_NowBitmap(int newNowBitmap){
        R_NowBitmap = newNowBitmap;
    }
    public static int getR_NowBitmap(){
        return R_NowBitmap;
    }
    // R_NowBitmap 1 to 5 maps to "r1.png" to "r5.png"; other values give "r1.png".
    public static String getRhythmMove(){
        String Txt = "r1.png";
        switch (R_NowBitmap) {
            case 1:
                Txt = "r1.png";
                break;
            case 2:
                Txt = "r2.png";
                break;
            case 3:
                Txt = "r3.png";
                break;
            case 4:
                Txt = "r4.png";
                break;
            case 5:
                Txt = "r5.png";
                break;
        }
        return Txt;
    }



    //允許寫入SD卡
    //取得SD Card存取路徑
    public static String GetExtPath(){
        String tSDCardPath = "";
        // Root of the shared external storage; the HomeFit folders below are built on this path.
        tSDCardPath =  android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        return tSDCardPath;
    }

    public static String getImagePath(){
        return COMMON.GetExtPath() + "/HomeFit/Image/" ;
    }
    // Looks for filePath inside the image folder. When it is missing, only the HomeFit and
    // HomeFit/Image folders are created, not the file, and false is returned. Any exception also
    // yields false.
    public static boolean fileIsExists(String filePath){
        boolean flag = false;
        try{
            File f=new File(getImagePath()+filePath);
            if(!f.exists()){
                setBuildFile();
            }else{
                flag = true;
            }
        }
        catch(Exception e){
        }
        return flag;
    }
    private static void setBuildFile(){
        //初始化目錄
        File f1=new File(COMMON.GetExtPath() + "/HomeFit");
        if(!f1.exists()){
            Log.d("TAG",f1.toString());
            f1.mkdirs();
        }
        //初始化目錄
        File f2=new File(COMMON.GetExtPath()+ "/HomeFit/Image/");
        if(!f2.exists()){
            Log.d("TAG",f2.toString());
            f2.mkdirs();
        }
    }

    public static String getdatabase(){
        return COMMON.GetExtPath() + "/HomeFit/DB/" ;
    }
    public static int getFailCount(){
        return failCount;
    }
    // Builds HomeFit and then HomeFit/DB, and calls itself again on failure while failCount is
    // below 4. failCount goes 1, 2, 3 with a retry each time, and the fourth failure stops.
    // failCount is never reset here, so once it reaches 4 later calls make one try with no retry.
    // Nothing is done when the storage root does not exist.
    public static void setBulidFileDB(){
        boolean IS_SUCCESS = true;
        File f0=new File(COMMON.GetExtPath());
        if(!f0.exists()){

        }else{
            //初始化目錄
            File f1=new File(COMMON.GetExtPath() + "/HomeFit");
            if(!f1.exists()){
                Log.d("TAG",f1.toString());
                // mkdir creates only the last level, which is enough because the root was checked
                // to exist above.
                IS_SUCCESS = f1.mkdir();
            }
            if( IS_SUCCESS == true ){
                //初始化目錄
                File f2=new File(COMMON.GetExtPath()+ "/HomeFit/DB/");
                if(!f2.exists()){
                    Log.d("TAG",f2.toString());
                    if( !(f2.mkdirs() == true) ){
                        failCount += 1;
                        if( failCount < 4 ){
                            setBulidFileDB();
                        }
                    }
                }
            }else{
                failCount += 1;
                if( failCount < 4 ){
                    setBulidFileDB();
                }
            }

        }
    }

    public static void BuildFiles(){
        // Runs only when external storage is mounted; mkdirs also creates any missing parent
        // folders.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            //取得SD卡路徑(根目錄)
            String path = Environment.getExternalStorageDirectory()+File.separator+"myDirectory";
            File myDir = new File(path);
            myDir.mkdirs();// 建立資料夾(此無創建的檔案)
            // 在SD卡下，創建你想要的檔案在資料夾裡
            File file=new File(path,"filename.extension");
        }
    }
    //將字串形式轉換成日期
    public static Date StrToDateTime( String StrFormat, String StrDateTime ) throws ParseException{
        SimpleDateFormat sdf = new SimpleDateFormat(StrFormat);   //設定字串形式

        Date lastDate = sdf.parse( StrDateTime );   //轉換String as Date

        return lastDate;
    }

    //設定所有資料清0，等待重跑(返回主畫面)
    public static void setReRunMean(){
        txtTime = TTime;		//時間
        txtKm = TKm;		//里程量
        txtKcal = TKcal;	//消耗脂肪量

        Calorie = 0;	//累計卡路里
        DIST = 0;		//累計距離
        METS = 0;		//累計體能消耗

        speed = 0;	//運行速度
        RPM = 0;		//運行速度
        maxPRM = 0;	//公式:max(RPM)
        avgPRM = 0; //公式:sum(RPM)/count(RPM)
        count_RPM = 0;

        Heart = 0;
        avgHeart = 0;
        maxHeart = 0;
        countHeart = 0;
    }

    //時間字串
    private static String TTime = "00:30";
    private static String txtTime = TTime;		//時間
    public static void setTxtTime(String Time){
        // Empty and null input is ignored, leaving the previous goal in place.
        if( !"".equals(Time) && !(Time == null)){
            TTime = Time;
            txtTime = Time;
        }
    }
    public static String getTxtTime(){
        return txtTime;
    }
    // Expects "HH:MM" with two-digit fields at 0 to 1 and 3 to 4, and splits the total seconds
    // into 20 parts, the same count as the entries in each hill profile. The default "00:30" gives
    // 1800 / 20 = 90, and "00:01" gives 60 / 20 = 3 after integer division.
    public static int getSec(){
        int CutHour = 0;
        int CutMin = 0;
        String CutHourTxt = txtTime.substring(0, 2);
        String CutMinTxt = txtTime.substring(3, 5);
        CutHour = Integer.valueOf(CutHourTxt);
        CutMin = Integer.valueOf(CutMinTxt);
        int Sec = ((CutHour*3600)+(CutMin*60))/20;

        if( COMMON.HomeGoal[0] == 0 ){
            Sec = 60;
        }
        return Sec;
    }

    //間隔字串
    private static String TKm = "15";
    // Static fields are initialized in text order, so TKm must stay above this line or
    // Integer.valueOf would receive null.
    private static int txtKm_Int = Integer.valueOf(TKm);
    private static String txtKm = TKm;	//里程量
    // Text that is not a whole number, such as "15.5", throws NumberFormatException after TKm and
    // txtKm have already changed.
    public static void setTxtKm(String Km){
        if( !"".equals(Km) && !(Km == null) ){
            TKm = Km;
            txtKm = Km;
            txtKm_Int = Integer.valueOf(Km);
        }
    }
    public static String getTxtKm(){
        return txtKm;
    }
    public static int getTxtKm_Int(){
        return txtKm_Int;
    }

    //卡洛里量
    private static String TKcal = "200";
    private static int txtKcal_Int = Integer.valueOf(TKcal);
    private static String txtKcal = TKcal;	//消耗脂肪量
    // Same rules as setTxtKm: an empty or null value is ignored, and text that is not an integer
    // throws after the two string fields are updated.
    public static void setTxtKcal(String Kcal){
        if( !"".equals(Kcal) && !(Kcal == null) ){
            TKcal = Kcal;
            txtKcal = Kcal;
            txtKcal_Int = Integer.valueOf(Kcal);
        }
    }
    public static String getTxtKcal(){
        return txtKcal;
    }
    public static int getTxtKcal_Int(){
        return txtKcal_Int;
    }



    //Sport 資訊變數
    public static int[] hill1;
    public static int[] hill2;
    public static int[] hill3;
    public static int[] hill4;
    public static int[] hill5;
    public static int[] hill6;
    public static int[] hill7;
    public static int[] hill8;
    public static int[] hill9;
    static{
        hill1= new int[]{4,5,6,6,6,5,4,5,6,6,6,5,4,5,6,6,6,5,4,5};
        hill2= new int[]{4,4,4,5,6,6,7,8,8,8,7,6,6,6,7,8,9,10,10,10};
        hill3= new int[]{5,6,6,7,6,6,5,5,5,5,6,6,7,8,9,10,10,11,12,13};
        hill4= new int[]{4,6,9,4,6,9,4,6,9,4,6,9,4,6,9,4,6,9,4,6};
        hill5= new int[]{10,9,8,7,6,10,9,8,7,6,10,9,8,7,6,10,9,8,7,6};
        hill6= new int[]{4,10,4,13,4,10,4,14,4,10,4,13,4,9,4,11,4,8,4,13};
        hill7= new int[]{4,10,9,4,10,11,4,9,4,6,7,4,10,4,12,8,6,10,4,8};
        hill8= new int[]{4,12,10,7,10,4,6,6,6,6,6,7,9,10,11,8,6,10,5,8};
        hill9= new int[]{4,11,10,9,9,9,8,8,7,6,6,7,8,8,9,9,9,10,11,4};
    }

    //依照模式取出山線(模式3 沒有山線)
    public static int[] getHillMode(){
        int[] H = new int[20];
        if( Mode == 1 ){
            switch (NowBitmap) {
                case 1:
                    H = hill1;
                    break;
                case 2:
                    H = hill2;
                    break;
                case 3:
                    H = hill3;
                    break;
                case 4:
                    H = hill4;
                    break;
                case 5:
                    H = hill5;
                    break;
                case 6:
                    H = hill6;
                    break;
                case 7:
                    H = hill7;
                    break;
                case 8:
                    H = hill8;
                    break;
                case 9:
                    H = hill9;
                    break;
            }
        }else if( Mode == 2 ){
            H = UserMode;
        }else if( Mode == 3 ){
            return null;
        }
        myHill = H;
        return myHill;
    }


    //目前山線
    private static int[] myHill = new int[20];
    private static Thread LeService_Thread;
    // State codes for setSportInfo and SportInfoUpdate: 0 raises resistance and 1 lowers it.
    private static int plus = 0;
    private static int less = 1;
    private static int min;
    private static int minuteOffset;
    // One heart step in the Mode 3 branch of setSportInfo. With the default limits, 76 to 190 BPM
    // is 114 steps, and 114 × 0.52631 ≈ 60, which is exactly the 40 to 100 percent span.
    private static double RhythmAddNum = 0.52631;

    //2：關於心率圖畫
    //2.1：數字 +BPM 40%
    private static float SmailTextR = 40;
    private static String LageTextR = "76";
    // Type is the first hill index to change and must be 0 to 19, because myHill[Type] is read for
    // the log. Every entry from Type to 19 shifts by one; raising hill1 from Type 18 turns 4, 5
    // into 5, 6.
    public static void setSportInfo(int State ,int Type){
        if( (Mode!=3) ){
            if( SportInfoUpdate( State , Type ) == true ){
                boolean NoDoing = false;
                // H and myHill are the same array, so each write lands in myHill and in the preset
                // or UserMode array it came from.
                int[] H = myHill;
                min = 17;
                minuteOffset = 2;
                for( int i = (Type) ; i < 20 ; i ++ ){
                    int newValue = myHill[i];
                    if( State == plus )
                        newValue += 1;
                    else if( State == less )
                        newValue -= 1;

                    H[i] = newValue;
                    Log.i("myHill", "myHill["+i+"]"+newValue);
                }

                if( !(NoDoing==true) ){
                    myHill = H;
                    Log.d("BT", "目前要求阻力："+myHill[Type]);

                    // A worker still waiting only has its count reset, so it waits about 600 ms
                    // more before it calls setNewLevel, and quick repeated presses send one level.
                    if( LeService_Thread != null && LeService_Thread.isAlive() == true ){
                        Call_LeService_Thread.setCount();
                    }else{
                        Call_LeService_Thread.setCount();
                        LeService_Thread = new Thread(new Call_LeService_Thread());
                        LeService_Thread.start();
                    }
                }


            }
        }else{
            // LageTextR must hold integer text, as setRhythm_Txt stores it.
            int Movement = Integer.valueOf(LageTextR);
            float BPM_Value = Float.valueOf(SmailTextR);
            // State 1 lowers both values and any other State raises them. The BPM is clamped to
            // the age-based limits and the percentage to 40 to 100; starting from 76 and 40, a
            // raise gives 77 and 40.52631.
            if( State == 1 ){
                Movement -= 1;
                BPM_Value -= RhythmAddNum;
                if( Movement <= YearOld_minHeart ){
                    Movement = YearOld_minHeart;
                }
                if( BPM_Value <= 40 ){
                    BPM_Value = 40;
                }
            }else{
                Movement += 1;
                BPM_Value += RhythmAddNum;
                if( Movement >= YearOld_maxHeart ){
                    Movement = YearOld_maxHeart;
                }
                if( BPM_Value >= 100 ){
                    BPM_Value = 100;
                }
            }
            LageTextR = String.valueOf(Movement);
            SmailTextR = BPM_Value;
        }
    }
    // Decides whether setSportInfo may shift the levels from Type onward. Lowering is refused when
    // any of those entries is already 1. Raising is allowed only when at least one entry is below
    // 16, because min starts at 16 and only drops for smaller entries. For 15, 16, 17 raising is
    // allowed, so 17 becomes 18. The local min hides the static field min.
    private static  boolean SportInfoUpdate( int State ,int Type){
        boolean Boolean = false;
        int max = 16;
        int min = 16;
        for( int i = Type ; i < 20 ; i ++ ){
            if( State == less ){
                if( myHill[i] == 1 ){
                    return Boolean;
                }
            }else if( State == plus ){
                if( myHill[i] > max){
                    max = myHill[i];
                }else if( myHill[i] <= min){
                    min = myHill[i];
                }
            }
        }
        Log.i("myHill", "min: "+min);
        Boolean = true;
        // When Type is 20 or more the loop never runs, so raising returns false and lowering
        // returns true.
        if( ( State == plus ) && ( min == 16 )){
            Boolean = false;
        }
        return Boolean;
    }

    //圖片
    public static String getCompareRhythmImage(){
        String Src = "";
        float ss = SmailTextR;
        if((ss >= 40)&&(ss < 51)){
            Src = "r1.png";
        }else if((ss >= 51)&&(ss < 61)){
            Src = "r2.png";
        }else if((ss >= 61)&&(ss < 71)){
            Src = "r3.png";
        }else if((ss >= 71)&&(ss < 86)){
            Src = "r4.png";
        }else{
            Src = "r5.png";
        }
        return Src;
    }
    public static String getLageTextR(){
        return LageTextR;
    }
    public static String getSmailTextR(){
        // One decimal place in the default locale, so 40.52631 shows as "40.5".
        return String.format("%.1f",SmailTextR)+"";
    }
    public static int[] getHill(){
        return myHill;
    }

    //設定並繼續重跑
    private static int StartTime = 0;
    // Seconds since local midnight, 0 to 86399; 01:02:03 gives 3723. The value wraps back to 0 at
    // midnight.
    public static int getNowTime(){
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);				//獲取當前小時
        int minute = c.get(Calendar.MINUTE);				//獲取當前分鐘
        int second = c.get(Calendar.SECOND);				//獲取當前秒

        int MinuteOfDay = (hour*3600)+(minute*60)+(second);
        return MinuteOfDay;
    }
    private static boolean Is_First_Get_Time = true;
    // The first call after a reset saves the current time, and later calls return that same value
    // until setIs_First_Get_Time(true) arms it again.
    public static int getStartTime(){
        //✈取的時間秒數
        if( Is_First_Get_Time==true ){
            Is_First_Get_Time = false;
            StartTime = getNowTime();
        }
        return StartTime;
    }

    public static void setIs_First_Get_Time(boolean newBoolean){
        Is_First_Get_Time = newBoolean;
        // Resetting the start time also zeroes RPM.
        RPM = 0;
    }
    private static int MovementSec = 0;
    public static void setMovementSec(int newMovementSec){
        MovementSec = newMovementSec;
    }
    public static int getMovementSecs(){
        return MovementSec;
    }
    // Same zero-padded H:M:S layout as getTotalTime, built from MovementSec.
    public static String getMovementSec(){
        String Txt = "";
        int Hour = MovementSec / 3600;
        int Min = (MovementSec % 3600) / 60;
        int Sec = (MovementSec % 3600) % 60;
        if( Hour < 10)
            Txt += "0"+Hour+":";
        else
            Txt += String.valueOf(Hour)+":";
        if( Min < 10)
            Txt += "0"+Min+":";
        else
            Txt += String.valueOf(Min)+":";
        if( Sec < 10)
            Txt += "0"+Sec;
        else
            Txt += String.valueOf(Sec);
        return Txt;
    }

    //距離與卡路里都不為0時才更新運動資訊
    public static boolean Is_Update_SportInfo(){
        // Both totals must be nonzero; any RPM at all makes getAddCalorie add something, but
        // distance only grows while RPM is nonzero.
        return ( DIST != 0 && Calorie != 0 );
    }
    public static String getMovementKm(){
        // A decimal point on every device, as UpdateTOTAL_RECORD parses it.
        return String.format(Locale.US, "%.2f",DIST);
    }
    public static float getMovementKm_Float(){
        // Truncates toward zero to two decimals rather than rounding; DIST 1.239 becomes 123
        // hundredths, then 1.23.
        int a = (int)(DIST*100);
        float b = (float) (a*0.01);
        return b;
    }
    public static String getMovementKcal(){
        int a = (int)(Calorie*100);
        float b = (float) (a*0.01);
        // Float.toString is used here, so 12.3 prints as "12.3" and is not padded to two decimals
        // as getCalorie pads it.
        return b+"";
    }
    public static float getMovementKcal_Float(){
        int a = (int)(Calorie*100);
        float b = (float) (a*0.01);
        return b;
    }

    //心率
    private static int Heart = 0;
    private static int avgHeart = 0;
    private static int maxHeart = 0;
    public static int countHeart = 0;
    private static int PreHeart = 76;
    // Built during class initialization with the no-argument Handler constructor, so it binds to
    // the looper of the thread that first uses COMMON. That thread must have a looper, and
    // setHeart can then be called from any thread while RunMenu2 updates run on the looper thread.
    private static  Handler handler_Heart_Update = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(Mode == 3){
                RunMenu2.setMode3HeartUpdate();
                RunMenu2.setObstacle_3(Obstacle);
            }else{
                RunMenu2.setHert();
            }
        }
    };


    public static void setPreHeart(int BPM){
        PreHeart = BPM;
    }
    public static int getPreHeart(){
        return PreHeart;
    }
    // Every reading updates the display, but only nonzero readings go into the statistics.
    // avgHeart holds a running sum, so readings of 80 and 90 leave 170 and countHeart 2, and
    // getAvgHeart returns 85.
    public static void setHeart(int HeartAVG){
        Heart = HeartAVG;
        Message msg =new Message();
        msg.what=0;
        handler_Heart_Update.sendMessage(msg);// 通知主介面更新
        if( HeartAVG != 0 ){
            countHeart = countHeart + 1;
            avgHeart = avgHeart + Heart;
            if( Heart > maxHeart){
                maxHeart = Heart;
            }
        }
    }

    public static int getMaxHeart(){
        return maxHeart;
    }
    public static int getAvgHeart(){
        // A positive sum means at least one nonzero reading was counted, which keeps countHeart
        // from being 0 in the division. The division is an integer one and truncates.
        if( avgHeart<=0 ){
            return 0;
        }else{
            return avgHeart / countHeart;
        }

    }
    public static int getHeart(){
        return Heart;
    }

    // Defaults match a 30-year-old: (220 - 30) × 40 / 100 = 76 and 220 - 30 = 190. setYearOld
    // replaces both.
    private static int YearOld_maxHeart = 190;
    private static int YearOld_minHeart = 76;

    //方法計算(速度、卡路里、距離)
    //周長(KM)
    private static double Circumference = 0.006220967;
    public static double getCircumference(){
        return Circumference;
    }

    //方法計算(運動)
    //阻力
    private static int WATT = 0;
    private static int Obstacle = 1;
    // Obstacle holds the level, and WATT comes from ComparedRPM.setRPM with the current RPM cut to
    // an int. getAddMETS and getAddCalorie then read WATT.
    public static void setWATT( final int dan){
        Obstacle = dan;
        Log.v("setWATT",String.valueOf(dan));

        float xxx = getSpeed();
        Log.v("setWATT getSpeed()",String.valueOf(xxx));

        if( !(WeightUnit.contentEquals("KG")==true)){
            xxx = (float) (xxx / 1.609);
        }

        Log.v("setWATT RPM",String.valueOf(xxx));
        WATT = ComparedRPM.setRPM((int)RPM, dan);

    }

    //卡洛里、距離計算
    public static void setInfoUpdate(){
        if( !(IS_PAUSE==true) ){
            getAddCalorie();
            if(RPM != 0 ){
                getAddDIST();
            }
        }
    }

    //設定阻力
    public static void setObstacle(int Value){
        Log.v("BT","COMMON 阻力："+Value);
        if(Obstacle != Value) Obstacle = Value;
    }

    //設定 RPM 並且計算相關資料
    private static float RPM = 0;	//運行速度
    private static float maxPRM = 0;	//公式:max(RPM)
    private static float avgPRM = 0; //公式:sum(RPM)/count(RPM)
    private static int count_RPM = 0;	//公式:count(RPM)

    private static  Handler handler_RPM_Update = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            RunMenu2.setRPM();
        }
    };
    // RPM is assigned before setAvg_Max_RPM because that method reads the static field, not its
    // argument. The redraw is posted only when the magnitude changes, so going from 60 to -60
    // posts nothing. METS is recomputed for every nonzero reading while not paused.
    public static void setRPM( int Value){
        float OldRPM = RPM;
        RPM = Value;
        setAvg_Max_RPM(RPM);
        if( !(Math.abs(OldRPM)==Math.abs(Value)) ){
            getSpeed();
            //更新 CALORIE、DIST
            Message msg =new Message();
            msg.what=0;
            handler_RPM_Update.sendMessage(msg);// 通知主介面更新
        }

        if(RPM != 0 ){
            if( !(IS_PAUSE==true) ){
                getAddMETS();
            }
        }
    }
    // maxPRM and avgPRM hold speeds in km/h worked out from RPM, not raw RPM. A 60 RPM reading
    // adds about 22.40 to the sum and counts once. Zero readings and paused periods are skipped.
    private static void setAvg_Max_RPM( float Value ){
        //RPM 不為Ｏ才計算
        if( !(IS_PAUSE==true) ){	//沒有暫停運行
            if( Value != 0 ){
                count_RPM += 1;
                float speed_kg = (float) (RPM*60*Circumference);
                if( maxPRM < speed_kg )
                    maxPRM = speed_kg;
                avgPRM = avgPRM + speed_kg;	//公式:sum(RPM)/count(RPM)
            }
        }
    }
    //运动信息(界面)
    public static float getMaxRPM(){
        return maxPRM;
    }
    public static float getAvgRPM(){
        // Returns 0 rather than dividing by zero before any nonzero reading has been counted.
        if( count_RPM == 0 ){
            return 0;
        }
        return (avgPRM/count_RPM);
    }
    //速度
    //type = 0：取得 RPM 型態
    //type = 1：取得 h/km 型態
    public static String getRPM(int type){
        float RPM_N = 0;
        float RPM_m = 0;
        RPM_N = getSpeed();
        String Txt = "";
        if( type == 0){
            if( RPM == 0 ){
                Txt += "0";
            }else{
                Txt = String.format("%.0f", RPM)+" RPM";
            }
        }else{
            if( WeightUnit.contentEquals("KG")==true)	//公制
                Txt += String.format("%.1f", RPM_N)+" kph";
            else{	//英制(hm/h)
                Log.d("公制 RPM:", String.valueOf(RPM_N));
                RPM_m = (float) (RPM_N / 1.609 / 1.609);
                Log.d("英制 RPM:", String.valueOf(RPM_m));
                Txt = String.format("%.1f", RPM_m)+" mph";
            }
        }

        return Txt;
    }
    // Also stores the result in the speed field as a side effect. In imperial units the km/h
    // figure is multiplied by 1.609, so 60 RPM gives about 36.03.
    public static float getSpeed(){
        float speed_kg = (float) (RPM*60*Circumference);
        float speed_km = speed_kg;
        //speed_km:KM
        if( !(WeightUnit.contentEquals("KG")==true)){
            speed_km = (float) (speed_kg * 1.609);
        }
        speed = speed_km;

        return speed_km;
    }

    //运动信息(List 紀錄)
    //距離
    private static float speed = 0;	//運行速度
    private static float DIST = 0;	//累計距離
    public static String getDIST(){
        // Truncates to two decimals and prints with Float.toString, as getMovementKcal does.
        int a = (int)(DIST*100);
        float b = (float) (a*0.01);
        return b+"";
    }
    public static float getDIST_Float(){
        int a = (int)(DIST*100);
        float b = (float) (a*0.01);
        return b;
    }
    private static void getAddDIST(){
        //1s 的速度
        float Speed = getSpeed()/3600;
        // DIST is kept in the unit the screens show: miles when the unit is not "KG", where
        // getSpeed is 1.609 times kph, as in getRPM.
        if( !(WeightUnit.contentEquals("KG")==true)){
            Speed = (float) (Speed / 1.609 / 1.609);
        }
        //增加的距離
        DIST += Speed;
        Log.d("DIST_KCAL", "DIST = "+DIST);
    }
    //運動科別
    private static double METS = 0;
    public static String getMETS(){
        // Truncated to hundredths first, then padded with %.2f in the default locale.
        int a = (int)(METS*100);
        float b = (float) (a*0.01);
        return String.format("%.2f",b)+"";
    }
    // Replaces METS instead of adding to it. At 70 kg (LBS 154.35) with WATT 0: 1.713 × 79.35 ≈
    // 135.93, plus 25 / 0.278 ≈ 89.93, gives 225.85, and 225.85 / 154.35 ≈ 1.46.
    private static void getAddMETS(){
        //METS
        METS = ( 1.713*(LBS-75)+((WATT+25)/0.278) )/LBS;
    }
    //卡路里量
    private static double Calorie = 0;
    public static String getCalorie(){
        int a = (int)(Calorie*100);
        float b = (float) (a*0.01);
        return String.format("%.2f",b)+"";
    }
    public static Float getCalorie_Float(){
        int a = (int)(Calorie*100);
        float b = (float) (a*0.01);
        return b;
    }
    // Adds one second's worth of the same numerator that getAddMETS uses: at 70 kg and WATT 0,
    // about 225.85 / 3600 ≈ 0.0627 per call. Public, so a direct caller skips setInfoUpdate's
    // pause check.
    public static void getAddCalorie(){
        if( RPM != 0 ){
            //卡路里量
            Calorie += ( 1.713*(LBS-75.0)+((WATT+25.0)/0.278) )/3600.0;
            Log.d("DIST_KCAL", "Calorie = "+Calorie);
        }
    }

    //判斷是否是暫停
    private static boolean IS_PAUSE = true;
    public static void setIS_PAUSE(boolean newIS_PAUSE){
        IS_PAUSE = newIS_PAUSE;
    }
    public static boolean getIS_PAUSE(){
        return IS_PAUSE;
    }


    //體重(kg)
    private static float Weight = 70;
    //體重(LBS)
    private static double LBS = 70 * 2.205;
    // Only LBS is floored at 75, which keeps LBS - 75 from going negative in the METs and calorie
    // formulas; 30 kg gives 66.15 lbs, stored as 75, while Weight stays 30.
    public static void setWeight(float newWeight){
        Weight = newWeight;
        LBS = newWeight * 2.205;
        if( LBS <= 75 ){
            LBS = 75;
        }
    }
    public static void setWeight_LBS(float newWeight){
        LBS = newWeight;
        // Weight is worked out from the raw value before the floor, so an input of 60 lbs leaves
        // Weight at about 27.2 and LBS at 75.
        Weight = (float) (newWeight / 2.205);
        if( LBS <= 75 ){
            LBS = 75;
        }
    }
    public static float getWeight(){
        return Weight;
    }


    //用戶姓名
    private static String UserName = "預設使用者";
    public static void setUserName(String newName){
        UserName = newName;
    }
    public static String getUserName(){
        return UserName;
    }
    //用戶生日
    private static String UserBirday = "";
    // The first four characters must be the year digits. Shorter or non-numeric text throws after
    // UserBirday has already been stored.
    public static void setUserBirday(String newBirday){
        UserBirday = newBirday;
        int OldYear = Integer.valueOf(UserBirday.substring(0, 4));
        setYearOld(OldYear);
    }
    //歲數
    private static int YearOld = 30;
    // Age is the plain year difference, ignoring month and day. Both heart limits follow from 220
    // minus age, with integer division for the lower one; age 40 gives 72 and 180.
    private static void setYearOld(int OldYear){
        Calendar calendar = Calendar.getInstance();
        int ThisYear = calendar.get(Calendar.YEAR);		// 获得年份
        YearOld = (ThisYear - OldYear);
        YearOld_minHeart = (220-YearOld)*40/100;
        YearOld_maxHeart = (220-YearOld)*100/100;
    }
    public static int getYearOld(){
        return YearOld;
    }
    public static String getUserBirday(){
        return UserBirday;
    }
    //用戶體重
    private static String UserWeight = "70.0";
    public static void setUserWeight(String newWeight){
        UserWeight = newWeight;
        // Float.valueOf throws on non-numeric text after UserWeight has already been stored.
        setWeight(Float.valueOf(newWeight));
    }
    public static String getUserWeight(){
        return UserWeight;
    }
    //用戶性別
    private static String UserSex = "";
    // Needs setContext first, because it reads string resources. The localized strings are stored
    // as given, English and Chinese literals are mapped to them, and any other value leaves
    // UserSex unchanged.
    public static void setUserSex(String newSex){
        if( newSex.contentEquals(context.getResources().getString(R.string.Man))==true ||
                newSex.contentEquals(context.getResources().getString(R.string.Wamon))==true ){
            UserSex = newSex;
        }else{
            if( newSex.contentEquals("Male")==true || newSex.contentEquals("男")==true ){
                UserSex = context.getResources().getString(R.string.Man);
            }else if( newSex.contentEquals("Female")==true || newSex.contentEquals("女")==true){
                UserSex = context.getResources().getString(R.string.Wamon);
            }
        }
    }
    public static String getUserSex(){
        return UserSex;
    }







    // Delay timer for resistance changes. count is a single static counter shared with
    // setSportInfo, so setCount from the UI side restarts the wait of whichever worker is running.
    private static class Call_LeService_Thread extends Thread{
        public static int count = 0;
        @Override
        public void run() {
            // Runs six 100 ms sleeps as count climbs from 0 to 6, so setNewLevel is called about
            // 600 ms after the last setCount.
            while( count <= 5 ){
                count ++;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Call_LeService();
        }
        public static void setCount(){
            count = 0;
        }


        public void Call_LeService(){
            MainActivity.LeService.setNewLevel();
        }

    }



    private static String RecordStartTime;
    // Formats the current local time as "yyyy-MM-dd HH:mm:ss"; RecordStartTime stays null until
    // this is first called.
    public static void setRecordStartTime(){
        Calendar now = Calendar.getInstance();// 產生需要的星期的日期
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(now.getTime());
        RecordStartTime = date;
    }
    public static String getRecordStartTime(){
        return RecordStartTime;
    }


    //BT 藍芽管理
    //配對過後的裝置名單
    public static Set<BluetoothDevice> pairedDevices;
    public static boolean InBluetoothLink_3 = false;



}
