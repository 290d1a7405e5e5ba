/*
 * Binds one school record to a recycled row of the item_school_list_b layout: a video player whose
 * thumbnail is the school logo, the name, an audit-status label, a row of star icons, the address,
 * a distance, and up to four coloured category labels. The constructor builds one LayoutParams
 * object, and convert reuses it for every star and label view it creates. Each call to convert
 * clears both FlowLayouts before filling them, because the holder may still hold views from the
 * record it showed before.
 */
package parents.tkb.oldhome.net.main.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;
import cn.jzvd.demo.CustomMedia.JZMediaExo;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.corlibmodule.utils.RegularUtils;
import com.example.corlibmodule.view.flowLayout.FlowLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.bean.SchoolListBean;

public class SchoolListMyAdapter extends CommonAdapter<SchoolListBean.DataBean> {

    /**
     * Wrap-content params with a right and bottom margin of 15 pixels, shared by every star icon
     * and label view added in any row.
     */
    LinearLayout.LayoutParams itemLayoutParams;

    public SchoolListMyAdapter(Context context, List<SchoolListBean.DataBean> datas) {
        super(context, R.layout.item_school_list_b, datas);
        itemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.setMargins(0, 0, 15, 15);
    }

    @Override
    protected void convert(ViewHolder holder, SchoolListBean.DataBean dataBean, int position) {
        JzvdStd videoPlayer = holder.getView(R.id.PLVideoTextureView);
        String video_url = dataBean.getVideo_url();
        // A non-empty path is joined to CorLib.BaseVideo_Up with a slash, so "a.mp4" becomes
        // BaseVideo_Up + "/a.mp4". A null or empty path becomes an empty URL, so setUp always
        // receives a non-null string.
        if (!TextUtils.isEmpty(video_url)) {
            video_url = CorLib.BaseVideo_Up + "/" + video_url;
        } else {
            video_url = "";
        }
        videoPlayer.setUp(video_url, "", 0, JZMediaExo.class);
        String school_logo = dataBean.getSchool_logo();
        if (!TextUtils.isEmpty(school_logo)) {
            // icon_defout_fail is passed to the loader options here, and it is set directly on the
            // thumbnail when there is no logo.
            String imageUrl = ImageUrlUtils.getImageUrl(school_logo, 0);
            ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(videoPlayer.thumbImageView,
                    imageUrl, R.drawable.icon_defout_fail));
        } else {
            videoPlayer.thumbImageView.setImageResource(R.drawable.icon_defout_fail);
        }

        FlowLayout ratingLayout = holder.getView(R.id.ratingbar1);
        holder.setText(R.id.tv_school_name, TextUtils.isEmpty(dataBean.getSchool_name()) ? "" : dataBean.getSchool_name());
        TextView iv_school_type = holder.getView(R.id.iv_school_type);
        String is_audit = dataBean.getIs_audit();
        // Only "1" and "2" get their own labels. "0", "3", null and any other value all show the
        // same unverified text, and the label is made visible for every value.
        if (TextUtils.equals("0", is_audit)) {
            iv_school_type.setVisibility(View.VISIBLE);
            iv_school_type.setText("未认证");
        } else if (TextUtils.equals("1", is_audit)) {
            iv_school_type.setVisibility(View.VISIBLE);
            iv_school_type.setText("已认证");
        } else if (TextUtils.equals("2", is_audit)) {
            iv_school_type.setVisibility(View.VISIBLE);
            iv_school_type.setText("认证中");
        } else if (TextUtils.equals("3", is_audit)) {
            iv_school_type.setVisibility(View.VISIBLE);
            iv_school_type.setText("未认证");
        }else {
            iv_school_type.setVisibility(View.VISIBLE);
            iv_school_type.setText("未认证");
        }
        String star = dataBean.getStar();
        // Cleared on every bind so that stars from the previously bound record do not pile up.
        ratingLayout.removeAllViews();
        // one star icon per whole point of the rating
        if (!TextUtils.isEmpty(star)&&RegularUtils.isNum(star)) {
            // The value is parsed only after RegularUtils.isNum accepts it. intValue truncates, so
            // a value of 4.7 that passes the check gives four icons, and 0.5 gives none.
            Double starValue = Double.valueOf(star);
            int starCount = starValue.intValue();
            for (int j = 0; j < starCount; j++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.drawable.icon_xingxing);
                imageView.setLayoutParams(itemLayoutParams);
                ratingLayout.addView(imageView);
            }
        }

        holder.setText(R.id.tv_school_details, TextUtils.isEmpty(dataBean.getSchool_address()) ? "" : dataBean.getSchool_address());
        // A distance of "3.2" is shown as "3.2km". A missing distance leaves the text empty rather
        // than showing a bare unit.
        holder.setText(R.id.tv_location_num, !TextUtils.isEmpty(dataBean.getDistance()) ? (dataBean.getDistance() + "km") : "");
        FlowLayout labelsView = holder.getView(R.id.labels);
        // Cleared for the same reason as the stars, so the previous record's labels are removed
        // first.
        labelsView.removeAllViews();
        List<String> class_cates = dataBean.getClass_cates();
        // at most four category labels, backgrounds cycling through four colours
        if (class_cates!=null&&class_cates.size()>0) {
            // The bound is the smaller of the list size and 4, so a list of six categories shows
            // only the first four.
            for (int i = 0; i < (class_cates.size() > 4 ? 4 : class_cates.size()); i++) {
                TextView textView = new TextView(mContext);
                textView.setTextSize(12);
                textView.setPadding(20,5,20,5);
                // (i+1) % 4 maps positions 0, 1, 2 and 3 to bg_bule, bg_red, bg_fen and bg_lv in
                // that order. Because i never exceeds 3, each label in a row gets a different
                // background.
                switch ((i+1) % 4) {
                    case 0:
                        textView.setBackgroundResource(R.drawable.bg_lv);
                        break;
                    case 1:
                        textView.setBackgroundResource(R.drawable.bg_bule);
                        break;
                    case 2:
                        textView.setBackgroundResource(R.drawable.bg_red);
                        break;
                    case 3:
                        textView.setBackgroundResource(R.drawable.bg_fen);
                        break;
                }
                textView.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                textView.setText(class_cates.get(i));
                textView.setLayoutParams(itemLayoutParams);
                labelsView.addView(textView);
            }
        }
    }
}
