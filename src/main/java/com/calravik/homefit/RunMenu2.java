/*
 * Shows an exercise run screen: a custom LinearLayout that inflates its layout, wires six RM_Icon
 * readouts and the plus/minus and pause/wait/stop buttons, and draws on a SurfaceView. In modes
 * other than 3 the surface shows a 20-column by 16-row hill grid, and in mode 3 it shows a rhythm
 * bitmap. RnuThread starts a worker that reads COMMON's clock about every half second. Each time
 * the elapsed seconds pass another waitTime, the worker advances InRow and posts messages to
 * UpdateScreenHandler, which repaints columns and refreshes the time, distance, calorie, RPM and
 * METS readouts on the UI thread. setUiInit must run before setViewState, and grid coordinates
 * must come from setInit, setInitfile or DrowBg before any column is drawn.
 */
package com.calravik.homefit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ble_run.ui.RM_Icon;

@SuppressLint("DefaultLocale")
public class RunMenu2 extends LinearLayout {
    /**
     * Horizontal offset added to every column x in setInit: the scaled rhythm-image start minus
     * 50.
     */
    private float MoveLeft;

    /**
     * sfh is static and stays null until setUiInit, and every drawing method locks its canvas
     * through it.
     */
    private SurfaceView sf = null;
    private static SurfaceHolder sfh = null;

    private RunMenu2 myView;
    /**
     * Holds the full-surface canvas that DrowBackground and DrowBg use between lockCanvas and
     * unlockCanvasAndPost.
     */
    private static Canvas myCanvas;

    private Bitmap bmp;
    /**
     * Shared Paint; each draw routine replaces it with a new instance before use.
     */
    private static Paint p;
    private Thread myThread = null;

    /**
     * Label read from resources in setInit or setInitfile, and used by the static setHeartText; it
     * stays empty until one of those runs.
     */
    private static String Heartbeat = "";
    /**
     * rm1 and rm2 are static so the static setRPM, setHert and setObstacle_3 can reach them; per
     * setRM_Text, rm1 shows heart or obstacle, rm2 RPM, rm3 METS, rm4 time, rm5 distance and rm6
     * calories.
     */
    private static RM_Icon rm1, rm2;
    private RM_Icon rm3, rm4, rm5, rm6;
    private ImageButton imgPlus, imgLess;
    /**
     * Static so the static setHeartText can write to it.
     */
    private static TextView textShow;
    private TextView RLNum, RSNum;
    private ImageButton ibBtn, ibWait, ibStop;
    /**
     * Computed in setInit or loaded in setInitfile, then passed to RunMenuCalculate.
     */
    private float txtRhythmY;

    /**
     * Right edge of each of the 20 columns as computed by setInit, before it is copied into
     * ArrayX2.
     */
    private float[] ArrayXX1 = new float[20];

    /**
     * Index 0 is left (or top) and index 1 is right (or bottom) of the rectangle the rhythm bitmap
     * is scaled into.
     */
    private float[] RhythmImageX = new float[2];
    private float[] RhythmImageY = new float[2];

    private LinearLayout LRhy;

    /**
     * Rhythm key last drawn; UpdateRhythmImage compares against it to skip redundant redraws, and
     * DrowBg sets it in mode 3.
     */
    private String WeightUnit, lastRhythm;
    /**
     * Toggled between 1 and 0 by tapping rm2 and passed to COMMON.getRPM to choose which value is
     * displayed.
     */
    private static int mph_RPM = 1;
    /**
     * Goal flags: index 0 time, 1 distance, 2 calories. A 0 makes the matching icon call
     * setView(false) and the readout count up or show totals instead of remaining amounts.
     */
    private int[] HomeGoal = new int[3];
    /**
     * True while the background still needs a full redraw; DrowBackground clears it only once
     * Reboot has reached 3.
     */
    private boolean First = true;
    /**
     * Alternates 0,1 on the worker thread and travels as msg.what of Update messages.
     * UpdateInRunState paints the current column dark for 1 and white otherwise, so the column
     * blinks every half second.
     */
    private static int num = 1;
    /**
     * totalSec is waitTime * 20: each of the 20 columns lasts waitTime seconds.
     */
    private int totalSec, waitTime;
    /**
     * COMMON.getNowTime() captured when pause is pressed, so resuming can shift NowStartTime by
     * the paused span.
     */
    private int PauseTime = 0;
    /**
     * Hill height per column in rows; rows with index below it are drawn as hill.
     */
    private int[] myHill = new int[20];
    /**
     * ArrayX1/ArrayX2 are each column's left and right x; ArrayY1/ArrayY2 are each row's bottom
     * and top y, with row 0 at the bottom.
     */
    private float[] ArrayX1 = new float[20];
    private float[] ArrayX2 = new float[20];
    private float[] ArrayY1 = new float[16];
    private float[] ArrayY2 = new float[16];

    /**
     * NowTime minus NowStartTime is the elapsed time, which the code treats as seconds;
     * NowStartTime moves forward by each paused span, so pauses are excluded.
     */
    private static int NowTime;
    private static int NowStartTime;
    private static int NowHeart = 0;
    /**
     * While true, column drawing, level/heart text and the numeric readouts are skipped;
     * DrowBackground sets it during its first three draws after a reset.
     */
    private static boolean HomeKeydowm;
    private DisplayMetrics Metrics;

    /**
     * Guard that makes plus/minus ignore clicks until UpdateDrow has posted its canvas; in mode 3
     * it is released at once.
     */
    private boolean InLevelUpdate;
    /**
     * While true, the worker loop sleeps one second per pass without reading the clock.
     */
    private boolean Pause;
    /**
     * The worker loop runs while this is true; RnuThread starts a thread only when it is false.
     */
    private boolean InThread;
    /**
     * White, Update and Again are msg.arg1 codes 0, 1 and 2. state starts at 2 so the first button
     * press makes it odd and pauses. Reboot counts full background draws, and Mode defaults to 3
     * until setViewState or DrowBg reads COMMON.getMode().
     */
    private int White = 0, Update = 1, Again = 2, Reboot = 3, state = 2, Mode = 3;
    /**
     * Last obstacle value written into rm1, so setObstacle_3 only rewrites the text when the value
     * changes.
     */
    private static int Obstacle_3 = 1;

    /**
     * Each goal divided into 300 equal shares. For example, waitTime 60 gives totalSec 1200 and
     * Blueline_sec 4.0, and a 5 km goal gives Blueline_sec_km of about 0.0167.
     */
    private double Blueline_sec, Blueline_sec_km, Blueline_sec_kcal;

    private String TAG = "TAG_RM", levelString = "";

    /**
     * Copies the two rhythm strings from COMMON into RLNum and RSNum on the UI thread.
     */
    private Handler backgroundUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String RhythmNorm1 = COMMON.getLageTextR();
            String RhythmNorm2 = "  BPM/" + COMMON.getSmailTextR() + "%";

