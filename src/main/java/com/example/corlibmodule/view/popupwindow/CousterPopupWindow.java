package com.example.corlibmodule.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.example.corlibmodule.R;

/**
 * Popup holding a ListView (R.id.listView); setShow() makes it close on an outside touch or Back.
 */
public class CousterPopupWindow extends PopupWindow {

    public CousterPopupWindow(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.coreui_popup_list, null));
    }

    public void setShow() {
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
