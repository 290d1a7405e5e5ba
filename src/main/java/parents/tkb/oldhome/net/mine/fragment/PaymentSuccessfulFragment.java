/*
 * Shows the result of a successful payment: the paid amount from the "money" argument with a yen
 * sign, and a credited amount worked out as money times "ratio". Tapping the confirm view finishes
 * the host activity.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.corlibmodule.baseFragment.BaseLazyFragment;

import java.math.BigDecimal;

import parents.tkb.oldhome.net.R;

public class PaymentSuccessfulFragment extends BaseLazyFragment implements View.OnClickListener {
    private TextView tvTaokebi;
    private TextView tvAmount;
    private TextView tvDetermine;
    private String money;
    private String ratio;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_successful;
    }

    @Override
    protected void initView() {
        tvTaokebi=rootView.findViewById(R.id.tv_taokebi);
        tvAmount=rootView.findViewById(R.id.tv_amount);
        tvDetermine=rootView.findViewById(R.id.tv_determine);

        Bundle arguments = getArguments();
        money = arguments.getString("money");
        ratio = arguments.getString("ratio");
        // Nothing is filled in when money is empty, and the credited amount is left out when ratio
        // is empty.
        if(!TextUtils.isEmpty(money)){
            tvAmount.setText("￥"+money);
            if(!TextUtils.isEmpty(ratio)){
                // BigDecimal multiplies exactly, and the result's scale is the sum of both scales:
                // "10.00" times "1.5" gives "15.000". Text that is not a number throws
                // NumberFormatException.
                tvTaokebi.setText("+"+new BigDecimal(money).multiply(new BigDecimal(ratio)).toString());
            }
        }
        setListener();
    }

    private void setListener() {
        tvDetermine.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_determine:
                // Confirming closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }
}
