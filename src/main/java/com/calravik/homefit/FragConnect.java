/*
 * A compound view listing Bluetooth devices in a paired section and a newly discovered section,
 * turning taps into callbacks. AddPairedDevice rebuilds the paired list and keeps only devices
 * whose name starts with "Proteus". AddNewDevice appends discovered devices, or updates the entry
 * that has the same name. A tap reports the entry as NEW_BT or PAIRED, depending on whether it was
 * marked not paired. Scan clears and reveals the new-device section before calling its listener.
 * Cancel clears COMMON.InBluetoothLink_3 before calling its listener.
 */
package com.calravik.homefit;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Set;

public class FragConnect extends LinearLayout {
    private Context context;
    private FragConnect myView;
    private LinearLayout new_devices;
    private LinearLayout paired_devices;
    private TextView title_new_devices;
    private TextView title_paired_devices;
    private Button button_scan;
    private Button btnCancel;
    private ScrollView newSV;
    private ScrollView pairedSV;
    public enum LINK_State{
        NEW_BT, PAIRED
    }

    public FragConnect(Context context) {
        super(context);
        Init(context);

    }

    public FragConnect(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }
    public FragConnect(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }
    /**
     * The new-device title and scroll view start hidden and appear only when scan is pressed with
     * a scan listener set. The paired section stays visible.
     */
    private void Init(Context pcontext){
        this.context=pcontext;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myView = (FragConnect) li.inflate(R.layout.frag_connect, this);

        title_new_devices=(TextView) findViewById(R.id.title_new_devices);
        title_new_devices.setVisibility(GONE);
        newSV=(ScrollView) findViewById(R.id.newSV);
        newSV.setVisibility(GONE);

        new_devices=(LinearLayout) findViewById(R.id.new_devices);
        title_paired_devices=(TextView) findViewById(R.id.title_paired_devices);
        pairedSV=(ScrollView) findViewById(R.id.pairedSV);
        paired_devices=(LinearLayout) findViewById(R.id.paired_devices);

        button_scan=(Button) findViewById(R.id.button_scan);
        button_scan.setOnClickListener(btnScanOnClick);

        btnCancel=(Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(btnOnClick);

    }
    /**
     * Hides the new-device section again and discards old paired entries, so each call shows only
     * the given set. An empty set leaves the list empty.
     */
    public void AddPairedDevice(Set<BluetoothDevice> pairedDevices){
        title_new_devices.setVisibility(GONE);
        newSV.setVisibility(GONE);
        paired_devices.removeAllViews();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                Icon b=new Icon(context);
                b.setText(device.getName());
                b.setDevice(device);
                String temp;
                // The name needs more than 7 characters. "Proteus" alone is skipped, while
                // "Proteus1" is listed with a click handler.
                if(b.getName().length()>7){
                    temp=b.getName().subSequence(0,7).toString();

                    if(temp.contentEquals("Proteus")){
                        b.setOnClickListener(BluetoothClick);
                        paired_devices.addView(b);
                    }
                }

            }
        }
    }
    /**
     * Devices with a null name are ignored. An empty name skips the duplicate search and always
     * adds a new entry.
     */
    public void AddNewDevice(BluetoothDevice device){

        Boolean flag=false;
        String deviceName=device.getName();
        if(deviceName!=null) {
            if (deviceName.length() > 0) {

                if (new_devices.getChildCount() > 0) {
                    for (int i = 0; i < new_devices.getChildCount(); i++) {
                        Icon b = (Icon) new_devices.getChildAt(i);
                        // Matching is by name only, so two devices with the same name share one
                        // entry, which holds the most recently reported device.
                        if (b.getName().contentEquals(deviceName)) {
                            flag = true;
                            b.setDevice(device);
                            break;
                        }
                    }
                }
            }

            if (!flag) {
                Icon b = new Icon(context);
                b.setText(device.getName());
                b.setDevice(device);
                // Marks the entry as unpaired so a tap on it is reported as NEW_BT.
                b.setNotPaired();
                b.setOnClickListener(BluetoothClick);
                new_devices.addView(b);
            }
        }

    }


    public interface OnUItemLink_3ScanClickListener{
        void onClick(View v, Icon item, LINK_State state);
    }
    private OnUItemLink_3ScanClickListener listenerAdapterBT_3 = null;

    public interface OnUItemClickListener{
        void onClick(View v);
    }
    private Icon.OnUItemClickListener BluetoothClick = new Icon.OnUItemClickListener() {
        @Override
        public void onClick(View v) {
            Icon b=(Icon) v;
            // Entries from AddNewDevice report NEW_BT and set InBluetoothLink_3, and paired
            // entries report PAIRED. Without a listener, neither branch does anything.
            if(b.getNoPaired()) {
                if (listenerAdapterBT_3 != null) {
                    COMMON.InBluetoothLink_3=true;
                    listenerAdapterBT_3.onClick(myView, b, LINK_State.NEW_BT);
                }

            }else{
                if (listenerAdapterBT_3 != null)
                    listenerAdapterBT_3.onClick(myView,b,LINK_State.PAIRED);
            }
        }
    };

    public interface OnUItemScanClickListener{
        void onClick(View v);
    }
    private OnUItemScanClickListener listenerAdapterScan = null;

    private View.OnClickListener btnScanOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a scan listener, the list is not cleared and the section stays hidden.
            if(listenerAdapterScan != null){
                new_devices.removeAllViews();
                title_new_devices.setVisibility(VISIBLE);
                newSV.setVisibility(VISIBLE);
                listenerAdapterScan.onClick(myView);
            }
        }
    };
    private OnUItemClickListener listenerAdapter = null;

    /**
     * Three overloads, chosen by listener type. Each one replaces the previously stored listener
     * of that type.
     */
    public void setOnClickListener(OnUItemLink_3ScanClickListener newListener){
        listenerAdapterBT_3 = newListener;
    }
    public void setOnClickListener(OnUItemScanClickListener newListener){
        listenerAdapterScan = newListener;
    }
    public void setOnClickListener(OnUItemClickListener newListener){
        listenerAdapter = newListener;
    }
    private View.OnClickListener btnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The link flag is cleared only when a cancel listener is registered.
            if(listenerAdapter !=null){
                COMMON.InBluetoothLink_3=false;
                listenerAdapter.onClick(myView);
            }
        }
    };



}
