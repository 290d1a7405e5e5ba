package com.example.corlibmodule.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.example.corlibmodule.R;

/**
 * Popup holding a RecyclerView (R.id.recyclerView); closes on an outside touch or Back.
 */
public class CousterGlidePopupWindow extends PopupWindow {

    public CousterGlidePopupWindow(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.coreui_popup_recycler, null));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
