/*
 * Shows the orders of one status, taken from the "status" argument, as a single unpaged list that
 * is reloaded on refresh and after QR scan events. Each presenter reply replaces the whole list,
 * and a null reply shows the empty view. Tapping an order's code opens a QR code dialog, which is
 * kept so that a matching scan event can close it with a toast.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.dialog.CustomDialog;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.EmptyShowView;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.activity.MyOrderActivity;
import parents.tkb.oldhome.net.mine.adapter.OrderListAdapter;
import parents.tkb.oldhome.net.mine.bean.OrderList;
import parents.tkb.oldhome.net.mine.contract.OrderListContract;
import parents.tkb.oldhome.net.mine.presenter.OrderListPresenter;

/**
 *  订单列表
 */

public class OrderListFragment extends MyBaseRxFragment<OrderListPresenter> implements OrderListContract.IView {

    private RecyclerView rvOrderList;
    List<OrderList.DataBean> orderList;
    private OrderListAdapter orderListAdapter;
    private String status;
    /**
     * School and code of the order tapped last, kept alongside the dialog they were shown in.
     */
    String school;
    private EmptyShowView esv_no_data;
    /**
     * Dialog from the last tap; onUIEvent closes it after a scan.
     */
    CustomDialog qrCodeDialog;
    String qrCode;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView() {
        rvOrderList =  rootView.findViewById(R.id.rv_order_list);
        esv_no_data= rootView.findViewById(R.id.esv_no_data);
        orderList = new ArrayList<>();
        rvOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderListAdapter=new OrderListAdapter(getContext(),orderList);
        rvOrderList.setAdapter(orderListAdapter);
        // The lambda's school parameter hides the field, hence this.school below.
        orderListAdapter.setOrderClickListener((school, qr_code, is_used) -> {
            this.school=school;
            qrCode=qr_code;
            qrCodeDialog =CommonDialogUtils.showQRCodeDialog(true,getActivity(), qr_code, school, is_used);
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // status is read here, not in initView; onRefresh and onUIEvent reuse the stored value.
        status = getArguments().getString("status");
        // The adapter gets the same status string as the presenter.
        orderListAdapter.setIs_end(status);
        presenter.getOrderList(status);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        presenter.getOrderList(status);

    }

    @Override
    public void getOrderListSuccess(List<OrderList.DataBean> list, int last_page) {
        refreshLayout.setRefreshing(false);
        // Each reply replaces the list wholesale; a non-null but empty list hides the empty view
        // and shows no rows.
        if(list!=null){
            esv_no_data.setVisibility(View.GONE);
            orderList.clear();
            orderList.addAll(list);
            orderListAdapter.notifyDataSetChanged();
        }else {
            esv_no_data.setVisibility(View.VISIBLE);
            orderList.clear();
            orderListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onUIEvent(UiEvent uiEvent) {
        super.onUIEvent(uiEvent);
        switch (uiEvent.getEvent()) {
            case "event__scan_qr_re":
                String message = uiEvent.getMessage();
                // Only messages that contain "course_order" reload this list.
                if(!TextUtils.isEmpty(message)&&message.contains("course_order")){
                    presenter.getOrderList(status);
                    // The dialog is handled only while MyOrderActivity.isForeground is set; the
                    // dismiss listener is attached first so that the toast follows the dismissal.
                    if(MyOrderActivity.isForeground){
                        if(qrCodeDialog!=null){
                            qrCodeDialog.setOnDismissListener(dialog ->
                                    UiUtil.showToast("订单已使用"));
                            if(qrCodeDialog.isShowing()){
                                qrCodeDialog.dismiss();
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected OrderListPresenter createPresenter() {
        return new OrderListPresenter();
    }
}
