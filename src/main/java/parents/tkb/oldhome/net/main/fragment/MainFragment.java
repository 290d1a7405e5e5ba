/*
 * Home screen that holds a school page and a course page in a ViewPager and shows the current
 * location. Two header rows switch pages and swap the highlight colors and underline views, and
 * setScroll(false) is called on the pager. initData asks the presenter for a location, which comes
 * back in AddressSuccess. A fix is shown and uploaded, while a failure offers a retry dialog. An
 * address picked in LocationSearchActivity is also shown and uploaded.
 */
package parents.tkb.oldhome.net.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.corlibmodule.adapter.ViewPagerAdapter;
import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.ScrollControlViewPager;
import com.example.mapmodule.bean.LocationDataBean;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.activity.LocationSearchActivity;
import parents.tkb.oldhome.net.main.activity.MainSearchActivity;
import parents.tkb.oldhome.net.main.contract.MainContract;
import parents.tkb.oldhome.net.main.presenter.MainPresenter;

/**
 * desc   : 主页
 */
public class MainFragment extends MyBaseRxFragment<MainPresenter> implements MainContract.IView, View.OnClickListener {

    private TextView tv_address;
    private TextView tv_school;
    private View v_school;
    private TextView tv_course;
    private View v_course;
    /**
     * In this class, pages change only through the setCurrentItem calls.
     */
    private ScrollControlViewPager svp_content;

    SchoolFragment schoolFragment;
    CourseFragment courseFragment;
    List<Fragment> fragments;
    ViewPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView() {
        tv_address = rootView.findViewById(R.id.tv_address);
        tv_school = rootView.findViewById(R.id.tv_school);
        v_school = rootView.findViewById(R.id.v_school);
        tv_course = rootView.findViewById(R.id.tv_course);
        v_course = rootView.findViewById(R.id.v_course);
        svp_content = rootView.findViewById(R.id.svp_content);
        rootView.findViewById(R.id.rl_school).setOnClickListener(this);
        rootView.findViewById(R.id.rl_course).setOnClickListener(this);
        rootView.findViewById(R.id.iv_search).setOnClickListener(this);
        rootView.findViewById(R.id.tv_address).setOnClickListener(this);

        // The add order fixes the page indexes: the school page is 0 and the course page is 1,
        // which is what onClick expects.
        schoolFragment = new SchoolFragment();
        courseFragment = new CourseFragment();
        fragments = new ArrayList<>();
        fragments.add(schoolFragment);
        fragments.add(courseFragment);
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        svp_content.setAdapter(pagerAdapter);
        svp_content.setCurrentItem(0);
        svp_content.setScroll(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter reports back through AddressSuccess.
        presenter.getLocation(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                Intent intent = new Intent(getActivity(), MainSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_school:
                // The chosen header gets the dark text color and a visible underline; the other
                // gets the hint color and a hidden underline.
                tv_school.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_text_333));
                v_school.setVisibility(View.VISIBLE);
                tv_course.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_text_color_hint));
                v_course.setVisibility(View.GONE);
                svp_content.setCurrentItem(0);
                break;
            case R.id.rl_course:
                tv_course.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_text_333));
                v_course.setVisibility(View.VISIBLE);
                tv_school.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_text_color_hint));
                v_school.setVisibility(View.GONE);
                svp_content.setCurrentItem(1);
                break;
            case R.id.tv_address:
                // Request code 666 is matched in onActivityResult.
                startActivityForResult(new Intent(getActivity(), LocationSearchActivity.class),666);
                break;
        }
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void AddressSuccess(LocationDataBean address) {
        if (address != null) {
            //把地址上传服务器
            presenter.upLocation();
            // A null or empty description clears the address text.
            tv_address.setText(TextUtils.isEmpty(address.getLocation_des())?"":address.getLocation_des());
            LogUtils.i(address.toString());
        } else {
            UiUtil.showToast("定位失败，请检查是否打开GPS");
            // The retry button runs getLocation again, so each further failure brings another
            // toast and dialog.
            CommonDialogUtils.showConfirmDialog(getActivity(), "重新定位", v -> {
                presenter.getLocation(getActivity());
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so an OK result must come
        // with an intent.
        if (resultCode == Activity.RESULT_OK&&requestCode == 666) {
            // The picked place's title replaces the address text, and then the location is
            // uploaded.
            String title = data.getStringExtra("title");
            tv_address.setText(title);
            presenter.upLocation();
        }
    }
}
