/*
 * Shows an about page. The app's version name is set as soon as data loads, and the descriptive
 * text is requested from AboutUsPresenter and filled in when its getAboutUsSuccess callback
 * reports success.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.utils.CommonUtils;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.bean.AboutUs;
import parents.tkb.oldhome.net.mine.contract.AboutUsContract;
import parents.tkb.oldhome.net.mine.presenter.AboutUsPresenter;

public class AboutUsFragment extends MyBaseRxFragment<AboutUsPresenter> implements AboutUsContract.IView {

    private TextView tvDec;
    private TextView tvVersion;
    private ImageView ivIcon;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_us;
    }

    @Override
    protected void initView() {
        ivIcon = rootView.findViewById(R.id.iv_icon);
        tvDec = rootView.findViewById(R.id.tv_dec);
        tvVersion = rootView.findViewById(R.id.tv_version);
    }

    @Override
    protected void initData() {
        super.initData();
        // The version line needs no network round trip, so it is set before the about-us request
        // goes out. It relies on initView having already bound tvVersion.
        tvVersion.setText("版本号："+ CommonUtils.getVersionName());
        presenter.getAboutUs();
    }
    @Override
    protected AboutUsPresenter createPresenter() {
        return new AboutUsPresenter();
    }

    @Override
    public void getAboutUsSuccess(boolean isSuccess, AboutUs aboutUs) {
        // A failed request or a null body leaves the description as the layout defined it, and no
        // message is shown.
        if (isSuccess && aboutUs!=null){
            tvDec.setText(aboutUs.getContent());
        }
    }
}
