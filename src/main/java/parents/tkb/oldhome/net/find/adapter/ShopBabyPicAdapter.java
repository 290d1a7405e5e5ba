/*
 * Same as BabyPicAdapter but for shop goods; it passes the same ImageUrlUtils.Baby value, so both
 * build identical adapters from a URL list.
 */
package parents.tkb.oldhome.net.find.adapter;

import android.content.Context;

import com.example.corlibmodule.utils.ImageUrlUtils;

import java.util.List;

import parents.tkb.oldhome.net.main.adapter.CoursePicAdapter;

/**
 * Header pictures of a shop goods item.
 */
public class ShopBabyPicAdapter extends CoursePicAdapter {

    public ShopBabyPicAdapter(Context context, List<String> urls) {
        super(context, urls, ImageUrlUtils.Baby);
    }
}
