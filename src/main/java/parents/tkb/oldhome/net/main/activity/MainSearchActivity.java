/*
 * Search screen for schools and courses that also keeps a search history and shows hot keywords.
 * initData loads the saved history from CorLib, hides the results area and asks the presenter for
 * hot keywords. A keyword can come from the IME search key, a history label or a hot label. Each
 * one goes through search(), which requests both school and course lists. Each success callback
 * refills its own list but attaches its adapter only when its tab is current. The two tabs switch
 * which adapter the single RecyclerView shows, and currentType records the choice. onResume and
 * onPause register and release an accelerometer listener for automatic video fullscreen.
 */
package parents.tkb.oldhome.net.main.activity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.donkingliang.labels.LabelsView;
import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.ScreenUtils;
import com.example.corlibmodule.view.ClearEditView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.adapter.CourseListMyAdapter;
import parents.tkb.oldhome.net.main.adapter.SchoolListMyAdapter;
import parents.tkb.oldhome.net.main.bean.CourseBean;
import parents.tkb.oldhome.net.main.bean.SchoolListBean;
import parents.tkb.oldhome.net.main.contract.MainSearchContract;
import parents.tkb.oldhome.net.main.presenter.MainSearchPresenter;

public class MainSearchActivity extends MyBaseRxActivity<MainSearchPresenter> implements MainSearchContract.IView,View.OnClickListener {

    ClearEditView searchEdit;
    LinearLayout historyLayout;
    /**
     * This is the whole history block. It is hidden when there is no saved history or after the
     * history is cleared, while historyLayout is hidden once a search starts.
     */
    private RelativeLayout rl_lishi;
    LinearLayout contentLayout;
    ImageView deleteButton;
    LabelsView historyLabels;
    LabelsView hotLabels;
    TextView schoolTab;
    TextView newsTab;
    RecyclerView resultRecyclerView;
    List<String> historyList;
    List<String> hotList;
    List<SchoolListBean.DataBean> schoolList;
    SchoolListMyAdapter schoolAdapter;
    List<CourseBean.DataBean> courseList;
    CourseListMyAdapter courseAdapter;
    /**
     * Last searched keyword. Success callbacks read it when they run, so if a newer search starts
     * before the older responses arrive, they save the newer keyword.
     */
    String keyWord="";
    /**
     * Each success callback attaches its adapter only while this holds that callback's own value.
     */
    String currentType="1";//1-院校 2-课程
    /**
     * The listener and the sensor service are used together: the listener is registered in
     * onResume and removed in reset.
     */
    Jzvd.JZAutoFullscreenListener fullscreenListener;
    SensorManager sensorManager;

