/*
 * Input filter for a numeric field that accepts digits and one decimal point, values below one
 * billion, at most two decimals, and no leading point or leading 00. Each edit is judged on the
 * text as it would be after the change. A rejected edit returns the text it would replace, so the
 * field stays as it was. Every rejection except a non-numeric character also shows a toast through
 * UiUtil.
 */
package com.example.corlibmodule.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

public class NumRangeInputFilter implements InputFilter {
    // 最大的值
    private static final int MAX_VALUE = 1000000000;
    // 小数点
    private static final String POINTER = ".";
    // 两位小数
    private static final int POINTER_LENGTH = 2;
    //数字、点
    private static final String REGEX = "([0-9]|\\.)*";
    // 00
    private static final String ZERO_ZERO = "00";

    // source表示要输入的字符串，dest表示原内容,dstart表示你选择的起始位置
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        // 如果删除内容，不进行过滤
        if (TextUtils.isEmpty(sourceText)) {
            // Returning an empty replacement lets the deletion through without any of the checks
            // below.
            return "";
        } else {
            // The candidate text is the old text before the selection, then the inserted
            // characters, then the old text after the selection. Example: dest "12.5" with the
            // cursor at the end and source "3" gives "12.53".
            String temp = destText.substring(0, dstart) +
                    sourceText.substring(start, end) + destText.substring(dend, dest.length());
            Log.v("temp","-" + temp);
            // Returning dest.subSequence(dstart, dend) puts back exactly what the edit would
            // replace, which cancels the edit; every rejection below uses the same return. The
            // regex allows several points, so those are checked next.
            if (!temp.matches(REGEX)) {
                // 不符合正则，不允许输入
                return dest.subSequence(dstart, dend);
            }
            if (temp.contains(POINTER)) {
                if (temp.startsWith(POINTER)) {
                     UiUtil.showToast("不能以小数点开头");
                     LogUtils.d("第一位就是小数点");
                    // 不允许小数点在第一位
                    return dest.subSequence(dstart, dend);
                }else if(temp.indexOf(POINTER) != temp.lastIndexOf(POINTER)){
                    // More than one point, as in "1.2.3", shows up because the first and last
                    // indexes of the point differ.
                    UiUtil.showToast("请输入正确数字");
                    LogUtils.d("不止一个小数点");
                    return dest.subSequence(dstart, dend);
                }
            }
            // 如果数字已经达到最大值，不允许输入
            if (Double.parseDouble(temp) >= MAX_VALUE) {
                // Only digits with a single point that is not at the start reach parseDouble; a
                // trailing point such as "5." parses as 5. Example: "999999999.99" passes and
                // "1000000000" is rejected.
                UiUtil.showToast("超出最大值");
                Log.d("TAG", "超出最大值");
                return dest.subSequence(dstart, dend);
            }
            // 如果是小数点
            if (temp.contains(POINTER)) {
                // 如果小数位数超出两位，不允许输入
                // 以小数点结尾时除外
                if (!temp.endsWith(POINTER) && (temp.split("\\.")[1].length() > POINTER_LENGTH)) {
                    // Example: "12.345" splits into "12" and "345", which has three decimals and
                    // is rejected. "12." is exempt because its split has no second element.
                    UiUtil.showToast("保证小数点后只能输入两位");
                    Log.d("TAG", "保证小数点后只能输入两位");
                    return dest.subSequence(dstart, dend);
                }
            }
            // 第一个字符为小数点,或者以00开头，不允许输入
            if (temp.startsWith(POINTER) || temp.startsWith(ZERO_ZERO)) {
                // Text starting with 00 is rejected, with or without a point; a 0 followed by
                // another digit, such as 05, still passes.
                UiUtil.showToast("首位只能有一个0");
                Log.d("TAG", "首位只能有一个0");
                return dest.subSequence(dstart, dend);
            }
            // 以上都不成立，则可以进行输入
            Log.d("TAG", "正常情况");
            // Returning source unchanged accepts the inserted characters as typed.
            return source;
        }
    }
}