            RLNum.setText(RhythmNorm1);
            RSNum.setText(RhythmNorm2);
        }
    };
    /**
     * Flips between the two RPM display choices and redraws rm2 immediately.
     */
    private RM_Icon.OnUItemClickListener RPM_Click = new RM_Icon.OnUItemClickListener() {
        @Override
        public void onClick(View v) {

            if (mph_RPM == 1) {
                mph_RPM = 0;
            } else {
                mph_RPM = 1;
            }

            UpdateRPM();
        }
    };
    /**
     * Sends direction 0 and the current column (InRow % 20) to COMMON.setSportInfo. It then asks
     * HandlerMode3 to redraw: arg1 3 refreshes the rhythm view in mode 3, and arg1 1 refreshes the
     * level text and the remaining columns otherwise.
     */
    private OnClickListener btnPlusClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!InLevelUpdate) {
                InLevelUpdate = true;
                COMMON.setSportInfo(0, InRow % 20);

                if (Mode == 3) {
                    InLevelUpdate = false;

                    Message msg = new Message();
                    msg.arg1 = 3;
                    HandlerMode3.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.arg1 = 1;
                    HandlerMode3.sendMessage(msg);
                }
            }
        }
    };
    /**
     * Same flow as btnPlusClick, but passes direction 1 to COMMON.setSportInfo.
     */
    private OnClickListener btnLessClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!InLevelUpdate) {
                InLevelUpdate = true;
                COMMON.setSportInfo(1, InRow % 20);
                if (Mode == 3) {

                    InLevelUpdate = false;

                    Message msg = new Message();
                    msg.arg1 = 3;
                    HandlerMode3.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.arg1 = 1;
                    HandlerMode3.sendMessage(msg);
                }
            }
        }
    };
    /**
     * Runs level changes on the UI thread. arg1 3 redraws the rhythm image, the rhythm readouts
     * and the heart text; any other value redraws the level text and columns from the current one
     * to the end.
     */
    @SuppressLint("HandlerLeak")
    private Handler HandlerMode3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 3) {
                UpdateRhythmImage();
                UpdateDrow3();
                setHeartText();
            } else {
                setLevelText();
                UpdateDrow();
            }
        }
    };
    /**
     * Percent of each goal reached, in the order time, distance, calories, handed to
     * COMMON.setRate when the run ends.
     */
    private int[] rate = new int[3];
    @SuppressLint("HandlerLeak")
    private Handler HandlerNextForm = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // this form complete close
            COMMON.setMovementSec(NowTime - NowStartTime);
            // getMovementSecs() * 5 / getSec() is the percent of the time goal, as getSec() is the
            // goal's seconds over 20, capped nowhere. The division is in floating point, as for the
            // distance and kcal rates below, so a goal of 0 throws nothing.
            double d = (COMMON.getMovementSecs() * 5.0 / COMMON.getSec());
            InThread = false;
            rate[0] = (int) d;
            // For example, 2.5 km covered of a 5 km goal gives 2.5 * 100 / 5 = 50, so rate[1] is
            // 50; the cast to int truncates fractions.
            d = COMMON.getMovementKm_Float() * 100 / COMMON.getTxtKm_Int();
            rate[1] = (int) d;
            d = COMMON.getMovementKcal_Float() * 100 / COMMON.getTxtKcal_Int();
            rate[2] = (int) d;
            COMMON.setRate(rate);

            // what 1 comes from the stop button and DisconnectionOccursEnd; what 0 comes from the
            // wait button.
            if (msg.what == 1) {
                MainActivity.onClickStop();
            } else {
                MainActivity.onClickWait();
            }

        }
    };
    /**
     * Number of columns completed since the run started; it keeps growing past 20, so every reader
     * takes InRow % 20.
     */
    private int InRow = 0;
    /**
     * lessSec is the last remaining time shown. ss_km and ss_kcal are the last progress-share
     * indexes, and Blueline_km and Blueline_kcal add up the share changes.
     */
    private int lessSec = 0, ss_km = 0, Blueline_km = 0, ss_kcal, Blueline_kcal = 0;
    /**
     * Set when an Again message is handled; the worker clears it whenever InRow is not a nonzero
     * multiple of 20, and posts Again only while it is false.
     */
    private boolean HaveUpdateAgain;
    @SuppressLint("HandlerLeak")
    private Handler UpdateScreenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            
            // A column finished: write the sport record, then whiten that column (msg.what is the
            // InRow value before it was incremented) or refresh the heart text in mode 3.
            if (msg.arg1 == White) {
                setUpdateSQL();
                if (Mode != 3) {
                    WhiteCloor(msg.what);
                    setLevelText();
                } else {
                    setHeartText();
                }
            } else if (msg.arg1 == Update) {
                // Until DrowBackground has cleared First, every Update message repaints the whole
                // surface.
                if (First) {
                    DrowBackground();
                    Log.i(TAG, "handler_update Event");
                }

                if (Mode != 3) {
                    UpdateInRunState(msg.what);
                    setHert();
                }

                // Readouts are frozen while HomeKeydowm is set, for example during the first three
                // background draws.
                if (!HomeKeydowm) {
                    UpdateRunTime();
                    UpdateRunKm();
                    UpdateRunKcal();
                    setRPM();
                    UpdateRunMets();
                }

            } else if (msg.arg1 == Again && Mode != 3) {
                // A new 20-column pass began; msg.what 1 repaints all columns dark so the
                // finished-white state is cleared.
                HaveUpdateAgain = true;
                if (msg.what == 1) {
                    UpdateAgain();
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler_Bg = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                if (sf.getVisibility() != COMMON.invisible)
                    DrowBackground();
            }

        }
    };

    public RunMenu2(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public RunMenu2(Context context) {
        super(context);
        Init(context);
    }

    /**
     * Passing this as root attaches the layout's children to this view, and inflate then returns
     * the root, which is why the cast to RunMenu2 holds.
     */
    private void Init(Context context) {
        // Layout
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myView = (RunMenu2) inflater.inflate(R.layout.run_menu_2, this);

        levelString = getResources().getString(R.string.Levels);
    }

    /**
     * Looks up and wires all child views; setViewState, the drawing methods and the static setters
     * dereference these fields, so this must run first.
     */
    public void setUiInit() {

        sf = (SurfaceView) findViewById(R.id.surfaceView1);

        sfh = sf.getHolder();
        // DoThings paints the grid or rhythm image as soon as the surface is created.
        sfh.addCallback(new DoThings());
        sf.setOnTouchListener(new MytouchListener());
        // The surface stays hidden until setViewState(true) makes it visible.
        sf.setVisibility(COMMON.invisible);

        rm1 = (RM_Icon) findViewById(R.id.rMIcon1);
        rm1.setImage(1, 0);

        rm2 = (RM_Icon) findViewById(R.id.rMIcon2);
        rm2.setImage(1, 1);
        rm2.setOnClickListener(RPM_Click);

        rm3 = (RM_Icon) findViewById(R.id.rMIcon3);
        rm3.setImage(1, 2);

        rm4 = (RM_Icon) findViewById(R.id.rMIcon4);
        rm4.setImage(1, 3);

        rm5 = (RM_Icon) findViewById(R.id.rMIcon5);
        rm5.setImage(1, 4);

        rm6 = (RM_Icon) findViewById(R.id.rMIcon6);
        rm6.setImage(1, 5);

        imgPlus = (ImageButton) findViewById(R.id.imgPlus);
        imgPlus.setOnClickListener(btnPlusClick);

        imgLess = (ImageButton) findViewById(R.id.imgLess);
        imgLess.setOnClickListener(btnLessClick);

        textShow = (TextView) findViewById(R.id.textShow);

        LRhy = (LinearLayout) findViewById(R.id.LRhy);
        RLNum = (TextView) findViewById(R.id.RLNum);
        RSNum = (TextView) findViewById(R.id.RSNum);

        // Stop and wait are shown only while paused.
        ibStop = (ImageButton) findViewById(R.id.imageButton1);
        ibStop.setVisibility(COMMON.gone);
        ibStop.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {


                Message msg = new Message();
                msg.what = 1;
                HandlerNextForm.sendMessage(msg);

            }
        });

        ibWait = (ImageButton) findViewById(R.id.imageButton2);
        ibWait.setVisibility(COMMON.gone);
        ibWait.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {


                Message msg = new Message();
                msg.what = 0;
                HandlerNextForm.sendMessage(msg);
            }
        });

        ibBtn = (ImageButton) findViewById(R.id.imageButton3);
        ibBtn.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {


                // With state starting at 2, presses give 3 (pause), 4 (resume), 5 (pause) and so
                // on.
                state++;
                if (state % 2 == 1) {
                    // On Pause
                    Pause = true;
                    COMMON.setIS_PAUSE(Pause);
                    PauseTime = COMMON.getNowTime();

                    ibBtn.setImageResource(R.drawable.btn_start1);
                    ibWait.setVisibility(COMMON.visibility);
                    ibStop.setVisibility(COMMON.visibility);
                } else {
                    // OFF Pause
                    int sec = COMMON.getNowTime() - PauseTime;
                    // For example, pausing at 100 and resuming at 130 adds 30 to NowStartTime, so
                    // the elapsed time resumes where it stopped.
                    NowStartTime += sec;

                    Pause = false;
                    COMMON.setIS_PAUSE(Pause);

                    ibBtn.setImageResource(R.drawable.btn_stop);
                    ibWait.setVisibility(COMMON.gone);
                    ibStop.setVisibility(COMMON.gone);
                }

            }
        });

    }

    /**
     * Derives grid and rhythm-image coordinates by scaling design units by w/315.31 horizontally
     * and h/315.65 vertically, and passes them to RunMenuCalculate. The x and y parameters are not
     * read.
     */
    public void setInit(float w, float h, float x, float y) {

        // With w = 315.31 the scale factor is 1: the rhythm image spans x 10 to 550, and MoveLeft
        // becomes -40.
        float newWStart = (float) (10 * w / 315.31);
        float newWEnd = (float) (550 * w / 315.31);
        Log.d("TAG", "" + newWStart + " " + newWEnd);
        System.out.println(newWStart + " " + newWEnd);

        RhythmImageX[0] = newWStart;
        RhythmImageX[1] = newWEnd;

        RunMenuCalculate.setRhythmImageX(RhythmImageX);

        RhythmImageY[0] = (float) (1 * h / 315.65);
        RhythmImageY[1] = (float) (280 * h / 315.65);

        RunMenuCalculate.setRhythmImageY(RhythmImageY);

        float Left = newWStart - 50;
        MoveLeft = Left;

        Heartbeat = getResources().getString(R.string.heartbeat);

        txtRhythmY = (float) (270 * h / 315.65);
        RunMenuCalculate.settxtRhythmY(txtRhythmY);

        // Column right edges sit at 115, 138, … 552 design units. With w = 315.31 and MoveLeft
        // -40, ArrayXX1[0] is 75 and ArrayXX1[19] is 512.
        float xx = 92;
        for (int i = 0; i < 20; i++) // 20 columns, 23 units apart
        {
            xx = xx + 23;
            ArrayXX1[i] = (float) (xx * w / 315.31) + MoveLeft;
        }

        // Row height; with h = 315.65 each row is 14 pixels, row 0 spans 256 to 270 and row 1
        // spans 241 to 255, leaving a 1-pixel gap.
        float yy = (float) (14 * h / 315.65);

        float x1 = (float) (w / 315.31 * 92) + MoveLeft;


        // The row values do not depend on the column, so each outer pass writes the same
        // ArrayY1/ArrayY2 numbers.
        for (int i = 0; i < 20; i++)
        {

            float x2 = ArrayXX1[i];
            float y2 = (float) (h / 315.65 * 270);

            for (int j = 0; j < 16; j++) // 16 rows, stacked upwards
            {

                float y1 = y2 - yy;
                ArrayY1[j] = y2;
                ArrayY2[j] = y1;

                y2 = y1 - 1;
            }

            ArrayX1[i] = x1;
            ArrayX2[i] = x2;

            // Each column starts one unit right of the previous right edge; in the scale-1 example
            // column 0 is 52 to 75 and column 1 is 76 to 98.
            x1 = x2 + 1;
        }

    }

    /**
     * Alternative to setInit that takes precomputed coordinates from RunMenuInit; the arrays are
     * replaced by the returned references rather than filled.
     */
    public void setInitfile() {

        ArrayX1 = RunMenuInit.getArrayX1();
        ArrayX2 = RunMenuInit.getArrayX2();
        ArrayY1 = RunMenuInit.getArrayY1();
        ArrayY2 = RunMenuInit.getArrayY2();

        txtRhythmY = RunMenuInit.gettxtRhythmY();

        RhythmImageX = RunMenuInit.getRhythmImageX();
        RhythmImageY = RunMenuInit.getRhythmImageY();

        Heartbeat = getResources().getString(R.string.heartbeat);

    }

    /**
     * false hides the surface, pauses and ends the worker loop. true resets counters and buttons,
     * reads mode, goals and hill profile from COMMON, and sets waitTime, the seconds per column.
     */
    public void setViewState(boolean b, DisplayMetrics metrics) {
        Metrics = metrics;

        if (!b) {
            sf.setVisibility(COMMON.invisible);
            Pause = true;
            InThread = false;
            COMMON.setIS_PAUSE(true);
            InRow = 0;
        } else {

            InRow = 0;
            // With Reboot at 0, DrowBackground needs four calls before it clears First and
            // releases HomeKeydowm.
            Reboot = 0;

            ibWait.setVisibility(COMMON.gone);
            ibStop.setVisibility(COMMON.gone);
            ibBtn.setImageResource(R.drawable.btn_stop);

            this.Mode = COMMON.getMode();
            COMMON.setObstacle(1);
            // This local shadows the Mode field assigned just above; both hold COMMON.getMode().
            int Mode = COMMON.getMode();

            rm1.setImage(Mode, 0);
            Log.i("Width", String.valueOf(rm1.getWidth()));
            rm2.setImage(Mode, 1);
            rm3.setImage(Mode, 2);
            rm4.setImage(Mode, 3);
            rm4.setInt();
            rm5.setImage(Mode, 4);
            rm5.setInt();
            rm6.setImage(Mode, 5);
            rm6.setInt();
            WeightUnit = COMMON.getWeightUnit();


            // Shares the same array object as COMMON.HomeGoal, so clearing HomeGoal[0] below also
            // changes COMMON's flags.
            HomeGoal = COMMON.HomeGoal;

            setRM_Text();

            myHill = COMMON.getHillMode();

            ss_km = 0;
            ss_kcal = 0;
            Pause = false;
            COMMON.setRecordStartTime();
            First = true;
            sf.setVisibility(COMMON.visibility);

            // 目標時間
            waitTime = COMMON.getSec();
            // No time goal means each column lasts 60 seconds; a time goal whose COMMON.getSec()
            // is 0 is switched off and also uses 60.
            if (HomeGoal[0] == 0) {
                waitTime = 60;
            } else {
                if (waitTime == 0) {
                    HomeGoal[0] = 0;
                    waitTime = 60;
                    rm4.setView(false);
                }
            }
            // For example, COMMON.getSec() of 90 gives totalSec 1800 and Blueline_sec 6.0.
            totalSec = waitTime * 20;
            Blueline_sec = Double.valueOf(totalSec) / 300.0;
            Blueline_sec_km = Double.valueOf(COMMON.getTxtKm_Int()) / 300.0;
            Blueline_sec_kcal = Double.valueOf(COMMON.getTxtKcal_Int()) / 300.0;
            // 目標時間
            NowStartTime = COMMON.getStartTime();
            NowTime = COMMON.getNowTime();
            COMMON.setIS_PAUSE(false);

            // Integer.valueOf throws NumberFormatException if the rhythm text is not a whole
            // number.
            COMMON.setPreHeart(Integer.valueOf(COMMON.getLageTextR()));

            HomeKeydowm = false;


            // The rhythm readout row appears only in mode 3; other modes show the level text
            // instead.
            if (COMMON.getMode() != 3) {
                // 判斷是否為心律
                LRhy.setVisibility(View.GONE);
                setLevelText();
            } else {
                LRhy.setVisibility(View.VISIBLE);
                setHeartText();
            }

        }
    }

    /**
     * Returns the pause-adjusted start time for callers outside this view.
     */
    public static int TimeSynchronization() {
        return NowStartTime;
    }

    /**
     * Sets the initial icon texts: the goal icons show their targets and are turned off when the
     * goal flag is 0, while rm1, rm2 and rm3 are set to setView(false).
     */
    private void setRM_Text() {
        // Time
        rm4.setText(COMMON.getTxtTime() + ":00");
        if (HomeGoal[0] == 0) {
            rm4.setView(false);
        }

        // KM
        rm5.setText(COMMON.getTxtKm());
        if (HomeGoal[1] == 0) {
            rm5.setView(false);
        }

        // KCAL
        rm6.setText(COMMON.getTxtKcal() + " Kcal");
        if (HomeGoal[2] == 0) {
            rm6.setView(false);
        }

        // In mode 3, rm1 starts at "1", matching the initial Obstacle_3 and the
        // COMMON.setObstacle(1) call in setViewState.
        if (Mode == 3) {
            rm1.setText("1");
        } else {
            rm1.setText(String.valueOf(COMMON.getHeart()));
        }
        rm1.setView(false);

        rm2.setText(COMMON.getRPM(mph_RPM));
        rm2.setView(false);

        rm3.setText(COMMON.getMETS());
        rm3.setView(false);
    }

    /**
     * Starts the worker only if none is running and opens a new database record id for this run.
     */
    public void RnuThread() {

        if (!InThread) {
            InThread = true;
            myThread = new Thread(new myRunThread());
            myThread.start();

            // A new record id is created only on a real start, not on repeated calls while
            // running.
            HomeFitDB.setNewID();
            HomeFitDB.WriteSQL_ID();
        }
    }

    /**
     * Repaints the whole surface, called from the worker thread, UpdateScreenHandler, mHandler_Bg
     * and touch; it shares the static Paint and canvas fields with DrowBg.
     */
    private void DrowBackground() {

        myCanvas = sfh.lockCanvas();
        if (myCanvas != null) {
            // Trace from Reboot 0: calls 1 to 3 set HomeKeydowm and raise Reboot to 3; call 4
            // clears First, raises Reboot to 4 and, after posting, clears HomeKeydowm.
            if (Reboot >= 3) {
                First = false;
            } else {
                // 螢幕為黑屏，不更新數據
                HomeKeydowm = true;
            }
            Log.d("TAG", "I draw");
            Reboot++;

            p = new Paint();
            // 滿版底色
            p.setColor(Color.rgb(191, 182, 173));
            myCanvas.drawRect(0, 0, myCanvas.getWidth(), myCanvas.getHeight(), p);

            Log.d("TAG", "W: " + myCanvas.getWidth() + "  H: "
                    + myCanvas.getHeight());

            p.setColor(Color.rgb(0, 172, 235));
            RectF oval1 = new RectF(0, 0, myCanvas.getWidth(), myCanvas.getHeight());
            myCanvas.drawRoundRect(oval1, 20, 15, p);

            // Same as InRow % 20 for the non-negative counts used here.
            int Row;
            if (InRow >= 20) {
                Row = InRow % 20;
            } else {
                Row = InRow;
            }


            if (COMMON.getMode() != 3) {

                // 背景
                p.setColor(Color.rgb(0, 172, 235));

                for (int i = 0; i < 20; i++) {
                    for (int j = 0; j < 16; j++) {

                        // Hill cells in columns up to and including the current one are white and
                        // later ones dark; cells above the hill use the lighter blue.
                        if (j < myHill[i]) {

                            if (Row >= i) {
                                p.setColor(Color.WHITE);
                            } else {

                                p.setColor(Color.rgb(16, 79, 106));
                            }

                        } else {

                            p.setColor(Color.rgb(56, 150, 178));
                        }

                        myCanvas.drawRect(ArrayX1[i], ArrayY2[j], ArrayX2[i], ArrayY1[j], p);
                    }

                }

                setLevelText();


            } else {

                // In mode 3 the grid is replaced by a bitmap chosen from COMMON's current rhythm
                // key, scaled into the rhythm rectangle.
                bmp = COMMON_Rhythm.getRhythm_String(COMMON.getRhythmMove());
                RectF dst_mode = new RectF(RhythmImageX[0], RhythmImageY[0], RhythmImageX[1], RhythmImageY[1]);
                myCanvas.drawBitmap(bmp, null, dst_mode, p);

                setHeartText();

            }

            sfh.unlockCanvasAndPost(myCanvas);

            // Readouts resume only after the draw that cleared First has been posted.
            if (Reboot > 3) {

                HomeKeydowm = false;
            }

        }
    }

    /**
     * Locks only the rhythm rectangle and redraws it solely when COMMON reports a different rhythm
     * key than lastRhythm.
     */
    private void UpdateRhythmImage() {
        String Rhythm = COMMON.getCompareRhythmImage();

        Log.i("Rhythm", "Rhythm :" + Rhythm + " lastRhythm :" + lastRhythm);
        if (!Rhythm.contentEquals(lastRhythm)) {

            lastRhythm = Rhythm;

            Canvas c = sfh.lockCanvas(new Rect((int) RhythmImageX[0], (int) RhythmImageY[0], (int) RhythmImageX[1], (int) RhythmImageY[1]));
            if (c != null) {

                p = new Paint();

                bmp = COMMON_Rhythm.getRhythm_String(Rhythm);
                RectF dst_mode = new RectF(RhythmImageX[0], RhythmImageY[0], RhythmImageX[1], RhythmImageY[1]);
                c.drawBitmap(bmp, null, dst_mode, p);

                sfh.unlockCanvasAndPost(c);
            }
        }
    }

    /**
     * Only sets Pause, so the worker stops reading the clock; NowStartTime is not shifted for this
     * span.
     */
    public void DisconnectionOccurs() {

        Pause = true;

    }

    /**
     * Leaves the screen through the stop path of HandlerNextForm.
     */
    public void DisconnectionOccursEnd() {


        Message msg = new Message();
        msg.what = 1;
        HandlerNextForm.sendMessage(msg);


    }

    /**
     * Lets the worker loop read the clock again.
     */
    public void DisconnectionOccursLinkAgain() {

        Pause = false;

    }

    /**
     * Same rate calculation as HandlerNextForm. It also writes the totals to the database,
     * without navigating.
     */
    public void setEndProgram() {

        COMMON.setMovementSec(NowTime - NowStartTime);
        double d = (COMMON.getMovementSecs() * 5.0 / COMMON.getSec());
        rate[0] = (int) d;
        d = COMMON.getMovementKm_Float() * 100 / COMMON.getTxtKm_Int();
        rate[1] = (int) d;
        d = COMMON.getMovementKcal_Float() * 100 / COMMON.getTxtKcal_Int();
        rate[2] = (int) d;
        COMMON.setRate(rate);

        InThread = false;

        // Unlike HandlerNextForm, this also stores the movement totals in the database and leaves
        // navigation to the caller.
        HomeFitDB.UpdateTOTAL_RECORD(COMMON.getMovementSecs(), COMMON.getMovementKm(), COMMON.getMovementKcal());
    }

    /**
     * Elapsed seconds as of the worker's last clock read.
     */
    public static int getMovementSec() {
        return NowTime - NowStartTime;
    }

    /**
     * Refreshes the mode-3 rhythm readouts and stores the large value as the previous heart rate.
     */
    private void UpdateDrow3() {

        String RhythmNorm1 = COMMON.getLageTextR();
        String RhythmNorm2 = "  BPM/" + COMMON.getSmailTextR() + "%";

        RSNum.setText(RhythmNorm2);
        RLNum.setText(RhythmNorm1);

        // Integer.valueOf throws NumberFormatException if the text is not a whole number.
        COMMON.setPreHeart(Integer.valueOf(RhythmNorm1));// 存放前次心律

    }

    /**
     * After a level change, rereads the hill profile and repaints the current column through
     * column 19; earlier columns keep their colors.
     */
    private void UpdateDrow() {

        // 判斷 目前的斜坡
        myHill = COMMON.getHillMode();

        int Row;
        if (InRow >= 20) {
            Row = InRow % 20;
        } else {
            Row = InRow;
        }


        // The locked region runs from the current column's left edge to column 19's right edge,
        // across all 16 rows.
        if (!HomeKeydowm) {

            // 拾取畫布區域
            Canvas c = sfh.lockCanvas(new Rect((int) ArrayX1[Row],
                    (int) ArrayY2[15], (int) ArrayX2[19],
                    (int) ArrayY1[0]));

            // InLevelUpdate is released only here, after the canvas has been posted.
            if (c != null) {

                p = new Paint();

                // 畫布背景
                c.drawColor(Color.rgb(0, 172, 235));
                p.setColor(Color.rgb(0, 172, 235));
                c.drawRect(ArrayX1[Row], ArrayY2[15], ArrayX2[19],
                        ArrayY1[0], p);

                if (COMMON.getMode() != 3) {

                    int j, i = Row;
                    for (i = Row; i < 20; i++) {
                        // Row 0 is always dark, so a column with hill height 0 still shows one
                        // cell; for height 5, rows 0 to 4 are dark and 5 to 15 lighter.
                        for (j = 0; j < 16; j++) {
                            // 畫斜坡
                            if (j == 0 && myHill[i] <= 0) {
                                p.setColor(Color.rgb(16, 79, 106));
                            } else if (j < myHill[i]) {
                                p.setColor(Color.rgb(16, 79, 106));
                            } else {
                                p.setColor(Color.rgb(56, 150, 178));
                            }
                            c.drawRect(ArrayX1[i], ArrayY2[j], ArrayX2[i], ArrayY1[j], p);

                        }
                    }
                }

                sfh.unlockCanvasAndPost(c);
                // 很重要哦
                InLevelUpdate = false;
            }
        }

    }

    /**
     * Lets the host freeze or resume drawing and readout updates.
     */
    public void setHomeKeydowm(boolean b) {
        HomeKeydowm = b;
    }

    /**
     * Repaints only the current column as the blink step; color 1 paints hill cells dark, any
     * other value paints them white.
     */
    private void UpdateInRunState(int color) {


        // Without a live link and with the Bluetooth service reported disconnected, the run ends
        // instead of drawing.
        if (!MainActivity.IS_LINK) {
            if (BluetoothLeService.getState() == BluetoothLeService.STATE_DISCONNECTED) {
                DisconnectionOccursEnd();
                return;
            }
        }

        int Row;
        if (InRow >= 20) {
            Row = InRow % 20;
        } else {
            Row = InRow;
        }


        if (!HomeKeydowm && sfh != null) {

            // 拾取畫布區域
            Canvas c = sfh.lockCanvas(new Rect((int) ArrayX1[Row], (int) ArrayY2[15], (int) ArrayX2[Row], (int) ArrayY1[0]));

            if (c != null) {

                p = new Paint();

                // 畫布背景
                c.drawColor(Color.rgb(0, 172, 235));
                p.setColor(Color.rgb(0, 172, 235));
                c.drawRect(ArrayX1[Row], ArrayY1[15], ArrayX2[Row], ArrayY2[0], p);

                if (COMMON.getMode() != 3) {

                    for (int j = 0; j < 16; j++) {


                        // This uses the same row-0 rule as UpdateDrow, so an empty column blinks a
                        // single cell.
                        if (color == 1) {

                            // 畫斜坡
                            if (j == 0 && myHill[Row] <= 0) {
                                p.setColor(Color.rgb(16, 79, 106));
                            } else if (j < myHill[Row]) {
                                p.setColor(Color.rgb(16, 79, 106));
                            } else {
                                p.setColor(Color.rgb(56, 150, 178));
                            }
                        } else {
                            // 畫斜坡

                            if (j == 0 && myHill[Row] <= 0) {
                                p.setColor(Color.rgb(255, 255, 255));
                            } else if (j < myHill[Row]) {
                                p.setColor(Color.rgb(255, 255, 255));
                            } else {
                                p.setColor(Color.rgb(56, 150, 178));
                            }
                        }

                        c.drawRect(ArrayX1[Row], ArrayY2[j], ArrayX2[Row], ArrayY1[j], p);

                    }

                }
                sfh.unlockCanvasAndPost(c);
            }
        }
    }

    /**
     * Called each time a column completes, before the column is whitened.
     */
    private void setUpdateSQL() {
        // --> 寫入主資料庫
        HomeFitDB.UpdateSportSQL();
    }

    /**
     * Repaints all 20 columns dark at the start of each new pass; any exception is only logged, so
     * drawing stops for this call.
     */
    private void UpdateAgain() {

        if (!HomeKeydowm) {
            try {

                Canvas c = sfh.lockCanvas(new Rect((int) ArrayX1[0],
                        (int) ArrayY2[15], (int) ArrayX2[19],
                        (int) ArrayY1[0]));

                if (c != null) {

                    p = new Paint();

                    // 畫布背景
                    c.drawColor(Color.rgb(0, 172, 235));
                    p.setColor(Color.rgb(0, 172, 235));
                    c.drawRect(ArrayX1[0], ArrayY2[15], ArrayX2[19],
                            ArrayY1[0], p);

                    if (COMMON.getMode() != 3) {

                        for (int i = 0; i < 20; i++)
                        {
                            for (int j = 0; j < 16; j++) {
                                if (j == 0 && myHill[i] <= 0) {
                                    p.setColor(Color.rgb(16, 79, 106));
                                } else if (j < myHill[i]) {
                                    p.setColor(Color.rgb(16, 79, 106));
                                } else {
                                    p.setColor(Color.rgb(56, 150, 178));
                                }

                                c.drawRect(ArrayX1[i], ArrayY2[j], ArrayX2[i], ArrayY1[j], p);
                            }
                        }
                    }
                    sfh.unlockCanvasAndPost(c);
                }

            } catch (Exception ex) {
                Log.i(TAG, ex.getMessage().toString());
            }// 避免絕機重接現象發生
        }
    }

    /**
     * Shows remaining time when a time goal is set, and elapsed time otherwise or once the goal is
     * reached.
     */
    private void UpdateRunTime() {
        int sec = NowTime - NowStartTime;
        int Time = totalSec - (sec);

        // For example, totalSec 1200 and elapsed 125 give Time 1075, which is 0 h 17 min 55 s,
        // shown as "00:17:55".
        if (Time > 0 && HomeGoal[0] == 1) {

            // The worker posts about twice per second, so the same remaining value arrives twice
            // and is skipped the second time.
            if (lessSec == Time) { // 避免相同事件更新
                return;
            }

            lessSec = Time;

            int min = Time / 60;
            int hour = min / 60;
            min = min % 60;


            int SEC = Time % 60;

            Log.d(TAG, "NowTime : " + NowTime + " NowStartTime : " + NowStartTime);
            Log.d(TAG, "hour : " + hour + " min : " + min + " sec : " + SEC
                    + " totalSec : " + totalSec + " t : " + Time);

            String txt = getTextTime(hour, min, SEC);

            Log.i("Sec", "sec%Blueline_sec :" + sec % Blueline_sec + " sec :" + sec + " Blueline_sec :" + Blueline_sec);
            // The progress line advances when elapsed seconds reach a multiple of Blueline_sec;
            // with 4.0, at 0, 4, 8 and so on.
            UpdateLine_time((int) (sec % Blueline_sec));

            rm4.setText(txt);
        } else {
            // When counting up, the icon is turned off with setView(false).
            int min = sec / 60;
            int hour = min / 60;
            min = min % 60;
            int SEC = sec % 60;

            String txt = getTextTime(hour, min, SEC);

            rm4.setText(txt);
            rm4.setView(false);
        }

        COMMON.getRPM(mph_RPM);
    }

    // 卡路里
    public void UpdateRunKcal() {
        // Shows total calories once the goal is met or if no goal is set; otherwise shows the
        // remaining amount, formatted in the default locale as String.format without a locale
        // does.
        String txt = COMMON.getCalorie();

        if ((COMMON.getTxtKcal_Int() <= COMMON.getCalorie_Float())
                || HomeGoal[2] == 0) {
            rm6.setText(txt + " kcal");
            rm6.setView(false);
        } else {
            float f_kcal = COMMON.getTxtKcal_Int() - COMMON.getCalorie_Float();
            String str = String.format("%.2f", f_kcal);
            // For example, a 300 kcal goal gives Blueline_sec_kcal 1.0, so 45.6 kcal burned gives
            // share 45.
            UpdateLine_kcal((int) (COMMON.getCalorie_Float() / Blueline_sec_kcal));
            rm6.setText(str + " kcal");
        }
    }

    // 公里
    public void UpdateRunKm() {
        // Same scheme as UpdateRunKcal for distance; the unit label is km when WeightUnit is "KG"
        // and mile otherwise.
        String txt = COMMON.getDIST();

        if ((COMMON.getTxtKm_Int() <= COMMON.getDIST_Float())
                || HomeGoal[1] == 0) {
            if (WeightUnit.contentEquals("KG")) {
                rm5.setText(txt + " km");
            } else {
                rm5.setText(txt + " mile");
            }
            rm5.setView(false);
        } else {
            float f_km = COMMON.getTxtKm_Int() - COMMON.getDIST_Float();
            String str = String.format("%.2f", f_km);
            if (WeightUnit.contentEquals("KG")) {
                str += " km";
            } else {
                str += " mile";
            }
            // Share index is distance covered divided by the goal's 1/300 share.
            UpdateLine_km((int) (COMMON.getDIST_Float() / Blueline_sec_km));
            rm5.setText(str);
        }
    }

    // METS
    public void UpdateRunMets() {
        rm3.setText(COMMON.getMETS());
    }

    // RPM
    public static void setRPM() {

        // Static so code outside this view can refresh the RPM icon; rm2 must already be set by
        // setUiInit.
        String str = COMMON.getRPM(mph_RPM);
        rm2.setText(str);
    }

    // RPM
    public void UpdateRPM() {
        rm2.setText(COMMON.getRPM(mph_RPM));
    }


    // 時間
    private void UpdateLine_time(int n) {
        // Fires only when the elapsed time sits exactly on a share boundary.
        if (n == 0) {
            rm4.setUpdateLine();
        }
    }

    // KM
    private void UpdateLine_km(int n) {
        // Advances the distance line only when the share index changes; Blueline_km adds the
        // difference, for example 10 then 12 adds 2.
        if (ss_km != n) {
            int ss = n - ss_km;
            Blueline_km += ss;
            ss_km = n;
            rm5.setUpdateLine();
        }
    }

    // KCAL
    private void UpdateLine_kcal(int n) {

        // Same as UpdateLine_km, but for the calorie line.
        if (ss_kcal != n) {
            int ss = n - ss_kcal;
            Blueline_kcal += ss;
            ss_kcal = n;
            rm6.setUpdateLine();
        }
    }

    /**
     * Zero-pads each part to two digits, for example (1, 5, 9) gives "01:05:09"; hours of 100 or
     * more print in full.
     */
    private String getTextTime(int hour, int min, int SEC) {

        String txt;
        if (hour < 10) {
            txt = "0" + hour + ":";
        } else {
            txt = hour + ":";
        }

        if (min < 10) {
            txt += "0" + min + ":";
        } else {
            txt += min + ":";
        }

        if (SEC < 10) {
            txt += "0" + SEC;
        } else {
            txt += SEC;
        }
        return txt;
    }

    /**
     * Paints a finished column's hill cells white. Unlike the blink code it has no row-0 rule, so
     * a column with height 0 stays all lighter blue.
     */
    private void WhiteCloor(int NowRow) {

        int Row;
        // msg.what carries the pre-increment InRow, which can exceed 19, hence the modulo.
        if (NowRow >= 20) {
            Row = NowRow % 20;
        } else {
            Row = NowRow;
        }

        if (!HomeKeydowm) {

            Canvas c = sfh.lockCanvas(new Rect((int) ArrayX1[Row],
                    (int) ArrayY2[15], (int) ArrayX2[Row],
                    (int) ArrayY1[0]));

            if (c != null) {

                p = new Paint();

                // 畫布背景
                c.drawColor(Color.rgb(0, 172, 235));
                p.setColor(Color.rgb(0, 172, 235));
                c.drawRect(ArrayX1[Row], ArrayY1[15], ArrayX2[Row],
                        ArrayY2[0], p);

                if (COMMON.getMode() != 3) {

                    // The locked region covers the column's full height, from row 15's top to row
                    // 0's bottom.
                    for (int j = 0; j < 16; j++) {


                        // 畫斜坡


                        if (j < myHill[Row]) {
                            p.setColor(Color.rgb(255, 255, 255));
                        } else {
                            p.setColor(Color.rgb(56, 150, 178));
                        }

                        c.drawRect(ArrayX1[Row], ArrayY2[j], ArrayX2[Row], ArrayY1[j], p);

                    }
                }
                sfh.unlockCanvasAndPost(c);
            }
        }
    }

    // 顯示斜坡文字
    private void setLevelText() {

        // Shows the current column's hill as a level clamped to 1..16; for example, height 0 shows
        // "Levels 1" and height 20 shows "Levels 16", with the word from R.string.Levels.
        if (!HomeKeydowm) {

            int Row;
            if (InRow >= 20) {
                Row = InRow % 20;
            } else {
                Row = InRow;
            }

            if (myHill[Row] <= 1) {
                textShow.setText(levelString + " 1");
            } else if (myHill[Row] >= 16) {
                textShow.setText(levelString + " 16");
            } else {
                textShow.setText(levelString + " " + myHill[Row]);
            }
        }
    }

    /**
     * Also stores the shown value in NowHeart, which the mode-3 worker compares to decide whether
     * to post another refresh; in English the number is wrapped in a big tag through
     * Html.fromHtml.
     */
    private static void setHeartText() {

        if (!HomeKeydowm) {
            int h = COMMON.getHeart();
            NowHeart = h;

            if (COMMON.getLanguage().contentEquals("en")) {

                String txt = Heartbeat + " <big>" + String.valueOf(h)
                        + "</big>";
                textShow.setText(Html.fromHtml(txt));
            } else {
                textShow.setText(Heartbeat + " " + String.valueOf(h));
            }

        }
    }

    /**
     * Public static entry for refreshing the mode-3 heart text; it must run on the UI thread
     * because it sets a TextView.
     */
    public static void setMode3HeartUpdate() {
        setHeartText();
    }

    // 心跳
    public static void setHert() {

        // Static, so rm1 must already be set by setUiInit.
        int h = COMMON.getHeart();
        rm1.setText(String.valueOf(h));
    }

    public static void setObstacle_3(int Obstacle) {

        // 新舊 障礙不看不同，更新心律
        if (Obstacle_3 != Obstacle) {
            // Only a changed obstacle rewrites rm1, so repeated identical calls do no UI work.
            Obstacle_3 = Obstacle;
            String ob = String.valueOf(Obstacle);
            rm1.setText(ob);
        }
    }

    public void RebootEvent() {
        // UI 重新開始
        Reboot = 0;
        // With Reboot 0 and First true, the next four DrowBackground calls redraw everything
        // before readouts resume.
        First = true;
        // Hands each progress line its current share count: elapsed seconds, remaining distance
        // and remaining calories, each divided by its 1/300 share.
        rm4.setRebootEvent_Time((int) ((NowTime - NowStartTime) / Blueline_sec));
        rm5.setRebootEvent((int) ((COMMON.getTxtKm_Int() - COMMON.getDIST_Float()) / Blueline_sec_km));
        rm6.setRebootEvent((int) ((COMMON.getTxtKcal_Int() - COMMON.getCalorie_Float()) / Blueline_sec_kcal));

        // The background thread posts four redraws 500 ms apart, the number DrowBackground needs
        // to go from Reboot 0 to clearing First.
        new Thread(new Thread_Bg()).start();// 延遲畫背景
    }

    /**
     * A touch on the surface forces a full redraw while First is still set; returning true on down
     * keeps the gesture so the up event arrives.
     */
    private class MytouchListener implements OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    if (First) {
                        DrowBackground();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    return true;
            }
            return false;
        }
    }

    /**
     * Sleeps 500 ms before each of its four redraw requests, so drawing happens on the UI thread
     * through mHandler_Bg.
     */
    private class Thread_Bg implements Runnable {
        @Override
        public void run() {
            for (int count = 0; count < 4; count++) {

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                Message msg = new Message();
                msg.what = 0;
                mHandler_Bg.sendMessage(msg);
            }

        }
    }

    /**
     * The run loop: it polls COMMON's clock, advances columns, and posts White, Update and Again
     * messages, pacing itself with 500 ms sleeps.
     */
    private class myRunThread implements Runnable {


        @Override
        public void run() {
            // Resets the blink phase so the first Update message carries 0.
            num = 0;
            // Waits one second before the first full draw, giving the surface time to be created.
            if (First) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                DrowBackground();
            }

            // Used to call COMMON.setInfoUpdate only when the clock reading actually changes.
            int lastSec = COMMON.getNowTime();
            while (InThread) {
                if (First) {
                    DrowBackground();
                }

                // While paused, NowTime is not refreshed, so the elapsed time shown stays frozen.
                if (Pause) {
                    try {
                        Thread.sleep(1000);
                        continue;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        continue;
                    }
                }

                NowTime = COMMON.getNowTime();// 每秒更新

                if (Mode != 3) {
                    // 開始畫斜坡
                    if ((NowTime - NowStartTime) >= waitTime * (InRow + 1)) {
                        // For example, waitTime 60 and InRow 2 advance once elapsed reaches 180:
                        // White is sent with what 2 and InRow becomes 3. If time jumps, columns
                        // catch up one per pass.
                        Message m = new Message();
                        m.what = InRow;
                        m.arg1 = White;
                        UpdateScreenHandler.sendMessage(m);
                        InRow++;

                    } else {

                        // 光標刷新
                        if (lastSec != NowTime) {
                            lastSec = NowTime;
                            COMMON.setInfoUpdate();
                        }
                        num++;
                        if (num == 2) {
                            num = 0;
                        }
                    }

                    // True when InRow is 20, 40 and so on: each new pass asks for a full dark
                    // repaint.
                    if (InRow % 20 == 0 && InRow >= 20) {
                        if (!HaveUpdateAgain) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = Again;
                            UpdateScreenHandler.sendMessage(msg);
                        }
                    } else {
                        HaveUpdateAgain = false;
                    }

                    // Sent on every pass in non-3 modes; it drives the blink and the readout
                    // refresh.
                    Message msg = new Message();
                    msg.what = num;
                    msg.arg1 = Update;
                    UpdateScreenHandler.sendMessage(msg);

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                else if (Mode == 3) {
                    // 開始畫斜坡
                    if ((NowTime - NowStartTime) >= waitTime * (InRow + 1)) {

                        Message m = new Message();
                        m.what = InRow;
                        m.arg1 = White;
                        UpdateScreenHandler.sendMessage(m);
                        InRow++;


                    } else {

                        // 光標刷新
                        num++;
                        // In mode 3, COMMON.setInfoUpdate runs on every second pass, about once
                        // per second.
                        if (num == 2) {
                            COMMON.setInfoUpdate();
                            num = 0;
                        }

                        // The text is posted only when the heart value differs from what was last
                        // shown.
                        if (COMMON.getHeart() != NowHeart) {
                            // setHeartText sets text on a TextView, so it runs on the UI thread.
                            textShow.post(new Runnable() {
                                @Override
                                public void run() {
                                    setHeartText();
                                }
                            });
                        }
                    }

                    Message msg = new Message();
                    msg.what = num;
                    msg.arg1 = Update;
                    UpdateScreenHandler.sendMessage(msg);

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.i("StopThread", "myRunThread is stop");
        }
    }

    /**
     * Surface callback: the first paint happens in surfaceCreated, and in non-3 modes it may also
     * compute the grid coordinates there.
     */
    private class DoThings implements SurfaceHolder.Callback {


        private Bitmap bmp;

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            DrowBg();
            Log.i(TAG, "DrowBg Event");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            Log.d(TAG, "DoThings surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "DoThings surfaceDestroyed");
        }

        public void DrowBg() {

            // Resets the pause-button counter so the next press pauses.
            state = 2;
            // 判斷 目前的斜坡
            myHill = COMMON.getHillMode();
            // Refreshes the mode field so the worker loop and click handlers follow COMMON's
            // current mode.
            Mode = COMMON.getMode();

            if (sfh != null) {
                myCanvas = sfh.lockCanvas();
                if (myCanvas != null) {

                    p = new Paint();

                    Log.d("TAG", "W: " + myCanvas.getWidth() + "  H: "
                            + myCanvas.getHeight());

                    // 滿版底色
                    p.setColor(Color.rgb(191, 182, 173));
                    myCanvas.drawRect(0, 0, myCanvas.getWidth(),
                            myCanvas.getHeight(), p);
                    p.setColor(Color.rgb(0, 172, 235));
                    RectF oval1 = new RectF(0, 0, myCanvas.getWidth(), myCanvas.getHeight());
                    myCanvas.drawRoundRect(oval1, 20, 15, p);

                    if (COMMON.getMode() != 3) {


                        // When COMMON.NewDrowBg is set, the grid is derived from the canvas size
                        // and the display dpi instead of setInit's values.
                        if (COMMON.NewDrowBg == true) {

                            // Margins around the grid: n1 horizontally and m1 vertically, each
                            // split evenly on both sides.
                            int n1 = (int) (160 * Metrics.xdpi / 315.31);
                            int m1 = (int) (60 * Metrics.ydpi / 315.65);

                            int ww = myCanvas.getWidth() - n1;
                            int hh = myCanvas.getHeight() - m1;

                            // ww/20 and hh/16 are int divisions, so fractions are lost before the
                            // double conversion. For example, a 1000x600 canvas with dpi equal to
                            // the divisors gives n1 160, m1 60, ww 840, hh 540, DW 42 and DH 33.
                            double DW = ww / 20;
                            double DH = hh / 16;

                            float Y2, X1, hhh, n = n1 / 2, m = m1 / 2;
                            float X2, Y1;

                            X1 = n;
                            hhh = hh;

                            for (int i = 0; i < 20; i++) {
                                // In that example column 0 runs from x 80 to 122, and its stored
                                // right edge is 119.
                                X2 = (float) (X1 + DW);
                                ArrayX2[i] = X2 - 3;

                                Y2 = hh + m;
                                for (int j = 0; j < 16; j++) {
                                    if (j < myHill[i]) {
                                        p.setColor(Color.rgb(16, 79, 106));
                                    } else {
                                        p.setColor(Color.rgb(56, 150, 178));
                                    }

                                    // In that example row 0 has bottom 570 and top 539; the next
                                    // row's bottom is 537.
                                    Y1 = (float) (Y2 - DH + 2);
                                    ArrayY1[j] = Y2;
                                    ArrayY2[j] = Y1;

                                    myCanvas.drawRect(X1, Y2, X2 - 2, Y1, p);

                                    Y2 = (float) (Y2 - DH);
                                }

                                // Each column starts where the previous one ended.
                                ArrayX1[i] = X1;
                                X1 = X2;
                            }

                            // Publishes the new coordinates; clearing NewDrowBg below makes later
                            // paints reuse these arrays.
                            RunMenuCalculate.setArrayX(ArrayX1, ArrayX2);
                            RunMenuCalculate.setArrayY(ArrayY1, ArrayY2);

                            COMMON.NewDrowBg = false;
                        } else {

                            // Repaints the grid from the stored coordinates, coloring every column
                            // by hill height only, without white progress cells.
                            for (int i = 0; i < 20; i++)
                            {
                                for (int j = 0; j < 16; j++) {
                                    if (j < myHill[i]) {
                                        p.setColor(Color.rgb(16, 79, 106));
                                    } else {
                                        p.setColor(Color.rgb(56, 150, 178));
                                    }

                                    myCanvas.drawRect(ArrayX1[i], ArrayY2[j], ArrayX2[i], ArrayY1[j], p);
                                }

                            }
                        }

                    } else {

                        // In mode 3 the rhythm bitmap and both rhythm readouts are drawn, and the
                        // key is remembered for UpdateRhythmImage.
                        bmp = COMMON_Rhythm.getRhythm_String(COMMON.getRhythmMove());
                        RectF dst_mode = new RectF(RhythmImageX[0], RhythmImageY[0], RhythmImageX[1], RhythmImageY[1]);
                        myCanvas.drawBitmap(bmp, null, dst_mode, p);

                        p.setTextSize(60);
                        p.setColor(Color.rgb(0, 10, 24));

                        String RhythmNorm1 = COMMON.getLageTextR();
                        String RhythmNorm2 = "  BPM/" + COMMON.getSmailTextR() + "%";

                        RLNum.setText(RhythmNorm1);
                        RSNum.setText(RhythmNorm2);

                        lastRhythm = COMMON.getRhythmMove();

                    }

                    sfh.unlockCanvasAndPost(myCanvas);

                    // Leaves First set so the next Update message or touch repaints through
                    // DrowBackground's Reboot counting.
                    First = true;
                }
            }

        }

    }

}
