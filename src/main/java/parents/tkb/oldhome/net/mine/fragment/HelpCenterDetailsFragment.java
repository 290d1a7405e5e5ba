/*
 * Shows one help article. The article id is read from the arguments in initView, requested in
 * initData, and the title and content are filled in when the presenter calls back. The back label
 * delegates to the activity's back handling, which returns to the list when this fragment was
 * added with the back stack.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.view.View;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.bean.SystemHelpsDetails;
import parents.tkb.oldhome.net.mine.contract.HelpCenterDetailsContract;
import parents.tkb.oldhome.net.mine.presenter.HelpCenterDetailsPresenter;

public class HelpCenterDetailsFragment extends MyBaseRxFragment<HelpCenterDetailsPresenter> implements HelpCenterDetailsContract.IView {

    private TextView tvTitle;
    private TextView tv_content;
    private TextView tv_back;
    private int id;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_help_center_details;
    }

    @Override
    protected void initView() {
        tv_content = rootView.findViewById(R.id.tv_content);
        tv_back = rootView.findViewById(R.id.tv_back);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The arguments Bundle must be present. If it lacks the "id" key, getInt returns 0 and
        // that id is requested.
        id = getArguments().getInt("id");
    }

    @Override
    protected void initData() {
        super.initData();
        presenter.getSystemhelpsDetails(id);

    }

    @Override
    protected HelpCenterDetailsPresenter createPresenter() {
        return new HelpCenterDetailsPresenter();
    }

    @Override
    public void getSystemhelpsDetailsSuccess(boolean isSuccess, SystemHelpsDetails sytemHelpsDetails) {
        // Both a success flag and a non-null body are required. Otherwise a network-error toast
        // appears and the views keep their layout text.
        if (sytemHelpsDetails != null & isSuccess) {
            tvTitle.setText(sytemHelpsDetails.getTitle());
            tv_content.setText(sytemHelpsDetails.getContent());
        } else {
            UiUtil.showToast("网络错误");
        }
    }
}
