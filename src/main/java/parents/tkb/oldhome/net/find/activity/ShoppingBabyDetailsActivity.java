/*
 * Shows the details of one goods item. initView binds the views and gives the ViewPager adapter an
 * empty picture list. initData reads the "id" extra and asks the presenter for the details.
 * Success then fills the pager, the price labels and the HTML description from the returned bean.
 * The bean is kept in details so the convert button can pass it on to ConvertBabyActivity, and
 * until it arrives that button does nothing. picUrls is shared by the activity and picAdapter, so
 * it is changed in place and the adapter is notified rather than the list being replaced.
 */
package parents.tkb.oldhome.net.find.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.MyBaseRxActivity;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlFormatter;
import org.sufficientlysecure.htmltextview.HtmlFormatterBuilder;
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.adapter.ShopBabyPicAdapter;
import parents.tkb.oldhome.net.find.bean.ShopBabyDetailsBean;
import parents.tkb.oldhome.net.find.contract.ShoppingBabyDetailsContract;
import parents.tkb.oldhome.net.find.presenter.ShoppingBabyDetailsPresenter;
import parents.tkb.oldhome.net.utils.AppBarStateChangeListener;

public class ShoppingBabyDetailsActivity extends MyBaseRxActivity<ShoppingBabyDetailsPresenter> implements ShoppingBabyDetailsContract.IView, View.OnClickListener {
    /**
     * Intent extra key under which callers pass the goods id that initData reads.
     */
    public static final String ID="id";
    private AppBarLayout app_bar_topic;
    private Toolbar toolbar_topic;
    private TextView tv_convert;
    private TextView tv_shopping_baby_name;
    private TextView tv_tkb;
    private TextView tv_money;
    private TextView tv_real_money;
    private TextView tv_convert_tip;
    private TextView tv_title_tip;
    private HtmlTextView tv_content;
    private ImageView iv_back;
    private ViewPager vp_src;
    private String good_id;
    /**
     * Stays null until Success receives a non-null bean; onClick checks it before opening the
     * convert screen.
     */
    ShopBabyDetailsBean details;
    ShopBabyPicAdapter picAdapter;
    /**
     * This is the same list instance handed to picAdapter in initView, so Success must change it
     * in place for the pager to see new images.
     */
    List<String> picUrls;

    @Override
    public void initView() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.transparent));
        app_bar_topic = findViewById(R.id.app_bar_topic);
        toolbar_topic = findViewById(R.id.toolbar_topic);
        tv_convert = findViewById(R.id.tv_convert);
        tv_shopping_baby_name = findViewById(R.id.tv_shopping_baby_name);
        tv_tkb = findViewById(R.id.tv_tkb);
        tv_money = findViewById(R.id.tv_money);
        tv_real_money = findViewById(R.id.tv_real_money);
        tv_convert_tip = findViewById(R.id.tv_convert_tip);
        tv_title_tip = findViewById(R.id.tv_title_tip);
        tv_content = findViewById(R.id.tv_content);
        iv_back = findViewById(R.id.iv_back);
        tv_convert.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        vp_src = findViewById(R.id.vp_src);
        // Created here because Success writes into picUrls and notifies picAdapter without null
        // checks, so initView must have run before any Success call.
        picUrls=new ArrayList<>();
        picAdapter=new ShopBabyPicAdapter(this,picUrls);
        vp_src.setAdapter(picAdapter);
        initappBar();

    }

    private void initappBar() {
        app_bar_topic.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the fully expanded state gives a transparent toolbar; collapsed and any
                // other state the listener reports paint it opaque white.
                if (state == State.EXPANDED) {
                    toolbar_topic.setBackgroundColor(Color.argb(0, 0, 0, 0));
                } else if (state == State.COLLAPSED) {
                    toolbar_topic.setBackgroundColor(Color.argb(255, 255, 255, 255));
                } else {
                    toolbar_topic.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }
        });
    }

    @Override
    public void initData() {
        // Without the extra no request is made and the screen keeps its empty views.
        if(getIntent().hasExtra(ID)){
            good_id=getIntent().getStringExtra(ID);
            presenter.getDetails(good_id);
        }
    }

    @Override
    public void Success(ShopBabyDetailsBean shopBabyDetailsBean) {
             // A null bean is ignored, which leaves the earlier content and details unchanged.
             if(shopBabyDetailsBean!=null){
                 details=shopBabyDetailsBean;
                 List<String> list=shopBabyDetailsBean.getImages();
                 // A null or empty image list leaves the current pictures in place instead of
                 // clearing the pager.
                 if(list!=null && list.size()>0){
                     picUrls.clear();
                     picUrls.addAll(list);
                     picAdapter.notifyDataSetChanged();
                 }
                 tv_shopping_baby_name.setText(TextUtils.isEmpty(shopBabyDetailsBean.getGoods_name())?"":shopBabyDetailsBean.getGoods_name());
                 tv_tkb.setText(TextUtils.isEmpty(shopBabyDetailsBean.getGoods_tkb())?"0":shopBabyDetailsBean.getGoods_tkb());
                 // A blank price shows "+0"; otherwise the value gets a plus prefix, so "12"
                 // becomes "+12".
                 tv_money.setText(TextUtils.isEmpty(shopBabyDetailsBean.getGoods_price())?"+0":("+"+shopBabyDetailsBean.getGoods_price()));
                 // Crosses out the market price, which is shown after the ￥ sign, or as "￥0" when
                 // blank.
                 tv_real_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                 tv_real_money.setText(TextUtils.isEmpty(shopBabyDetailsBean.getMarket_price())?"￥0":("￥"+shopBabyDetailsBean.getMarket_price()));
                 // The sales count is passed as a format argument to the shop_tip string resource.
                 tv_convert_tip.setText(getString(R.string.shop_tip,shopBabyDetailsBean.getSales_sum()));
                 tv_title_tip.setText(!TextUtils.isEmpty(shopBabyDetailsBean.getGoods_remark())?shopBabyDetailsBean.getGoods_remark():"");
                 //富文本
                 String content=shopBabyDetailsBean.getGoods_content();
                 // Parses the HTML description into a Spanned; the image getter fetches img
                 // sources over HTTP and draws them into tv_content once they load.
                 Spanned html = HtmlFormatter.formatHtml(new HtmlFormatterBuilder().setHtml(content).setImageGetter(new HtmlHttpImageGetter(tv_content, null,true)));
                 tv_content.setText(html);
             }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_shopping_baby_details;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                   finish();
                break;
            case R.id.tv_convert:
                // Taps are ignored until Success has stored a bean. The bean travels as the "bean"
                // extra, so ShopBabyDetailsBean must be Serializable or Parcelable for putExtra to
                // accept it.
                if(details!=null){
                    Intent intent=new Intent(this, ConvertBabyActivity.class);
                    intent.putExtra("bean",details);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected ShoppingBabyDetailsPresenter createPresenter() {
        return new ShoppingBabyDetailsPresenter();
    }
}
