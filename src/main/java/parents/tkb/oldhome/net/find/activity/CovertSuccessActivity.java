/*
 * Shows the result of a conversion. It reads the "tkb", "money" and "order_id" string extras. The
 * first is shown with a leading minus sign and the second with a yuan sign. The order id is kept
 * so the look button can open the order details screen.
 */
package parents.tkb.oldhome.net.find.activity;

import android.content.Intent;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.CommBaseActivity;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.activity.ShoppingOrderDetailsActivity;

public class CovertSuccessActivity extends CommBaseActivity {
    private TextView tvTaokebi;
    private TextView tvAmount;
    private String order_id;
    @Override
    public void initView() {
        tvTaokebi=findViewById(R.id.tv_taokebi);
        tvAmount=findViewById(R.id.tv_amount);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        // Opens the order details screen with status 1 and the stored order id, then finishes so
        // that back navigation skips this screen.
        findViewById(R.id.tv_look).setOnClickListener(v -> {
            Intent intent=new Intent(this,ShoppingOrderDetailsActivity.class);
            intent.putExtra("status",1);
            intent.putExtra("id",order_id);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void initData() {
        String tkb=getIntent().getStringExtra("tkb");
        tvTaokebi.setText("-"+tkb);
        String money=getIntent().getStringExtra("money");
        tvAmount.setText("￥"+money);
        order_id=getIntent().getStringExtra("order_id");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_convert_success;
    }
}
