/*
 * Builds and shows the app's dialogs and anchored popups: confirmation prompts, a
 * settings-permission prompt, QR-code cards, a name editor, bottom choosers, wheel pickers, a
 * multi-select grid and a password keypad. Most methods inflate a layout, wrap it in a
 * CustomDialog, an AlertDialog or a popup window, bind texts and click handlers, and show it at
 * once. Most button handlers dismiss the dialog and then forward the click to the caller's
 * callback; null callbacks are checked before use. QR images are made off the main thread by
 * createQC, which encodes the image, writes it to a file and posts the bitmap back to an
 * ImageView. The only shared state is the static gideAdapter, which the grid chooser writes and
 * its item listener reads.
 */
package com.example.corlibmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.R;
import com.example.corlibmodule.adapter.SelectGideAdapter;
import com.example.corlibmodule.adapter.SimpleGlideAdapter;
import com.example.corlibmodule.adapter.SimpleStringAdapter;
import com.example.corlibmodule.bean.AgeBean;
import com.example.corlibmodule.bean.ClassType;
import com.example.corlibmodule.bean.WeekData;
import com.example.corlibmodule.dialog.CustomDialog;
import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.qrcode.MD5;
import com.example.corlibmodule.qrcode.QRUtils;
import com.example.corlibmodule.view.ClearEditView;
import com.example.corlibmodule.view.WheelView;
import com.example.corlibmodule.view.WheelWeekView;
import com.example.corlibmodule.view.editPswAndBoard.CustomerKeyboard;
import com.example.corlibmodule.view.editPswAndBoard.PasswordEditText;
import com.example.corlibmodule.view.popupwindow.CousterGlidePopupWindow;
import com.example.corlibmodule.view.popupwindow.CousterPopupWindow;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 *@des 通用dialog工具类
 */
public class CommonDialogUtils {

    /**
     * @param activity
     * @param strTip   提示文本
     */
    public static void showSetPermissionDialog(final Activity activity, String strTip) {
        // Passing null for both listeners gives the default behaviour: cancel only dismisses, and
        // the positive button opens the app's system settings page.
        showSetPermissionDialog(activity, strTip, null,null);
    }

