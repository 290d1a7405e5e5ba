/*
 * Reads every phone entry from the contacts provider into PhoneInfo objects. Each number becomes
 * its own entry, so a contact with two numbers appears twice, and numbers are normalized by
 * removing spaces and hyphens.
 */
package com.example.corlibmodule.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.example.corlibmodule.bean.PhoneInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录（需要先取得 READ_CONTACTS 权限）
 */
public class ContractUtils {

    /**
     * 手机通讯录里的联系人与号码（号码去掉空格和横线）
     */
    public static List<PhoneInfo> getPhoneNumberFromMobile(Context context) {
        List<PhoneInfo> list = new ArrayList<>();
        // The projection order fixes the column indexes used below: 0 is the display name and 1 is
        // the number.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // A null cursor, which a provider may return, yields an empty list rather than null.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                // Rows without a number are skipped; a null name is kept as it is.
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                // For example "012 345-6789" becomes "0123456789"; other characters such as "+" or
                // parentheses are kept.
                number = number.replace(" ", "").replace("-", "");
                list.add(new PhoneInfo(name, number));
            }
        } finally {
            // Closes the cursor even if reading a row throws.
            cursor.close();
        }
        return list;
    }
}
