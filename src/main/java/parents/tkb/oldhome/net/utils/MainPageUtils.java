/*
 * Helpers for the main screen: they build the five bottom tabs, resolve a content URI to a file
 * path through the MediaStore data column, and inspect an intent shared into the app. Tab icons
 * and labels come from app resources, and the labels are read through the context held by CorLib.
 */
package parents.tkb.oldhome.net.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.view.tabview.TabViewChild;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;

public class MainPageUtils {
	
	public static void dealShareImage(Activity activity, Intent intent) {
		String action = intent.getAction();
		String type = intent.getType();
		if(Intent.ACTION_SEND.equals(action) && type != null) {  // 从系统分享过来的，打开了我们的app。然后点击后的数据
			if           ("image/*".equals(type)) {  // 图片分享
				Uri imageUri = intent. getParcelableExtra(Intent.EXTRA_STREAM);
			}
		}
	}
	
	
	/**
	 * Reads the DATA column of the first row, or null when there is no row. The query must return
	 * a cursor.
	 */
	public static String getRealPathFromURI(Activity act, Uri contentUri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = act.getContentResolver().query(contentUri, proj, null, null, null);
		int column_index = 0;
		String res = null;
		if (cursor.moveToFirst()) {
			// getColumnIndexOrThrow throws IllegalArgumentException when the provider returns no
			// DATA column.
			column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		// The cursor is closed whether or not a row was found.
		cursor.close();
		return res;
	}
	
	public static List<TabViewChild> getMainPageTabs(){
		List<TabViewChild> tabViewChildList = new ArrayList<>();
		
		TabViewChild schoolTab = new TabViewChild(
				R.drawable.home_shouye,
				R.drawable.homeo_shouye,
				CorLib.getContext().getString(R.string.app_tab_string_school));

		TabViewChild friendTab = new TabViewChild(
				R.drawable.home_haoyou,
				R.drawable.home_haoyou_nor,
				CorLib.getContext().getString(R.string.app_tab_string_friend));

		TabViewChild findTab = new TabViewChild(
				R.drawable.home_faxian,
				R.drawable.home_faxian_nor,
				CorLib.getContext().getString(R.string.app_tab_string_application));
		
		TabViewChild messageTab = new TabViewChild(
				R.drawable.home_xiaoxi,
				R.drawable.home_xiaoxi_nor,
				CorLib.getContext().getString(R.string.app_tab_string_message));
		
		TabViewChild mineTab = new TabViewChild(
				R.drawable.home_wode,
				R.drawable.home_wode_nor,
				CorLib.getContext().getString(R.string.app_tab_string_mine));
		
		
		// The add order sets the tab order, from school at index 0 to mine at index 4, so any
		// caller that picks a tab by position depends on it.
		tabViewChildList.add(schoolTab);
		tabViewChildList.add(friendTab);
		tabViewChildList.add(findTab);
		tabViewChildList.add(messageTab);
		tabViewChildList.add(mineTab);
		
		return tabViewChildList;
	}
}
