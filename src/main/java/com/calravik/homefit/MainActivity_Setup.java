/*
 * Settings screen: it keeps the screen on, hides the title bar, shows one row per weight unit, and
 * lets the user open a help panel or a statement panel over the page. Each panel is tracked by two
 * flags that are set together when it opens and cleared together by LeaveSetupHelp or
 * LeaveStatement. The back key closes an open panel first and otherwise asks for confirmation.
 * Leaving the screen goes through LeaveMainActivity_Setup, which refreshes the main menu and
 * finishes with a custom transition.
 */
package com.calravik.homefit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ble_run.ui.Statement;
import com.example.ble_run.ui.UnitUi;

public class MainActivity_Setup extends Activity {

	private SetupHelp sh;
	private Statement s;
	private Button btn;
	private TextView txtHelp, txtStatement;
	private LinearLayout l;

	private boolean InHelp = false;
	private boolean InStatement = false;
	private String ReturnPage;
	private String Yes,No;

	/**
	 * Keys stored on each unit row and compared with COMMON.getWeightUnit() to decide which row
	 * starts selected; index i pairs with unitString[i].
	 */
	private String[] unitKey = {
		"KG","LBS"
	};
	/**
	 * Initial labels only; setUnitLinearLayout overwrites both entries from string resources
	 * before any row is built.
	 */
	private String[] unitString = {
		"公制","英制"
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	                               WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Must come before setContentView on the next line, because Android throws if a window
		// feature is requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去标题
		setContentView(R.layout.activity_main_setup);
		//變數i18n
		ReturnPage = getResources().getString(R.string.ReturnPage);
		Yes = getResources().getString(R.string.btn_Yes);
		No = getResources().getString(R.string.btn_No);
		//SetupHelp
		sh = (SetupHelp) findViewById(R.id.setupHelp1);
		sh.setOnClickListener(SH_onClick);
		sh.setVisibility(COMMON.gone);
		//Statement
		s = (Statement) findViewById(R.id.statement1);
		s.setOnClickListener(S_onClick);
		s.setVisibility(COMMON.gone);
		l = (LinearLayout) findViewById(R.id.unitL);
		
		btn = (Button) findViewById(R.id.button1);
		btn.setOnClickListener(new View.OnClickListener() {		
		
			@Override
			public void onClick(View v) {
				// The close button is ignored while either panel is shown, so the screen cannot
				// finish underneath an overlay.
				if (!InStatement && !InHelp) {
					LeaveMainActivity_Setup();
				}
			}		
		});
		txtHelp = (TextView) findViewById(R.id.textView3);
		txtHelp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The guard keeps repeated taps from re-running sh.setInit() while the help panel
				// is already open.
				if (!InHelp) {
					In_SetupHelp = true;
					sh.setVisibility(COMMON.visibility);
					sh.setInit();
					InHelp = true;
				}
			}
		});
		txtStatement = (TextView) findViewById(R.id.textView4);
		txtStatement.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (!InStatement) {
					In_Statement = true;
					s.setVisibility(COMMON.visibility);
					InStatement = true;
				}
			}
		});

		// Passes the screen pixel size and the reference size from COMMON; it runs once here,
		// because each setInit call appends two more unit rows to l.
		setInit(
			COMMON.getWidthPixels(),
			COMMON.getHightPixels(),
			COMMON.getWidth(),
			COMMON.getHight()
		);
	}

	public void setInit(
		final float w,final float h,
		final float x,final float y)
	{
		sh.setInit(w,h,x,y);
		setUnitLinearLayout();

	}

	public void setUnitLinearLayout(){
		unitString[0] = getResources().getString(R.string.KG);
		unitString[1] = getResources().getString(R.string.LBS);
		
		String unit = COMMON.getWeightUnit();
		// Builds exactly two rows; the row whose key equals the stored unit, for example "KG",
		// gets setImageView so it starts marked as selected.
		for (int i=0; i<2; i++) {
			UnitUi item = new UnitUi(MainActivity_Setup.this);
			item.setTextView(unitString[i]);
			item.setOnClickListener(UnitClick);
			item.setUnit(unitKey[i]);
			if (unit.contentEquals(item.getUnit())) {
				item.setImageView();
			}
			l.addView(item);
		}
		sh.addHelpUi();
		s.addHelpUi();
	}
	private UnitUi.OnUnitUiItemClickListener UnitClick = new UnitUi.OnUnitUiItemClickListener() {
		@Override
		public void onClick(View view, boolean b) {
			UnitUi item = (UnitUi)view;
			// A tap on the row that is already checked does nothing. Otherwise the tapped row gets
			// setImageView, and so does every other row reporting isChecked, which leaves the
			// tapped row as the single selection.
			if (!item.isChecked()) {
				item.setImageView();	

				for (int i=0; i<l.getChildCount(); i++) {
					UnitUi itm = (UnitUi) l.getChildAt(i);
					if (itm!=item&&itm.isChecked()) {
						itm.setImageView();
					}
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		// Back never reaches super.onKeyDown, so the default finish is replaced: an open panel is
		// closed through NowPage, and otherwise the confirm dialog appears; false is returned for
		// this key.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Log.i("btn Click","按下了back键 onKeyDown()");
			//是否帮助页
			if (In_SetupHelp || In_Statement) {
				NowPage();
			} else {
				DialogInfo();
			}
		}else {
			bool = super.onKeyDown(keyCode, event);
		}

		return bool;
	}

	private void DialogInfo(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(ReturnPage);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);

		dialog.setNegativeButton(No, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.setPositiveButton(Yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// With no panel open, NowPage falls through to LeaveMainActivity_Setup, so Yes
				// leaves the screen.
				NowPage();
			}
		});
		dialog.show();
	}

	private void NowPage(){
		// Help is checked before the statement, so if both flags were set, each call closes only
		// the help panel.
		if (In_SetupHelp) {
			LeaveSetupHelp();
		} else if (In_Statement) {
			LeaveStatement();
		} else {
			LeaveMainActivity_Setup();
		}
	}

	private boolean In_SetupHelp = false;
	private SetupHelp.OnUItemClickListener SH_onClick = new SetupHelp.OnUItemClickListener() {
		@Override
		public void onClick(View view) {
			LeaveSetupHelp();
		}
	};

	private void LeaveSetupHelp(){
		In_SetupHelp = false;
		sh.setVisibility(COMMON.gone);
		InHelp = false;
	}

	private boolean In_Statement = false;
	private Statement.OnUItemClickListener S_onClick = new Statement.OnUItemClickListener() {
		@Override
		public void onClick(View view) {
			LeaveStatement();
		}
	};

	private void LeaveStatement(){
		In_Statement = false;
		s.setVisibility(COMMON.gone);
		InStatement = false;
	}

	private void LeaveMainActivity_Setup(){
		// Refreshes the main screen's menu through a static call, then finishes with the scale-in
		// and alpha-out animations.
		MainActivity.setMenu();
		overridePendingTransition(R.anim.scale_in, R.anim.alpha_out);
		finish();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
