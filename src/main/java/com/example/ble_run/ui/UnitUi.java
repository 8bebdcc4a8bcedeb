/*
 * A selectable unit option that inflates a label and a check image; clicks on the row, label or
 * image all go to one OnUnitUiItemClickListener with the row itself. Clicks do not change the
 * checked state; only setImageView does, toggling the check and, when it becomes checked, writing
 * this option's unit to COMMON.
 */
package com.example.ble_run.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewDebug;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravik.homefit.COMMON;
import com.calravik.homefit.R;

public class UnitUi extends LinearLayout {

    private UnitUi myView;
    private ImageView im;
    private TextView txt;
    /**
     * Value passed to COMMON.setWeightUnit when this option becomes checked, so set it before
     * calling setImageView.
     */
    private String unit = "";
    private boolean mChecked;

    public UnitUi(Context context) {
        super(context);
        Init(context);
    }

    public UnitUi(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    private void Init(Context context) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myView = (UnitUi) mInflater
                .inflate(R.layout.unit_ui, this);
        myView.setOnClickListener(onClick_listern);

        txt = (TextView) findViewById(R.id.textView1);
        txt.setOnClickListener(onClick_listern);

        im = (ImageView) findViewById(R.id.imageView1);
        im.setOnClickListener(onClick_listern);
    }

    public void setUnit(String value) {
        unit = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setTextView(String text) {
        txt.setText(text);
    }

    @ViewDebug.ExportedProperty
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * When unchecked, this shows the check icon, marks the option checked and sets the app-wide
     * weight unit. When already checked, it clears the image with resource -1 and unchecks,
     * leaving COMMON's unit unchanged.
     */
    public void setImageView() {
        if (mChecked == false) {
            im.setImageResource(R.drawable.cfm_icon_150);
            mChecked = true;
            COMMON.setWeightUnit(unit);
        } else {
            im.setImageResource(-1);
            mChecked = false;
        }
    }

    private OnUnitUiItemClickListener listenerAdapter = null;

    public interface OnUnitUiItemClickListener {
        public void onClick(View v, boolean broadcast);
    }

    public void setOnClickListener(OnUnitUiItemClickListener newListener) {
        listenerAdapter = newListener;
    }

    private boolean mBroadcasting;

    /**
     * Registered on the root, label and image in Init, so a tap anywhere on the option reaches the
     * same listener.
     */
    private OnClickListener onClick_listern = new OnClickListener() {

        public void onClick(View v) {
            if (listenerAdapter != null)
                listenerAdapter.onClick(myView, mBroadcasting);
        }
    };

}
