/*
 * Shows and edits the user's profile: a picture, name, birthday, body weight, sex and three
 * total-activity cards. onCreate binds the views, fills them from COMMON and makes sure a picture
 * file exists before it is decoded. Tapping the birthday, weight or sex row opens the shared
 * Volume picker in mode 1, 2 or 3, and the Enter listener reads that mode back through getNowId to
 * choose which COMMON value and label to update. Tapping the picture opens a content picker, and
 * onActivityResult shows and saves the chosen image to the same file. Leaving by the back button
 * or back key copies the typed name into COMMON, calls HomeFitDB.UpdateZUSER and
 * MainActivity.setMenu, then finishes.
 */
package com.calravik.homefit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ble_run.ui.TotalRecord;
import com.example.ble_run.ui.Volume;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UserFile extends Activity {

    /**
     * Icons are ordered time, km, kcal, so index 0 goes to the time card, 1 to the distance card
     * and 2 to the calories card.
     */
    private int icon[]= new int[]{R.drawable.time_icon,R.drawable.km_icon ,R.drawable.kcal_icon};

    private TotalRecord trTime,trKcal,trKm;
    /**
     * Localized titles, loaded once in onCreate; title and Determine serve the birthday error
     * dialog.
     */
    private String TotalTime,TotalCalories,TotalDistance,title,Determine;
    private ImageView iUser;
    private Button back;
    private EditText eName;
    private LinearLayout lBir,lBody,lSex;
    private TextView bir,bodyW,sex;
    /**
     * One picker shared by all three profile rows; its current mode says which row opened it.
     */
    private Volume v1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        setContentView(R.layout.user_file);
        TotalTime = getResources().getString(R.string.totalTime);
        TotalDistance = getResources().getString(R.string.totalKm);
        TotalCalories = getResources().getString(R.string.totalKcal);

        title = getResources().getString(R.string.BirthErrorTitle);
        Determine = getResources().getString(R.string.Enter);
        trTime = (TotalRecord) findViewById(R.id.totalTime);
        trTime.setTitle(TotalTime);
        trTime.setImage(icon[0]);
        trKcal=(TotalRecord) findViewById(R.id.totalKcal);
        trKcal.setTitle(TotalCalories);
        trKcal.setImage(icon[2]);
        trKm=(TotalRecord) findViewById(R.id.totalKm);
        trKm.setTitle(TotalDistance);
        trKm.setImage(icon[1]);
        // 沒有使用者圖片時，存入預設圖片
        if (COMMON.fileIsExists("user picture.png") == false) {
            // A default icon is written first so the decodeFile call below always has a picture
            // file on the first run.
            Bitmap bmImage = BitmapFactory.decodeResource(getResources(), R.drawable.user_icon);
            File file = new File(COMMON.getImagePath(), "user picture.png");
            try {
                OutputStream outStream = new FileOutputStream(file);
                bmImage.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                outStream.close();
            } catch (IOException e) {
                System.out.println("build fail");
            }
        }
        iUser = (ImageView) findViewById(R.id.Userimage);
        Bitmap bm = BitmapFactory.decodeFile(COMMON.getImagePath() + "user picture.png");
        iUser.setImageBitmap(bm);
        iUser.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is not checked in onActivityResult; any successful result is
                // treated as a picked image.
                startActivityForResult(intent, 1);
            }
        });
        v1 = (Volume) findViewById(R.id.volume1);
        // The picker starts hidden and is shown only when a profile row is tapped.
        v1.setVisibility(COMMON.gone);
        v1.setOnClickListener(VCancelCilck);
        v1.setOnClickListener(VEnterClick);
        v1.setInit();
        lBir = (LinearLayout) findViewById(R.id.myL_bir);
        lBir.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                v1.setVisibility(COMMON.visibility);
                // Mode 1 is birthday; the Enter listener's case 1 matches it.
                v1.setText("",1);
            }
        });
        lBody = (LinearLayout) findViewById(R.id.myL_weight);
        lBody.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                v1.setVisibility(COMMON.visibility);
                // Mode 2 is weight, handled in case 2.
                v1.setText("",2);
            }
        });
        lSex = (LinearLayout) findViewById(R.id.myL_sex);
        lSex.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                v1.setVisibility(COMMON.visibility);
                // Mode 3 is sex, handled in case 3.
                v1.setText("",3);

            }
        });
        // back
        back = (Button) findViewById(R.id.button1);
        back.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the text field only when leaving, so typing alone changes
                // nothing in COMMON.
                COMMON.setUserName(eName.getText().toString());
                HomeFitDB.UpdateZUSER();
                MainActivity.setMenu();
                overridePendingTransition(R.anim.scale_in, R.anim.alpha_out);
                finish();
            }
        });

        // eName is assigned after the back listener is built, which works because clicks can only
        // arrive once onCreate has returned.
        eName = (EditText) findViewById(R.id.eName);
        eName.setText(COMMON.getUserName());
        bir= (TextView)findViewById(R.id.tBir);
        bir.setText(COMMON.getUserBirday());
        bodyW= (TextView)findViewById(R.id.tWeight);
        // Any unit other than "KG" is shown in pounds, converted from the stored weight.
        if(COMMON.getWeightUnit().contentEquals("KG")) {
            bodyW.setText(COMMON.getUserWeight() + "  kg.");
        }
        else {
            // For example, a stored 70 becomes 70 * 2.205 = 154.35, shown as "154.4  lbs.".
            double lbs = Float.valueOf(COMMON.getUserWeight()) * 2.205;
            bodyW.setText( String.format("%.1f",lbs) + "  lbs.");
        }
        sex= (TextView)findViewById(R.id.tSex);
        sex.setText(COMMON.getUserSex());
        setInit();
    }

    /**
     * Totals are filled only from onCreate, so the cards keep the values they had when the screen
     * opened.
     */
    private void setInit()
    {
        trTime.setInfo(COMMON.getTotalTime());
        trKcal.setInfo(COMMON.getTotalKcal());
        trKm.setInfo(COMMON.getTotalKm());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // A cancelled pick leaves the current picture and file untouched.
        if(resultCode == RESULT_OK){
            Uri uri = data.getData();
            ContentResolver cr = this.getContentResolver();
            // The try-with-resources closes the input stream even when decoding fails.
            try (InputStream in = cr.openInputStream(uri)) {
                // 取出圖片
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // A file that is no picture decodes to null and leaves the picture as it was.
                if (bitmap != null) {
                    iUser.setImageBitmap(bitmap);
                    // 儲存圖片
                    saveImage(bitmap);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 儲存圖片
    private void saveImage(Bitmap bm){

        // 設定儲存路徑
        File file = new File(COMMON.getImagePath(), "user picture.png");
        try {
            OutputStream outStream = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG,100,outStream);
            outStream.flush();
            outStream.close();
        }
        catch (IOException e){
            System.out.println("build fail");
        }
    }

    /**
     * Shows the picker's error text in a dialog whose only button closes it, leaving the picker
     * open for another try.
     */
    private void ShowErrorCause()
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(title);
        dialog.setMessage(v1.getErrorInfo());
        dialog.setPositiveButton(Determine,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                }
        );
        dialog.show();
    }

    /**
     * Hides the picker without saving anything.
     */
    private Volume.OnUItemCancelClickListener VCancelCilck  = new Volume.OnUItemCancelClickListener() {
        public void onClick(View arg0) {
            v1.setVisibility(COMMON.gone);

        }
    };

    private Volume.OnUItemEnterClickListener VEnterClick  = new Volume.OnUItemEnterClickListener() {
        public void onClick(View arg0) {
            // Only birthday (mode 1) is validated; an invalid date shows the error and leaves the
            // picker visible.
            if(v1.getNowId()==1&&v1.DecideBirthDay()==false)
            {
                ShowErrorCause();
            }
            else {
                // The picker is hidden before the values are stored, once the input has passed the
                // check above.
                v1.setVisibility(COMMON.gone);
                    String str;
                    switch (v1.getNowId()) {
                        case 1:
                            str = v1.getwheelView1();
                            COMMON.setUserBirday(str);
                            bir.setText(str);
                            break;
                        case 2:
                            str = v1.getwheelView2();
                            float weight;
                            if (COMMON.getWeightUnit().contentEquals("KG")) {
                                COMMON.setWeight(Float.valueOf(str));
                                COMMON.setUserWeight(str);
                                str = str + "  kg.";
                            } else {
                                weight = Float.valueOf(str);
                                COMMON.setWeight_LBS(weight);
                                COMMON.setUserWeight(String.valueOf(COMMON.getWeight()));
                                str = str + "  lbs.";
                            }
                            bodyW.setText(str);
                            break;
                        case 3:
                            str = v1.getwheelView3();
                            COMMON.setUserSex(str);
                            sex.setText(str);
                            break;
                        default:
                            break;
                    }
                }
            }

    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key returns false after BackClick; every other key goes to the default
        // handling.
        boolean rValue = false;

        if( keyCode == KeyEvent.KEYCODE_BACK ){
            BackClick();
        }
        else {
            rValue = super.onKeyDown(keyCode, event);
        }

        return rValue;
    }
    /**
     * Same save-and-close steps as the back button, used for the hardware back key.
     */
    private void BackClick()
    {
        COMMON.setUserName(eName.getText().toString());
        HomeFitDB.UpdateZUSER();
        MainActivity.setMenu();
        overridePendingTransition(R.anim.scale_in, R.anim.alpha_out);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed but does nothing.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
