/*
 * Drives the device-connection screen as a custom LinearLayout that swaps between a choice panel
 * (Lchoose), a BLE list panel (LBTchoose, whose LBT holds one Icon per device), a classic
 * Bluetooth panel (fragConnect) and a countdown overlay (cp). Scan results come in through
 * AddFindBT and become tappable Icons, and taps are handed to listeners the owner registers. The
 * INConnection flag lets only one BLE attempt start until a cancel, reset or ErrorDialgo clears
 * it. Link state is also kept in static flags on MainActivity and COMMON.
 */
package com.calravik.homefit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.ble_run.ui.CountdownPage;

public class LinkChoose extends LinearLayout {
    /**
     * Countdown overlay. setLinkAgain shows it, setUnLinkEvent hides it, and tapping it hides it
     * only while MainActivity.CantCancel is false.
     */
    private CountdownPage cp;
    private FragConnect fragConnect;
    private LinearLayout Lchoose;
    /**
     * LBTchoose wraps LBT, and every child of LBT must be an Icon because setStopCircel and
     * AddFindBT cast each child without checking.
     */
    private LinearLayout LBTchoose;
    private LinearLayout LBT;
    private Button btnCancel;
    private Button btnCancelBT;
    private Button btnLink;
    private Button btnLink_N;
    private LinkChoose myView;
    private Context context;
    /**
     * The last BLE Icon tapped, set by IconClick; error message 0 clears the linking state of this
     * Icon alone.
     */
    private Icon Nowitem;
    private String ErrorTitle;
    private String Error1;
    private String Error2;
    private String btnError;
    public BluetoothAdapter mBluetoothAdapter;
    /**
     * True from the moment a BLE tap is handed to the listener; while it is set, IconClick ignores
     * further taps.
     */
    private boolean INConnection = false;

    //  BT連結

    @SuppressLint("HandlerLeak")
    private Handler handler_link = new Handler() {
        public void handleMessage(Message msg) {

            // 以下來處理訊息佇列裡的訊息
            if (msg.what == 0) {

                Nowitem.setIn_Linking(false);
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle(ErrorTitle);
                dialog.setMessage(Error1);
                dialog.setPositiveButton(btnError,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                dialog.show();
            } else if (msg.what == 1) {

                setStopCircel();
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle(ErrorTitle);
                dialog.setMessage(Error2);
                dialog.setPositiveButton(btnError,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                dialog.show();


            }
        }
    };

    /**
     * Both constructors run Init, so the view works whether it is built in code or inflated from
     * XML.
     */
    public LinkChoose(Context context) {
        super(context);
        Init(context);
    }

    ;

    public LinkChoose(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    /**
     * Resets after a dropped connection: clears MainActivity.IS_LINK and returns to the choice
     * panel. Unlike the BLE cancel button, it keeps the found Icons in LBT.
     */
    public void setBluetoothGattNull() {
        setStopCircel();
        MainActivity.IS_LINK = false;
        fragConnect.setVisibility(COMMON.gone);
        LBTchoose.setVisibility(COMMON.gone);
        Lchoose.setVisibility(COMMON.visibility);
        INConnection = false;
    }

    public void setLinkAgain() {
        cp.setVisibility(COMMON.visibility);
    }

    public void setCountdown(int sec) {
        cp.setTextSec(sec);
    }

    public void setUnLinkEvent() {
        cp.setVisibility(COMMON.gone);
    }

    public void setLinkForm() {
        fragConnect.setVisibility(COMMON.gone);
        LBTchoose.setVisibility(COMMON.gone);
        Lchoose.setVisibility(COMMON.visibility);
    }

    /**
     * Clears INConnection at once so a new tap is allowed, then posts i to handler_link, where 0
     * or 1 picks the dialog text.
     */
    public void ErrorDialgo(int i) {


        INConnection = false;
        Message msg = new Message();
        msg.what = i;

        handler_link.sendMessage(msg);
    }

    /**
     * Turns off the linking indicator on every Icon in LBT, not just Nowitem.
     */
    private void setStopCircel() {
        for (int i = 0; i < LBT.getChildCount(); i++) {
            Icon I = (Icon) LBT.getChildAt(i);
            I.setIn_Linking(false);
        }
    }

    private void Init(Context context) {

        LayoutInflater factory = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout and returns this view, so myView is
        // the LinkChoose itself; it is what the callbacks pass on.
        myView = (LinkChoose) factory.inflate(R.layout.link_choose, this);
        this.context = context;
        Lchoose = (LinearLayout) findViewById(R.id.Choose_l);
        LBTchoose = (LinearLayout) findViewById(R.id.BT_Choose_l);
        LBTchoose.setVisibility(COMMON.gone);
        LBT = (LinearLayout) findViewById(R.id.BT_l);
        btnCancel = (Button) findViewById(R.id.Ccancel);
        btnCancel.setOnClickListener(btnOnClick);
        btnLink = (Button) findViewById(R.id.Clink);
        btnLink.setOnClickListener(btnLinkOnClick);
        btnLink_N = (Button) findViewById(R.id.Clink_Nuvola);
        btnLink_N.setOnClickListener(btnLink_NOnClick);
        btnCancelBT = (Button) findViewById(R.id.Bcancel);
        // Cancelling the BLE panel also empties LBT, so the next scan rebuilds the list from
        // scratch.
        btnCancelBT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setStopCircel();
                MainActivity.IS_LINK = false;
                fragConnect.setVisibility(COMMON.gone);
                LBTchoose.setVisibility(COMMON.gone);
                Lchoose.setVisibility(COMMON.visibility);
                INConnection = false;
                LBT.removeAllViews();
            }

        });
        fragConnect = (FragConnect) findViewById(R.id.fragConnect);
        // The listener's type chooses the FragConnect overload, so the three calls register three
        // separate handlers: close, scan and device pick.
        fragConnect.setOnClickListener(CloseBT_3);
        fragConnect.setOnClickListener(ScanBT_3);
        fragConnect.setOnClickListener(IconLinkBT_3);
        fragConnect.setVisibility(View.GONE);

        cp = (CountdownPage) findViewById(R.id.countdownPage1);
        cp.setVisibility(COMMON.gone);
        cp.setOnClickListener(CancelLinkAgain);
        ErrorTitle = getResources().getString(R.string.ErrorTitle);
        Error1 = getResources().getString(R.string.ErrorInfo);
        Error2 = getResources().getString(R.string.ErrorInfo2);
        btnError = getResources().getString(R.string.Enter);


    }

