/*
 * Lists help-center topics and opens the chosen one in HelpCenterDetailsFragment. helpList is the
 * one list object the adapter reads, so results are copied into it in place and the adapter is
 * then notified. The request goes out in initData with a progress indicator that both the success
 * and failure callbacks hide, and an empty result shows the empty-state view.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.EmptyShowView;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.adapter.HelpCenterAdapter;
import parents.tkb.oldhome.net.mine.bean.SystemHelpsList;
import parents.tkb.oldhome.net.mine.contract.HelpCenterContract;
import parents.tkb.oldhome.net.mine.presenter.HelpCenterPresenter;

public class HelpCenterFragment extends MyBaseRxFragment<HelpCenterPresenter> implements HelpCenterContract.IView {
    private RecyclerView rvHelpCenterList;
    private HelpCenterAdapter helpCenterAdapter;
    /**
     * The adapter holds this same list object. Assigning a new list after initView would leave the
     * adapter showing the old one.
     */
    List<SystemHelpsList.SystemHelps> helpList;
    private EmptyShowView esv_no_data;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_help_center;
    }

    @Override
    protected void initView() {
        rvHelpCenterList = rootView.findViewById(R.id.rv_help_center_list);
        esv_no_data = rootView.findViewById(R.id.esv_no_data);

        helpList = new ArrayList<>();
        rvHelpCenterList.setLayoutManager(new LinearLayoutManager(getActivity()));
        helpCenterAdapter = new HelpCenterAdapter(getContext(), R.layout.item_help_center_list, helpList);
        helpCenterAdapter.setListener(new HelpCenterAdapter.onClickListener() {
            @Override
            public void onClickListener(int id) {
                HelpCenterDetailsFragment helpCenterDetailsFragment = new HelpCenterDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                helpCenterDetailsFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().addToBackStack(null)
                        .replace(R.id.mine_item_container, helpCenterDetailsFragment)
                        .commit();
            }
        });
        rvHelpCenterList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvHelpCenterList.setAdapter(helpCenterAdapter);

    }

    @Override
    protected void initData() {
        super.initData();
        presenter.getSystemhelpsList();
        showProgress();

    }

    @Override
    protected HelpCenterPresenter createPresenter() {
        return new HelpCenterPresenter();
    }

    @Override
    public void getSystemhelpsListSuccess(List<SystemHelpsList.SystemHelps> list) {
        hideProgress();
        // A null or empty result clears the list and shows the empty view, so items from an
        // earlier load do not linger. A result of three items hides the empty view and leaves
        // exactly those three in helpList.
        if (list != null && list.size() > 0) {
            esv_no_data.setVisibility(View.GONE);
            helpList.clear();
            helpList.addAll(list);
            helpCenterAdapter.notifyDataSetChanged();
        } else {
            esv_no_data.setVisibility(View.VISIBLE);
            helpList.clear();
            helpCenterAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void getSystemhelpsListFail(String error) {
        // On failure the current list and empty-view state stay as they were; only the toast is
        // shown.
        hideProgress();
        UiUtil.showToast("网络错误");

    }


}