    @Override
    public void initView() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        searchEdit= findViewById(R.id.cev_search);
        historyLayout= findViewById(R.id.ll_lishi);
        rl_lishi= findViewById(R.id.rl_lishi);
        contentLayout= findViewById(R.id.ll_search_content);
        deleteButton= findViewById(R.id.iv_del);
        deleteButton.setOnClickListener(this);
        historyLabels= findViewById(R.id.lishi_labels);
        hotLabels= findViewById(R.id.hot_labels);
        schoolTab= findViewById(R.id.school);
        schoolTab.setOnClickListener(this);
        newsTab= findViewById(R.id.news);
        newsTab.setOnClickListener(this);
        resultRecyclerView= findViewById(R.id.rv_school);
        historyList=new ArrayList<>();
        hotList=new ArrayList<>();
        schoolList=new ArrayList<>();
        schoolAdapter=new SchoolListMyAdapter(this,schoolList);
        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        fullscreenListener = new Jzvd.JZAutoFullscreenListener();
        courseList=new ArrayList<>();
        courseAdapter=new CourseListMyAdapter(this,courseList);
        // No adapter is set here; the school adapter is first attached by SchoolListSuccess or by
        // a tab click.
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索
                // The keyboard is hidden before the check, so an empty query still closes it. The
                // text is trimmed, so "  math " becomes "math". An all-blank entry returns false
                // and starts no search.
                ScreenUtils.hideSoftInput(searchEdit);
                keyWord =searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    return false;
                }else {
                    historyLayout.setVisibility(View.GONE);
                    search(keyWord);
                    return true;
                }
            }
            return false;
        });
        //历史记录点击
        historyLabels.setOnLabelClickListener((label, data, position) -> {
            historyLayout.setVisibility(View.GONE);
            // The position indexes historyList, which holds the same items that were passed to
            // setLabels.
            String s = historyList.get(position);
            // Setting the text first keeps the box in step with the search that follows.
            searchEdit.setText(s);
            search(s);
        });
        //热搜点击
        hotLabels.setOnLabelClickListener((label, data, position) -> {
            historyLayout.setVisibility(View.GONE);
            String s = hotList.get(position);
            searchEdit.setText(s);
            search(s);
        });
    }

    private void search(String keyWord) {
        // Stores the keyword for the callbacks and then starts both requests; their responses may
        // come back in either order.
        this.keyWord = keyWord;
        presenter.getSchoolList(keyWord);
        presenter.getCourseList(keyWord);
    }

    @Override
    public void initData() {
        List<String> mList = CorLib.getSearch();
        // A null or empty history hides the whole block; otherwise the labels show the saved
        // entries.
        if (mList != null && mList.size() > 0) {
            searchEdit.setHint("请输入关键字");
            historyLayout.setVisibility(View.VISIBLE);
            historyList.clear();
            historyList.addAll(mList);
            historyLabels.setLabels(historyList);
        }else {
            rl_lishi.setVisibility(View.GONE);
        }
        // Results stay hidden until a success callback gets a non-empty list.
        contentLayout.setVisibility(View.GONE);
        // This is matched by hideProgress in HotListSuccess.
        showProgress();
        presenter.getHotList();

    }

    @Override
    public int getLayout() {
        return R.layout.activity_main_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_del:
                // The in-memory list, the labels and the stored history are cleared only when the
                // user confirms.
                CommonDialogUtils.showConfirmDialog(this, "取消", "清除", "确定清除历史么？", confirmButton -> {
                    historyList.clear();
                    rl_lishi.setVisibility(View.GONE);
                    historyLabels.setLabels(historyList);
                    CorLib.cleanSearch();
                });
                break;
            case R.id.school:
                // The selected tab's text gets size 20 and the highlight color; the other tab's
                // text gets size 15 and the hint color.
                schoolTab.setTextSize(20);
                newsTab.setTextSize(15);
                schoolTab.setTextColor(ContextCompat.getColor(this,R.color.bg_yellow));
                newsTab.setTextColor(ContextCompat.getColor(this,R.color.global_text_color_hint));
                currentType="1";
                // Attaching the adapter again and notifying shows whatever schoolList holds now,
                // including results that arrived while the course tab was shown.
                resultRecyclerView.setAdapter(schoolAdapter);
                schoolAdapter.notifyDataSetChanged();
                // The click listener is set again on each switch; the position indexes schoolList.
                schoolAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        String schoolId=schoolList.get(position).getSchool_id();
                        Intent intent=new Intent(MainSearchActivity.this,SchoolDetailsActivity.class);
                        intent.putExtra("school_id",schoolId);
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                break;
            case R.id.news:
                newsTab.setTextSize(20);
                schoolTab.setTextSize(15);
                newsTab.setTextColor(ContextCompat.getColor(this,R.color.bg_yellow));
                schoolTab.setTextColor(ContextCompat.getColor(this,R.color.global_text_color_hint));
                currentType="2";
                // Same steps as the school branch, applied to the course list and adapter.
                resultRecyclerView.setAdapter(courseAdapter);
                courseAdapter.notifyDataSetChanged();
                courseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        String courseId=courseList.get(position).getClass_course_id();
                        Intent intent=new Intent(MainSearchActivity.this,CourseDetailsActivity.class);
                        intent.putExtra("course_id",courseId);
                        String course_type=courseList.get(position).getClass_type();
                        // A null or empty class type is sent as "", so the extra is always a
                        // non-null string.
                        intent.putExtra("course_type",TextUtils.isEmpty(course_type)?"":course_type);
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                break;
        }
    }

    @Override
    protected MainSearchPresenter createPresenter() {
        return new MainSearchPresenter();
    }

    @Override
    public void SchoolListSuccess(List<SchoolListBean.DataBean> list) {
        // Runs on both the school and the course success, so each search stores keyWord twice.
        CorLib.saveSearch(keyWord);
        // The list is cleared before the check, so a null or empty result empties it. This method
        // only ever makes contentLayout visible and never hides it.
        schoolList.clear();
        if (list!=null&&list.size()>0){
            contentLayout.setVisibility(View.VISIBLE);
            schoolList.addAll(list);
        }
        // The data is refreshed whichever tab is shown, but the adapter is attached only while the
        // school tab is current; otherwise the results wait for a tab click.
        switch (currentType) {
            case "1":
                resultRecyclerView.setAdapter(schoolAdapter);
                schoolAdapter.notifyDataSetChanged();
                schoolAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        String schoolId=schoolList.get(position).getSchool_id();
                        Intent intent=new Intent(MainSearchActivity.this,SchoolDetailsActivity.class);
                        intent.putExtra("school_id",schoolId);
                        startActivity(intent);

                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                break;
        }
    }
    @Override
    public void CourseListSuccess(List<CourseBean.DataBean> list) {
        CorLib.saveSearch(keyWord);
        // Mirrors SchoolListSuccess, using courseList and tab "2".
        courseList.clear();
        if (list!=null&&list.size()>0){
            contentLayout.setVisibility(View.VISIBLE);
            courseList.addAll(list);
        }
        switch (currentType) {
            case "2":
                resultRecyclerView.setAdapter(courseAdapter);
                courseAdapter.notifyDataSetChanged();
                courseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        String courseId=courseList.get(position).getClass_course_id();
                        Intent intent=new Intent(MainSearchActivity.this,CourseDetailsActivity.class);
                        intent.putExtra("course_id",courseId);
                        String course_type=courseList.get(position).getClass_type();
                        intent.putExtra("course_type",TextUtils.isEmpty(course_type)?"":course_type);
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                break;
        }
    }

    @Override
    public void HotListSuccess(List<String> list) {
        hideProgress();
        // A null or empty response keeps any earlier hot labels.
        if (list!=null&&list.size()>0){
            hotList.clear();
            hotList.addAll(list);
            hotLabels.setLabels(hotList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Accelerometer updates at the normal rate feed the fullscreen listener while the screen
        // is in the foreground.
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(fullscreenListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Releases all videos and stops sensor updates. The null check allows a call before initView
     * has set sensorManager.
     */
    public void reset() {
        Jzvd.releaseAllVideos();
        if (sensorManager != null) {
            sensorManager.unregisterListener(fullscreenListener);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        reset();
        if (searchEdit!=null){
            ScreenUtils.hideSoftInput(searchEdit);
        }
    }
}