    /**
     * Shows a cancelable AlertDialog whose title is the tip text, with cancel and go-to-settings
     * buttons. Both buttons dismiss first and then act. A non-null confirmListener replaces the
     * built-in jump to the settings screen; it does not run in addition to it.
     */
    public static void showSetPermissionDialog(final Activity activity, String strTip,
                                               DialogInterface.OnClickListener cancellistener,DialogInterface.OnClickListener confirmListener) {
        // Button labels come from string resources here, while the confirm dialogs below take
        // literal strings.
        String cancel = activity.getString(R.string.cancel);
        String goSetting = activity.getString(R.string.goSetting);
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setCancelable(true)
                .setTitle(strTip)
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (cancellistener != null){
                            cancellistener.onClick(dialog,which);
                        }
                    }
                })
                .setPositiveButton(goSetting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing first means the dialog is already closing when the settings
                        // screen or the listener takes over.
                        dialog.dismiss();
                        if (confirmListener != null){
                            confirmListener.onClick(dialog,which);
                        } else {
                            // Reached only when no confirm listener was given; the intent comes
                            // from UiUtil and is started from the supplied activity.
                            Intent intent = UiUtil.getAppDetailSettingIntent(activity);
                            activity.startActivity(intent);
                        }
                    }
                }).show();
    }


    /**
     * Returns the progress dialog without showing it, so the caller decides when to show and
     * dismiss it. Touches outside are ignored, but createDialog leaves it cancelable, so the back
     * key can still close it.
     */
    public static AlertDialog getProgressDialog(final Activity context, String msg) {

        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_progressing, null);
        TextView tv_message = rootView.findViewById(R.id.tv_message);
        tv_message.setText(msg);
        // createDialog returns the dialog unshown; only the outside-touch behaviour is changed
        // afterwards.
        AlertDialog alertDialog = createDialog(context, rootView);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * Builds, but does not show, a dialog styled by default_dialog_style around the given view.
     * The window can be reached here because create() has already run. It is centred and sized to
     * wrap its content, so the custom layout decides the size instead of the default dialog width.
     */
    public static AlertDialog createDialog(Context context, View rootView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.default_dialog_style);
        builder.setView(rootView);
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return alertDialog;
    }


    /**
     * Shortest overload. The chained overloads below fill in fixed Chinese cancel and confirm
     * labels, no cancel callback, and a cancelable dialog.
     */
    public static void showConfirmDialog(Activity activity, String msg, View.OnClickListener onConfirmClick) {
        showConfirmDialog(activity, "取消", "确认", msg, onConfirmClick);
    }

    public static void showConfirmDialog(Activity activity, String leftStr, String rightStr, String msg, View.OnClickListener onConfirmClick) {
        showConfirmDialog(activity, leftStr, rightStr, msg, null, onConfirmClick);
    }

    public static void showConfirmDialog(Activity activity, String leftStr, String rightStr, String msg, View.OnClickListener onCancelClick, View.OnClickListener onConfirmClick) {
        showConfirmDialog(true, activity, leftStr, rightStr, msg, onCancelClick, onConfirmClick);
    }

    /**
     * Full form of the confirm dialog; the flag is passed straight to setCancelable. Both buttons
     * dismiss before their callbacks run, so the dialog is already closing when a callback
     * executes.
     */
    public static void showConfirmDialog(boolean isCanCanceledOnTouchOutside, Activity activity, String leftStr, String rightStr, String msg, View.OnClickListener onCancelClick, View.OnClickListener onConfirmClick) {
        // CustomDialog with the Dialog style. The inflated layout is attached through
        // addContentView at match-parent width and wrap-content height, so the layout file
        // controls the height. The other CustomDialog-based methods below repeat this pattern.
        CustomDialog dialog = new CustomDialog(activity, R.style.Dialog);
        View layout = View.inflate(activity, R.layout.dialog_layout_confirm, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(isCanCanceledOnTouchOutside);

        TextView tv_message = layout.findViewById(R.id.tv_message);
        TextView tv_cancel = layout.findViewById(R.id.tv_cancel);
        TextView tv_confirm = layout.findViewById(R.id.tv_confirm);

        tv_message.setText(msg);

        tv_cancel.setText(leftStr);
        tv_confirm.setText(rightStr);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onCancelClick != null) {
                    onCancelClick.onClick(v);
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onConfirmClick != null) {
                    onConfirmClick.onClick(v);
                }
            }
        });

        // Nothing is returned, so the caller cannot dismiss this dialog from outside; it closes
        // only through its buttons or, when cancelable, through cancellation.
        dialog.show();

    }


    /**
     * Same flow as showConfirmDialog, plus a title row fixed to the literal 提示. The cancel button
     * only dismisses and has no callback; only the confirm button reports back.
     */
    public static void showTitleConfirmDialog(boolean isCanCanceledOnTouchOutside, Activity activity, String leftStr, String rightStr, String msg, View.OnClickListener onConfirmClick) {
        CustomDialog dialog = new CustomDialog(activity, R.style.Dialog);
        View layout = View.inflate(activity, R.layout.dialog_layout_title_confirm, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(isCanCanceledOnTouchOutside);

        TextView tv_message = layout.findViewById(R.id.tv_message);
        TextView tv_cancel = layout.findViewById(R.id.tv_cancel);
        TextView tv_confirm = layout.findViewById(R.id.tv_confirm);

        TextView tv_title = layout.findViewById(R.id.tv_title);
        tv_title.setText("提示");
        tv_message.setText(msg);

        tv_cancel.setText(leftStr);
        tv_confirm.setText(rightStr);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onConfirmClick != null) {
                    onConfirmClick.onClick(v);
                }
            }
        });

        dialog.show();

    }

    /**
     * Overload that takes the title text from the caller. It is otherwise identical to the
     * fixed-title version, including the cancel button with no callback.
     */
    public static void showTitleConfirmDialog(boolean isCanCanceledOnTouchOutside, Activity activity,
                                              String title, String leftStr, String rightStr, String msg,
                                              View.OnClickListener onConfirmClick) {
        CustomDialog dialog = new CustomDialog(activity, R.style.Dialog);
        View layout = View.inflate(activity, R.layout.dialog_layout_title_confirm, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(isCanCanceledOnTouchOutside);

        TextView tv_message = layout.findViewById(R.id.tv_message);
        TextView tv_cancel = layout.findViewById(R.id.tv_cancel);
        TextView tv_confirm = layout.findViewById(R.id.tv_confirm);
        TextView tv_title = layout.findViewById(R.id.tv_title);

        tv_title.setText(title);
        tv_message.setText(msg);

        tv_cancel.setText(leftStr);
        tv_confirm.setText(rightStr);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onConfirmClick != null) {
                    onConfirmClick.onClick(v);
                }
            }
        });

        dialog.show();

    }


    /**
     * Shows and returns a QR-code card for an order. The QR payload is CorLib.QR_URL with the
     * order number appended. The image arrives asynchronously, so the dialog first appears with
     * whatever the layout's ImageView already holds. The dialog is returned so the caller can
     * dismiss it later.
     */
    public static CustomDialog showQRCodeDialog(boolean isCanCanceledOnTouchOutside, Activity activity, String mOutTradeNo, String school_name, int is_use) {
        CustomDialog dialog = new CustomDialog(activity, R.style.Dialog);
        View layout = View.inflate(activity, R.layout.layout_qrcode, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With false, Dialog.setCancelable stops the back key and outside taps from closing the
        // card, leaving only the close icon.
        dialog.setCancelable(isCanCanceledOnTouchOutside);
        TextView tv_school_name = layout.findViewById(R.id.tv_school_name);
        ImageView iv_cancel = layout.findViewById(R.id.iv_cancel);
        ImageView iv_qrcode = layout.findViewById(R.id.iv_qrcode);
        LinearLayout ll_qr = layout.findViewById(R.id.ll_qr);

        // The card width is the screen width less 30 dp. For example, if dp2px yields 90 px for 30
        // dp, a 1080 px screen gives 990 px. The width is written into the existing LayoutParams,
        // so it applies at the first layout pass after show.
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        int dp2px = SizeUtils.dp2px(activity, 30);
        ll_qr.getLayoutParams().width = screenWidth - dp2px;
        TextView tv_order_num = layout.findViewById(R.id.tv_order_num);
        // The order number is shown with a fixed prefix and is also the tail of the QR payload.
        tv_order_num.setText("订单编号  " + mOutTradeNo);
        // Type 0 asks createQC for a plain QR code; the empty icon string only feeds the
        // cache-file name.
        createQC(activity, iv_qrcode, CorLib.QR_URL + mOutTradeNo, "", 0);
        tv_school_name.setText(school_name);
        TextView tv_order_type = layout.findViewById(R.id.tv_order_type);
        // Only the values 1 and 2 set the status text and colour; any other value leaves the
        // layout's defaults untouched.
        if (is_use == 1) {
            tv_order_type.setTextColor(ContextCompat.getColor(activity, R.color.bg_yellow));
            tv_order_type.setText("未使用");
        } else if (is_use == 2) {
            tv_order_type.setTextColor(ContextCompat.getColor(activity, R.color.global_text_color_hint));
            tv_order_type.setText("已使用");
        }
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Shows and returns a QR card for an arbitrary URL, without order details, at the same
     * screen-minus-30-dp width as the order card.
     */
    public static CustomDialog showInventQRCodeDialog(boolean isCanCanceledOnTouchOutside, Activity activity, String url) {
        CustomDialog dialog = new CustomDialog(activity, R.style.Dialog);
        View layout = View.inflate(activity, R.layout.layout_invent_qrcode, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(isCanCanceledOnTouchOutside);
        ImageView iv_cancel = layout.findViewById(R.id.iv_cancel);
        ImageView iv_qrcode = layout.findViewById(R.id.iv_qrcode);
        LinearLayout ll_qr = layout.findViewById(R.id.ll_qr);

        int screenWidth = ScreenUtils.getScreenWidth(activity);
        int dp2px = SizeUtils.dp2px(activity, 30);
        ll_qr.getLayoutParams().width = screenWidth - dp2px;

        // Type 1 gives a 210 dp code with the qr_center logo in the middle; the empty icon string
        // again only affects the cache name.
        createQC(activity, iv_qrcode, url, "", 1);

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Generates a QR bitmap for code on an RxJava io thread and, back on the main thread, puts it
     * into iv_code. The type argument picks the encoder: 0 is plain at 226 dp, 1 has the qr_center
     * logo at 210 dp, 2 is coloured at 226 dp, and any other value encodes nothing. The
     * subscription is not kept, so the work runs to completion even if the dialog is dismissed
     * first.
     */
    private static void createQC(final Activity activity, final ImageView iv_code, final String code, final String icon_url, final int type) {
        Observable.just(code)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Bitmap>() {

                    @Override
                    public Bitmap call(String inviteUrl) {
                        Bitmap result = null;
                        // The cache name is the MD5 of payload plus icon URL, so the same payload
                        // with a different icon gets its own file.
                        String saveBitmapName = MD5.md5(inviteUrl + icon_url);
                        // Loads a previously saved image with that name. For types 0 to 2 the
                        // switch then replaces it with a freshly encoded bitmap. The loaded image
                        // remains the result only for other types, or when encoding throws before
                        // the assignment.
                        result = FileUtils.getBitmapFromSDCard(CorLib.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + saveBitmapName + ".jpg");
                        try {
                            switch (type) {
                                case 0:
                                    // Plain QR code whose size comes from 226 dp converted with
                                    // the activity's density.
                                    result = QRUtils.encodeToQRWidth(inviteUrl, SizeUtils.dp2px(activity, 226));
                                    break;
                                case 1:
                                    Resources res = activity.getResources();
                                    Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.qr_center);
                                    // The logo drawable is decoded on the io thread together with
                                    // the encoding, keeping both off the main thread.
                                    result = QRUtils.encodeToQRWithLogo(inviteUrl, SizeUtils.dp2px(activity, 210), bmp);
                                break;
                                case 2:
                                     result = QRUtils.makeColorQRImage(inviteUrl, SizeUtils.dp2px(activity, 226));
                                break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Every non-null result is written back through saveTempBitmap under the
                        // same name, including one that was just read from the file.
                        if (result != null) {
                            FileUtils.saveTempBitmap(result, saveBitmapName);
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        return bitmap != null;
                    }
                })
                .subscribe(new MySubscribe<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Runs on the main thread because of observeOn, which setImageBitmap
                        // requires.
                        iv_code.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * Single-button prompt with a fixed title and a message asking the user to set a payment
     * password first. Confirm dismisses and then calls the optional callback.
     */
    public static void showSetDialog(boolean isCanCanceledOnTouchOutside, Activity activity, View.OnClickListener onConfirmClick) {
        CustomDialog dialog = new CustomDialog(activity, R.style.Dialog);
        View layout = View.inflate(activity, R.layout.dialog_layout_set, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(isCanCanceledOnTouchOutside);

        TextView tv_confirm = layout.findViewById(R.id.tv_confirm);
        TextView tv_message = layout.findViewById(R.id.tv_message);
        tv_message.setText("请先设置支付密码");
        TextView tv_title = layout.findViewById(R.id.tv_title);
        tv_title.setText("提示");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onConfirmClick != null) {
                    onConfirmClick.onClick(v);
                }
            }
        });
        dialog.show();

    }


    /**
     * Non-cancelable dialog showing the tkb count, so only the close icon or the confirm button
     * can dismiss it; only confirm reports back. The frame width is the screen width minus 78 dp:
     * for example 1080 - 234 = 846 px, if dp2px gives 234 px for 78 dp.
     */
    public static void sign(Activity activity, int tkb, View.OnClickListener onConfirmClick) {
        CustomDialog dialog = new CustomDialog(activity, R.style.Dialog);
        View layout = View.inflate(activity, R.layout.dialog_sign, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        FrameLayout frameLayout = layout.findViewById(R.id.frameLayout);
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        int dp2px = SizeUtils.dp2px(activity, 78);
        frameLayout.getLayoutParams().width = screenWidth - dp2px;


        TextView tv_tkb = layout.findViewById(R.id.tv_tkb);
        // String.valueOf is required because setText(int) would look the number up as a string
        // resource id instead of displaying it.
        tv_tkb.setText(String.valueOf(tkb));
        ImageView iv_cancel = layout.findViewById(R.id.iv_cancel);
        TextView tv_confirm = layout.findViewById(R.id.tv_confirm);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onConfirmClick != null) {
                    onConfirmClick.onClick(v);
                }
            }
        });
        dialog.show();

    }

    /**
     * Adapter of the grid chooser. Each showGideChooseDialog call with a non-null list replaces
     * it. That dialog's item listener reads the field at click time, so it refreshes whichever
     * adapter was assigned last.
     */
    static SelectGideAdapter gideAdapter;

    /**
     * Confirm dialog on its own layout, with caller-supplied title, message and both labels.
     * Unlike showTitleConfirmDialog, the cancel button also forwards to an optional callback after
     * dismissing.
     */
    public static void showTitleAndMessageConfirmDialog(boolean isCanCanceledOnTouchOutside, Activity activity, String leftStr, String rightStr,
                                                        String title, String msg, View.OnClickListener onCancelClick, View.OnClickListener onConfirmClick) {
        CustomDialog dialog = new CustomDialog(activity, R.style.Dialog);
        View layout = View.inflate(activity, R.layout.dialog_layout_title_and_message_comfirm, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(isCanCanceledOnTouchOutside);

        TextView tv_message = layout.findViewById(R.id.tv_message);
        TextView tv_title = layout.findViewById(R.id.tv_title);
        TextView tv_cancel = layout.findViewById(R.id.tv_cancel);
        TextView tv_confirm = layout.findViewById(R.id.tv_confirm);

        tv_message.setText(msg);

        tv_cancel.setText(leftStr);
        tv_confirm.setText(rightStr);

        tv_title.setText(title);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onCancelClick != null) {
                    onCancelClick.onClick(v);
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onConfirmClick != null) {
                    onConfirmClick.onClick(v);
                }
            }
        });

        dialog.show();

    }

    /**
     * Edits a name prefilled from the name argument. Confirm trims the input; a blank result shows
     * a toast and keeps the dialog open. Otherwise the dialog closes and the trimmed text goes to
     * the callback: "  abc  " is delivered as "abc", while "   " is rejected.
     */
    public static void showNameDialog(boolean isCanCanceledOnTouchOutside, Activity activity, String name, final OnConfirmClick onConfirmClick) {
        CustomDialog dialog = new CustomDialog(activity, R.style.Dialog);
        View layout = View.inflate(activity, R.layout.dialog_layout_name, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(isCanCanceledOnTouchOutside);

        layout.findViewById(R.id.tv_message);
        final ClearEditView et_name = layout.findViewById(R.id.et_name);
        TextView tv_confirm = layout.findViewById(R.id.tv_confirm);

        et_name.setText(name);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed once for the emptiness check and again for the value passed
                // on, so both see the same string.
                if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    dialog.dismiss();
                    if (onConfirmClick != null) {
                        onConfirmClick.onclick(et_name.getText().toString().trim());
                    }
                } else {
                    UiUtil.showToast("姓名不能为空");
                }


            }
        });

        dialog.show();

    }


    /**
     * Photo-source chooser with take-photo, pick-from-album and cancel buttons; the first two are
     * wired to the two listeners in that order.
     */
    public static void showCameraAndPicDialog(Activity context, final View.OnClickListener oneClickListener, final View.OnClickListener twoClickListener) {
        showBottomChooseDialog("拍照", "从相册中选择", "取消", context, oneClickListener, twoClickListener);
    }

    /**
     * Approve/reject chooser on its own layout. The empty cancel label makes the cancel button
     * GONE, leaving only the two action buttons.
     */
    public static void showPendingReviewDialog(Activity context, final View.OnClickListener oneClickListener, final View.OnClickListener twoClickListener) {
        showBottomChoosePendingReviewDialog(R.layout.layout_pending_review_select,"同意", "拒绝", "", context, oneClickListener, twoClickListener);
    }


    /**
     * Bottom chooser on a layout chosen by the caller, which must contain the three ids looked up
     * below. Each label decides its button: an empty or null label hides it with GONE, otherwise
     * it is shown with that text. Action buttons call their listener first and dismiss afterwards.
     */
    public static void showBottomChoosePendingReviewDialog(int layoutId,String first, String second, String quxiao, Activity context, final View.OnClickListener oneClickListener, final View.OnClickListener twoClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View pview = inflater.inflate(layoutId, null);
        TextView tv_pick_from_take = pview.findViewById(R.id.tv_pick_from_take);
        TextView tv_pick_from_dicm = pview.findViewById(R.id.tv_pick_from_dicm);
        TextView tv_show_cancel = pview.findViewById(R.id.tv_show_cancel);
        if (!TextUtils.isEmpty(first)) {
            tv_pick_from_take.setVisibility(View.VISIBLE);
            tv_pick_from_take.setText(first);

        } else {
            tv_pick_from_take.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(second)) {
            tv_pick_from_dicm.setVisibility(View.VISIBLE);
            tv_pick_from_dicm.setText(second);
        } else {
            tv_pick_from_dicm.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(quxiao)) {
            tv_show_cancel.setVisibility(View.VISIBLE);
            tv_show_cancel.setText(quxiao);
        } else {
            tv_show_cancel.setVisibility(View.GONE);
        }

        // The only difference from showBottomChooseDialog's create call is 0.15f here, where that
        // method passes 0.25f.
        CustomDialog builder = new CustomDialog(context, R.style.my_dialog)
                .create(pview, true, 1f, 0.15f, 1.0f);
        // Handlers are attached after show(). This still works because clicks are delivered only
        // once the main thread returns to its event loop.
        builder.show();

        tv_show_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        tv_pick_from_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal, so it sees the dialog still showing; if it
                // throws, the dialog stays open.
                if (oneClickListener != null) {
                    oneClickListener.onClick(v);
                }
                builder.dismiss();

            }
        });
        tv_pick_from_dicm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twoClickListener != null) {
                    twoClickListener.onClick(v);
                }
                builder.dismiss();
            }
        });

        tv_show_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

    }


    /**
     * Same three-button chooser on the fixed photo-select layout. Labels decide which buttons are
     * visible, by the same empty-or-null rule.
     */
    public static void showBottomChooseDialog(String first, String second, String quxiao, Activity context, final View.OnClickListener oneClickListener, final View.OnClickListener twoClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View pview = inflater.inflate(R.layout.layout_choose_photo_select, null);
        TextView tv_pick_from_take = pview.findViewById(R.id.tv_pick_from_take);
        TextView tv_pick_from_dicm = pview.findViewById(R.id.tv_pick_from_dicm);
        TextView tv_show_cancel = pview.findViewById(R.id.tv_show_cancel);
        if (!TextUtils.isEmpty(first)) {
            tv_pick_from_take.setVisibility(View.VISIBLE);
            tv_pick_from_take.setText(first);

        } else {
            tv_pick_from_take.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(second)) {
            tv_pick_from_dicm.setVisibility(View.VISIBLE);
            tv_pick_from_dicm.setText(second);
        } else {
            tv_pick_from_dicm.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(quxiao)) {
            tv_show_cancel.setVisibility(View.VISIBLE);
            tv_show_cancel.setText(quxiao);
        } else {
            tv_show_cancel.setVisibility(View.GONE);
        }

        // 0.25f here, against 0.15f in the pending-review variant; the other create arguments
        // match.
        CustomDialog builder = new CustomDialog(context, R.style.my_dialog)
                .create(pview, true, 1f, 0.25f, 1.0f);
        builder.show();

        tv_show_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        tv_pick_from_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oneClickListener != null) {
                    oneClickListener.onClick(v);
                }
                builder.dismiss();

            }
        });
        tv_pick_from_dicm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twoClickListener != null) {
                    twoClickListener.onClick(v);
                }
                builder.dismiss();
            }
        });

        tv_show_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

    }

    /**
     * Multi-select chooser laid out as a four-column grid. Tapping an item flips isChecked on the
     * caller's own list entries, so selections stay in that list after the dialog closes. With a
     * callback, OK delivers the checked entries and closes, or shows a toast and stays open when
     * none is checked. Without a callback, OK just closes.
     */
    public static void showGideChooseDialog(String title, Activity context, final List<AgeBean.ListBean> list, final OnSelectClick onSelectClick) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View pview = inflater.inflate(R.layout.layout_gide_select, null);
        TextView tv_dialog_title = pview.findViewById(R.id.tv_dialog_title);
        TextView tv_ok = pview.findViewById(R.id.tv_ok);
        TextView tv_show_cancel = pview.findViewById(R.id.tv_dialog_cancel);
        RecyclerView recyclerView = pview.findViewById(R.id.recyclerView);

        // An empty title keeps the layout's default title text; the same rule holds in the wheel
        // pickers below.
        if (!TextUtils.isEmpty(title)) {
            tv_dialog_title.setText(title);
        }
        if (list != null) {
            gideAdapter = new SelectGideAdapter(context, list);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            recyclerView.setAdapter(gideAdapter);
            gideAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Toggles the entry in place, then rebinds every cell so the new checked state
                    // is drawn.
                    boolean checked = list.get(position).isChecked();
                    list.get(position).setChecked(!checked);
                    gideAdapter.notifyDataSetChanged();

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }


        CustomDialog builder = new CustomDialog(context, R.style.my_dialog)
                .create(pview, true, 1f, 0.3f, 1.0f);
        builder.show();
        tv_show_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectClick != null) {
                    // Walks the list from the start, so entries are delivered in list order, not
                    // in the order they were tapped.
                    List<AgeBean.ListBean> selects = new ArrayList<>();
                    for (AgeBean.ListBean listBean : list) {
                        if (listBean.isChecked()) {
                            selects.add(listBean);
                        }
                    }
                    // The early return skips builder.dismiss() below, keeping the dialog open so
                    // the user can pick at least one item.
                    if (selects.size() > 0) {
                        onSelectClick.onclick(selects);
                    } else{
                        UiUtil.showToast("至少选择一个");
                        return;
                    }
                }
                builder.dismiss();

            }
        });

        tv_show_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

    }


    /**
     * Single-choice wheel picker over age entries. Confirm hands the chosen entry to the callback
     * and closes; cancel just closes.
     */
    public static void showScollerBottomChooseDialog(String title, Activity context, final List<AgeBean.ListBean> list, final OnSelectConfirmClick onConfirmClick) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View pview = inflater.inflate(R.layout.layout_sollow_choose_select, null);
        TextView tv_dialog_title = pview.findViewById(R.id.tv_dialog_title);
        TextView tv_ok = pview.findViewById(R.id.tv_ok);
        TextView tv_show_cancel = pview.findViewById(R.id.tv_dialog_cancel);
        WheelView wv_scroll = pview.findViewById(R.id.wv_scroll);

        if (!TextUtils.isEmpty(title)) {
            tv_dialog_title.setText(title);
        }
        // A one-element array so the listener can update it. Confirm reads list.get(wheelIndex[0] - 1),
        // which treats the listener's index as one ahead of the list position. The initial 2 means
        // confirming without scrolling returns list.get(1), so the list needs at least two items.
        final int[] wheelIndex = {2};
        if (list != null && list.size() > 0) {
            wv_scroll.setOffset(1);
            wv_scroll.setSeletion(1);
            wv_scroll.setItems(list);
            wv_scroll.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                public void onSelected(int selectedIndex, AgeBean.ListBean item) {
                    LogUtils.i("selectedIndex==" + selectedIndex);
                    // Stores the index the wheel reports, for the confirm handler. For example, a
                    // report of 3 makes confirm deliver list.get(2).
                    wheelIndex[0] = selectedIndex;

                }
            });
        }


        CustomDialog builder = new CustomDialog(context, R.style.my_dialog)
                .create(pview, true, 1f, 0.25f, 1.0f);
        builder.show();
        tv_show_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmClick != null) {
                    onConfirmClick.onclick(list.get(wheelIndex[0] - 1));
                }
                builder.dismiss();

            }
        });

        tv_show_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

    }


    /**
     * Week picker with the same wheel flow as the age picker, using WheelWeekView and delivering a
     * WeekData through WeekClick.
     */
    public static void showScollerBottomWeekDialog(String title, Activity context, final List<WeekData> list, final WeekClick weekClick) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View pview = inflater.inflate(R.layout.layout_sollow_week_select, null);
        TextView tv_dialog_title = pview.findViewById(R.id.tv_dialog_title);
        TextView tv_ok = pview.findViewById(R.id.tv_ok);
        TextView tv_show_cancel = pview.findViewById(R.id.tv_dialog_cancel);
        WheelWeekView wv_scroll = pview.findViewById(R.id.wv_scroll);

        // Same scheme as the age wheel. Confirm reads list.get(wheelIndex[0] - 1), and the
        // initial 2 picks the second week when the wheel is never moved.
        final int[] wheelIndex = {2};
        if (!TextUtils.isEmpty(title)) {
            tv_dialog_title.setText(title);
        }
        if (list != null && list.size() > 0) {
            wv_scroll.setOffset(1);
            wv_scroll.setSeletion(1);
            wv_scroll.setItems(list);
            wv_scroll.setOnWheelViewListener(new WheelWeekView.OnWheelViewListener() {
                public void onSelected(int selectedIndex, WeekData item) {
                    // Example: an index of 1 reported here makes confirm deliver list.get(0), the
                    // first week.
                    wheelIndex[0] = selectedIndex;

                }
            });
        }


        CustomDialog builder = new CustomDialog(context, R.style.my_dialog)
                .create(pview, true, 1f, 0.25f, 1.0f);
        builder.show();
        tv_show_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekClick != null) {
                    weekClick.onclick(list.get(wheelIndex[0] - 1));
                }
                builder.dismiss();

            }
        });

        tv_show_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

    }

    /**
     * Bottom sheet with a custom numeric keyboard feeding a password field. Keys append and delete
     * removes the last character. Once the field reports it is full, the sheet closes and the
     * whole password goes to inputPsw. The close icon dismisses with no callback; forget-password
     * dismisses and then calls forgetPsw.
     */
    public static void showInputPswBottomDialog(Activity context, final OnInputPswClick onInputPswClick) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View pview = inflater.inflate(R.layout.dialog_customer_keyboard, null);
        CustomerKeyboard mCustomerKeyboard = pview.findViewById(R.id.custom_key_board);
        final PasswordEditText mPasswordEditText = pview.findViewById(R.id.password_edit_text);


        // Passes 0.60f to create, where the choosers pass 0.25f or less.
        CustomDialog builder = new CustomDialog(context, R.style.my_dialog)
                .create(pview, true, 1f, 0.60f, 1.0f);
        builder.show();
        pview.findViewById(R.id.delete_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        pview.findViewById(R.id.tv_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                if (onInputPswClick != null) {
                    onInputPswClick.forgetPsw();
                }
            }
        });

        mCustomerKeyboard.setOnCustomerKeyboardClickListener(new CustomerKeyboard.CustomerKeyboardClickListener() {

            @Override
            public void click(String number) {
                // Each key press appends its string. The field itself decides when it is full and
                // then fires the listener set below.
                mPasswordEditText.addPassword(number);

            }

            @Override
            public void delete() {
                mPasswordEditText.deleteLastPassword();
            }
        });

        mPasswordEditText.setOnPasswordFullListener(new PasswordEditText.PasswordFullListener() {
            @Override
            public void passwordFull(String password) {
                // Dismissal comes before inputPsw, so the sheet is already closing when the
                // callback handles the password.
                builder.dismiss();
                if (onInputPswClick != null) {
                    onInputPswClick.inputPsw(password);
                }
            }
        });
    }


    /**
     * Receives the trimmed, non-empty name from showNameDialog.
     */
    public interface OnConfirmClick {
        void onclick(String name);
    }

    /**
     * Same parameters as MultiItemTypeAdapter's item click; showLeftGlideCenter passes them
     * through unchanged after dismissing its popup.
     */
    public interface OnGlideClick {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Receives the checked entries from showGideChooseDialog; it is called only when at least one
     * entry is checked.
     */
    public interface OnSelectClick {
        void onclick(List<AgeBean.ListBean> listBean);
    }

    /**
     * Receives the single entry picked on the age wheel.
     */
    public interface OnSelectConfirmClick {
        void onclick(AgeBean.ListBean listBean);
    }


    /**
     * Callbacks of the password sheet, for the full password or the forget-password tap; the sheet
     * is dismissed before either runs.
     */
    public interface OnInputPswClick {

        void inputPsw(String password);

        void forgetPsw();
    }

    /**
     * Receives the week picked on the week wheel.
     */
    public interface WeekClick{
        void onclick(WeekData item);
    }
    /**
     * Shows a 120 dp wide list popup of strings next to view. Choosing an item dismisses the popup
     * first and then forwards the raw AdapterView click, so position indexes itemList.
     */
    public static void showLeftCenter(Context context, List<String> itemList, View view, final AdapterView.OnItemClickListener onItemClickListener) {

        final CousterPopupWindow popupWindow = new CousterPopupWindow(context);
        popupWindow.setWidth(SizeUtils.dp2px(context, 120));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setShow();
        //设置item加载器
        View contentView = popupWindow.getContentView();
        ListView popListView = contentView.findViewById(R.id.listView);
        // The divider uses the course split-line colour at a height of 1 px.
        popListView.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.course_split_line_color)));
        popListView.setDividerHeight(1);
        SimpleStringAdapter simpleStringAdapter = new SimpleStringAdapter(context, itemList);
        popListView.setAdapter(simpleStringAdapter);

        // Measuring the content before showing gives a measured width for the x offset. The width
        // is measured EXACTLY and the WRAP_CONTENT height UNSPECIFIED; see
        // makeDropDownMeasureSpec.
        contentView.measure(makeDropDownMeasureSpec(popupWindow.getWidth()), makeDropDownMeasureSpec(popupWindow.getHeight()));
        //点击
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before forwarding, so the callback runs after the popup has started
                // closing.
                popupWindow.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }

            }
        });

        // Shifts the popup left by its own measured width, then back right by a fixed 110 px. For
        // a measured width of 360 px, xOff is -250.
        int xOff = -popupWindow.getContentView().getMeasuredWidth()+110;
        int yOff =   popupWindow.getContentView().getMeasuredHeight() * itemList.size() / 2 + view.getHeight() / 2;

        // The popup is aligned to the anchor with Gravity.START, offset by xOff horizontally and
        // by a fixed -35 px vertically.
        PopupWindowCompat.showAsDropDown(popupWindow, view, xOff, -35, Gravity.START);


    }


    /**
     * Grid popup of ClassType entries, three columns and 170 dp wide, dropped directly below view.
     * A tap dismisses and forwards to the OnGlideClick callback; a long press only dismisses and
     * returns false.
     */
    public static void showLeftGlideCenter(Context context, List<ClassType> itemList, View view, final OnGlideClick onItemClickListener) {

        final CousterGlidePopupWindow popupWindow = new CousterGlidePopupWindow(context);
        popupWindow.setWidth(SizeUtils.dp2px(context, 170));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置item加载器
        View contentView = popupWindow.getContentView();
        RecyclerView popListView = contentView.findViewById(R.id.recyclerView);
        popListView.setLayoutManager(new GridLayoutManager(context, 3));
        SimpleGlideAdapter simpleGlideAdapter = new SimpleGlideAdapter(context, itemList);
        popListView.setAdapter(simpleGlideAdapter);

        contentView.measure(makeDropDownMeasureSpec(popupWindow.getWidth()), makeDropDownMeasureSpec(popupWindow.getHeight()));
        //点击
        simpleGlideAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                popupWindow.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, holder, position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                popupWindow.dismiss();

                return false;
            }
        });
        // Zero offsets place the popup's top-left corner at the anchor's bottom-left corner.
        popupWindow.showAsDropDown(view, 0, SizeUtils.dp2px(context, 0));


    }

    /**
     * Turns a layout dimension, not a spec, into a MeasureSpec for measuring popup content ahead
     * of time. WRAP_CONTENT (-2) becomes UNSPECIFIED; any other value is taken as an exact pixel
     * size, so 360 becomes EXACTLY 360.
     */
    private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        // getSize masks off the mode bits. For -2 the resulting size is meaningless, but
        // UNSPECIFIED ignores it.
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }
}
