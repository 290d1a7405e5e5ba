/*
 * Shows three guide images in a ViewPager, with a row of dot indicators below, and then moves the
 * user on. initViewPager fills viewList before initPoint sizes the dot array from it, so the two
 * calls must keep that order. A page-change listener recolours the dots and, on the last page,
 * swaps the skip link for the start button. Both controls call goLogin, which opens MainActivity
 * when a session string is present and the IM helper reports a login, or LoginActivity otherwise,
 * and closes the guide either way.
 */
package parents.tkb.oldhome.net.login;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.CommBaseActivity;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.utils.SharedPreferencesUtil;
import com.example.immodule.ImHelper;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.MainActivity;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.login.adapter.GuidePageAdapter;
import parents.tkb.oldhome.net.utils.AppConstant;
import parents.tkb.oldhome.net.web.WebActivity;

public class GuideActivity extends CommBaseActivity {
    private ViewPager guide_vp;
    private LinearLayout guide_ll_point;
    private ImageView iv_point;
    private TextView guide_ib_start;
    private TextView tv_jump;

    /**
     * Drawable ids with one page each; their count sets the number of pages and the index of the
     * last page.
     */
    private int[] imageIdArray;
    private List<View> viewList;
    /**
     * One dot per page, indexed by page position, so it has the same size as viewList.
     */
    private ImageView[] ivPointArray;

    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout ll_yinsi;
    private TextView tv_reg_web;

    @Override
    public void initView() {
        guide_ib_start = findViewById(R.id.guide_ib_start);
        tv_jump = findViewById(R.id.tv_jump);
        guide_vp = findViewById(R.id.guide_vp);
        guide_ll_point = findViewById(R.id.guide_ll_point);
        ll_yinsi = findViewById(R.id.ll_yinsi);
        tv_reg_web = findViewById(R.id.tv_reg_web);

        initViewPager();
        initPoint();
        // Opens the agreement page: the base URL plus AppConstant.protocol, titled with the link's
        // own text.
        tv_reg_web.setOnClickListener(v -> {
            String url = CorLib.getBaseUrl() + AppConstant.protocol;
            LogUtils.i("协议地址：" + url);
            WebActivity.startActivity(this, url, tv_reg_web.getText().toString());
        });
        setClick();
    }

    /**
     * Each dot is 15×15 px. Dot 0 starts with the enabled background and no margin, and every
     * later dot gets a 20 px left margin and the disabled background, so three pages give one
     * highlighted dot followed by two grey ones.
     */
    private void initPoint() {
        guide_ll_point = findViewById(R.id.guide_ll_point);
        ivPointArray = new ImageView[viewList.size()];
        for (int i = 0, size = viewList.size(); i < size; i++) {
            iv_point = new ImageView(this);
            layoutParams = new LinearLayout.LayoutParams(15, 15);
            if (i == 0) {
                iv_point.setBackgroundResource(R.drawable.shape_bg_point_enable);
            } else {
                layoutParams.leftMargin = 20;
                iv_point.setBackgroundResource(R.drawable.shape_bg_point_disable);
            }

            iv_point.setLayoutParams(layoutParams);
            iv_point.setPadding(30, 0, 30, 0);
            ivPointArray[i] = iv_point;
            guide_ll_point.addView(ivPointArray[i]);
        }
    }


    private void initViewPager() {
        //加载引导页图片
        imageIdArray = new int[]{R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3};
        viewList = new ArrayList<>();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0, len = imageIdArray.length; i < len; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            imageView.setBackgroundResource(imageIdArray[i]);
            viewList.add(imageView);
        }
        GuidePageAdapter mAdapter = new GuidePageAdapter(viewList);
        guide_vp.setAdapter(mAdapter);
    }

    private void setClick() {
        guide_ib_start.setOnClickListener(v -> goLogin());

        tv_jump.setOnClickListener(v -> {
            goLogin();
        });
        guide_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selected dot gets a colour by its position (0 the default enabled shape, 1
                // blue, 2 green), and every other dot gets the disabled shape. For position 1,
                // dots 0 and 2 turn grey and dot 1 turns blue.
                for (int i = 0, length = imageIdArray.length; i < length; i++) {
                    if (position == 0) {
                        ivPointArray[position].setBackgroundResource(R.drawable.shape_bg_point_enable);
                    } else if (position == 1) {
                        ivPointArray[position].setBackgroundResource(R.drawable.shape_bg_blue_point_enable);
                    } else if (position == 2) {   //绿色
                        ivPointArray[position].setBackgroundResource(R.drawable.shape_bg_green_point_enable);
                    }
                    if (position != i) {
                        ivPointArray[i].setBackgroundResource(R.drawable.shape_bg_point_disable);
                    }
                }

                // With three images the last index is 2, so only the third page shows the start
                // button and hides the skip link.
                if (position == imageIdArray.length - 1) {
                    guide_ib_start.setVisibility(View.VISIBLE);
                    tv_jump.setVisibility(View.GONE);
                } else {
                    tv_jump.setVisibility(View.VISIBLE);
                    guide_ib_start.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 跳转页面
     */
    private void goLogin() {
        // Both conditions must hold to go straight to MainActivity; if either the session string
        // is empty or the IM helper reports no login, the user goes to LoginActivity.
        if (!TextUtils.isEmpty(CorLib.getSession())&&ImHelper.getInstance().isLoggedIn()){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else{
            startActivity(new Intent(this, LoginActivity.class));

            finish();
        }

    }

    @Override
    public void initData() {
        // Stores the is_first_open flag as true each time this screen's data is set up.
        SharedPreferencesUtil.getInstance().put("is_first_open", true);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_guide;
    }
}
