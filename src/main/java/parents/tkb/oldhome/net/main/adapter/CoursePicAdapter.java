package parents.tkb.oldhome.net.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.ImageUrlUtils;

import java.util.List;

import parents.tkb.oldhome.net.R;

/**
 * Header pictures of a course (and, through its subclasses, of goods). It reads the caller's list
 * live, so the caller clears and refills it and then calls notifyDataSetChanged. A path that does
 * not load (such as the "sss" stand-in for "no pictures") shows the default picture.
 */
public class CoursePicAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> urls;
    /** ImageUrlUtils' picture kind. */
    private final int type;

    public CoursePicAdapter(Context context, List<String> urls) {
        this(context, urls, ImageUrlUtils.Course);
    }

    protected CoursePicAdapter(Context context, List<String> urls, int type) {
        this.context = context;
        this.urls = urls;
        this.type = type;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_pager_image, container, false);
        String imageUrl = ImageUrlUtils.getImageUrl(urls.get(position), type);
        ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(imageView, imageUrl, R.drawable.icon_defout_fail));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * The list changes wholesale, so every page is rebuilt on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