    /**
     * Does nothing when LBT is already empty, so INConnection stays as it was.
     */
    public void setClearLinear() {
        if (LBT.getChildCount() > 0) {
            INConnection = false;
            LBT.removeAllViews();
        }
    }

    private String name = "";

    /**
     * Beacons with a null or empty name are skipped. If an Icon with the same name exists, only
     * its device is updated, which keeps repeated scan results from making duplicates. A new Icon
     * is added only when its name is longer than 7 characters and starts with "Proteus":
     * "Proteus01" (9 characters) is added, but "Proteus" alone (7 characters) is dropped.
     */
    public void AddFindBT(iBeaconClass.iBeacon mIBeacon, BluetoothDevice device) {
        boolean same = false;
        name = mIBeacon.name;

        if (name == null || name.length() <= 0)
            return;

        if (LBT.getChildCount() > 0) {
            for (int i = 0; i < LBT.getChildCount(); i++) {
                Icon I = (Icon) LBT.getChildAt(i);
                if (I.getName().contentEquals(name)) {
                    same = true;
                    I.setDevice(device);
                    break;
                }
            }
        }
        if (!same) {
            Icon temp = new Icon(context);
            Log.d("TAG", "Device: " + name);
            temp.setText(name);
            temp.setDevice(device);
            temp.setOnClickListener(IconClick);
            if (temp.getName().length() > 7) {
                String tmp = temp.getName().subSequence(0, 7).toString();
                if (tmp.contentEquals("Proteus")) {
                    LBT.addView(temp);
                }
            }
        }
    }

    public interface OnBT_UIClickListener {
        /**
         * BLE Icon taps send IsLinkbt=true and isConect=true, classic paired devices send true and
         * false, and classic new devices send false and false.
         */
        public void onClick(View v, Icon item, boolean IsLinkbt, boolean isConect);
    }

    /**
     * The tapped Icon is marked as linking and stored in Nowitem even when no listener is
     * registered. INConnection is set only when the tap is really forwarded.
     */
    private Icon.OnUItemClickListener IconClick = new Icon.OnUItemClickListener() {
        @Override
        public void onClick(View v) {
            if (INConnection == false) {
                Icon item = (Icon) v;
                item.setIn_Linking(true);
                Nowitem = item;

                if (listenerAdapterBT != null) {
                    INConnection = true;
                    listenerAdapterBT.onClick(v, item, true, true);
                }
            }
        }
    };


    private OnBT_UIClickListener listenerAdapterBT = null;
    private OnLinkUItemClickListener listenerAdapterLink = null;

    public void setOnClickBTListener(LinkChoose.OnBT_UIClickListener newListener) {
        listenerAdapterBT = newListener;
    }

    public interface OnLinkUItemClickListener {
        public void onClick(View v);
    }

    /**
     * Clears COMMON.IS_BT_3 to pick BLE mode. If COMMON.IS_BLE is true, the panel switches only
     * when a link listener is registered; otherwise a prompt dialog explains and nothing changes.
     */
    private OnClickListener btnLinkOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            COMMON.IS_BT_3 = false;
            if (COMMON.IS_BLE) {
                if (listenerAdapterLink != null) {
                    listenerAdapterLink.onClick(myView);
                    LBTchoose.setVisibility(COMMON.visibility);
                    Lchoose.setVisibility(COMMON.gone);
                }
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle(R.string.prompt);
                dialog.setMessage(R.string.prompt_msg2);
                dialog.setNegativeButton(R.string.btnEnter,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                dialog.show();
            }

        }

    };

    /**
     * Picks classic Bluetooth: sets COMMON.IS_BT_3, hides the choice panel and fills fragConnect
     * from COMMON.pairedDevices.
     */
    private OnClickListener btnLink_NOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {

            COMMON.IS_BT_3 = true;
            Lchoose.setVisibility(COMMON.gone);
            fragConnect.setVisibility(View.VISIBLE);
            fragConnect.AddPairedDevice(COMMON.pairedDevices);
        }
    };

    private FragConnect.OnUItemClickListener CloseBT_3 = new FragConnect.OnUItemClickListener() {
        @Override
        public void onClick(View v) {
            // mBluetoothAdapter is never assigned in this class, so the owner must set it before
            // this close button runs.
            mBluetoothAdapter.cancelDiscovery();
            COMMON.InBluetoothLink_3 = false;
            Lchoose.setVisibility(View.VISIBLE);
            fragConnect.setVisibility(View.GONE);
        }

    };

    private OnUItemScanBT_3ClickListener listenerAdapterScanBT_3 = null;

    public interface OnUItemScanBT_3ClickListener {
        public void onClick(View v);
    }

    private FragConnect.OnUItemScanClickListener ScanBT_3 = new FragConnect.OnUItemScanClickListener() {
        @Override
        public void onClick(View v) {
            // Scanning is done by the owner; this only passes on the request with this view.
            if (listenerAdapterScanBT_3 != null) {
                listenerAdapterScanBT_3.onClick(myView);
            }

        }

    };

    /**
     * A new device sends IsLinkbt=false and a paired one sends true, and both mark
     * COMMON.InBluetoothLink_3 only when a listener exists. Other states are ignored.
     */
    private FragConnect.OnUItemLink_3ScanClickListener IconLinkBT_3 = new FragConnect.OnUItemLink_3ScanClickListener() {
        @Override
        public void onClick(View v, Icon item, FragConnect.LINK_State state) {


            if (state == FragConnect.LINK_State.NEW_BT) {
                if (listenerAdapterBT != null) {
                    COMMON.InBluetoothLink_3 = true;
                    listenerAdapterBT.onClick(v, item, false, false);
                }
            } else if (state == FragConnect.LINK_State.PAIRED) {

                if (listenerAdapterBT != null) {
                    COMMON.InBluetoothLink_3 = true;
                    listenerAdapterBT.onClick(v, item, true, false);
                }

        }
    }
};

    /**
     * Shows the same panel as the classic button without touching COMMON.IS_BT_3, for the owner to
     * call when it returns to classic mode.
     */
    public void updateViewBT_3(){
        Lchoose.setVisibility(COMMON.gone);
        fragConnect.setVisibility(View.VISIBLE);
        fragConnect.AddPairedDevice(COMMON.pairedDevices);
    }

    public void setOnScanBT_3ClickListener(
            OnUItemScanBT_3ClickListener newListener) {
        listenerAdapterScanBT_3 = newListener;
    }
    public void AddNewDevices(BluetoothDevice device){
        fragConnect.AddNewDevice(device);
    }

    public interface OnUItemClickListener {
        public void onClick(View v);
    }

    private OnUItemClickListener listenerAdapter = null;

    private OnClickListener btnOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {


            // INConnection is cleared only when a cancel listener is registered.
            if (listenerAdapter != null) {
                INConnection = false;
                listenerAdapter.onClick(myView);
            }
        }

    };

    /**
     * The setOnClickListener overloads differ only by interface type, which picks the field to
     * fill; each call replaces the earlier listener of that type.
     */
    public void setOnClickListener(LinkChoose.OnUItemClickListener newListener) {
        listenerAdapter = newListener;
    }

    public void setOnClickListener(LinkChoose.OnLinkUItemClickListener newListener) {
        listenerAdapterLink = newListener;
    }

    private CountdownPage.OnUItemClickListener CancelLinkAgain = new CountdownPage.OnUItemClickListener() {
        @Override
        public void onClick(View v) {


            // While MainActivity.CantCancel is true the tap is ignored. Otherwise it stops all
            // spinners, hides the countdown, returns to the choice panel and notifies the
            // link-again listener.
            if (!MainActivity.CantCancel) {
                setStopCircel();
                cp.setVisibility(COMMON.gone);
                LBTchoose.setVisibility(COMMON.gone);
                Lchoose.setVisibility(COMMON.visibility);
                INConnection = false;
                if (listenerAdapterL != null) {
                    listenerAdapterL.onClick(myView);
                }
            }

        }
    };

    public interface onLinkAgainClickListener {
        public void onClick(View v);
    }

    private onLinkAgainClickListener listenerAdapterL = null;

    public void setOnClickListener(LinkChoose.onLinkAgainClickListener newListener) {
        listenerAdapterL = newListener;
    }
}
