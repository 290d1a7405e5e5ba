/*
 * Lists the user's course tables page by page, with pull-to-refresh and load-more driven by the
 * base activity's wrapper and flags. onRefreshData resets to page 1 and onLoadMoreRequested
 * advances the page, and both lead into initData. initData replaces the shared list on page 1 and
 * appends to it on later pages. Tapping a row opens the details screen in view mode.
 */
package parents.tkb.oldhome.net.mine.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.corlibmodule.baseActivity.CommBaseActivity;
import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.adapter.MyCourseTableAdapter;
import parents.tkb.oldhome.net.mine.bean.MyCourseTable;

/**
 * 我的课程表
 *
 */
public class LookMyCourseTableActivity extends CommBaseActivity {
    private RecyclerView rv_my_table;
    MyCourseTableAdapter myCourseTableAdapter;
    private List<MyCourseTable.DataBean> list;
    /**
     * 1-based page index; it is incremented before each load-more request and reset to 1 on
     * refresh.
     */
    private int pageNum = 1;

    @Override
    public void initView() {
        rv_my_table = findViewById(R.id.rv_my_table);
        list = new ArrayList<>();
        myCourseTableAdapter = new MyCourseTableAdapter(this, list);
        rv_my_table.setLayoutManager(new LinearLayoutManager(this));
        setLoadMoreAdapter(myCourseTableAdapter);
        rv_my_table.setAdapter(loadMoreWrapper);
        // No COURSE_TYPE extra is passed, so the details screen opens in view mode, offering
        // delete rather than add.
        myCourseTableAdapter.setLookDetailsClick(id -> {
            //查看详情
            Intent intent = new Intent(this, CourseTableDetailsActivity.class);
            intent.putExtra(CourseTableDetailsActivity.COURSE_ID, String.valueOf(id));
            startActivity(intent);
        });
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Re-enables paging, since a previous last-page response may have turned it off.
        loadMoreEnabled = true;
        pageNum = 1;
        initData();
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // Guarded so no request is sent once the last page has been reached.
        if (loadMoreEnabled) {
            pageNum++;
            initData();
        }
    }

    @Override
    public void initData() {
        MineHttp.getMyCourseTableList(pageNum).compose(bind()).subscribe(new MySubscribe<BaseModule<MyCourseTable>>() {
            @Override
            public void onNext(BaseModule<MyCourseTable> myCourseTableBaseModule) {
                refreshLayout.setRefreshing(false);
                if (myCourseTableBaseModule.isSuccess()) {
                    MyCourseTable data = myCourseTableBaseModule.getData();
                    if (data != null) {
                        // last_page is the server's page count; e.g. with last_page 3, pages 1 and
                        // 2 leave load-more on and page 3 turns it off.
                        int total = data.getLast_page();
                        List<MyCourseTable.DataBean> dataBeans = data.getData();
                        // Page 1 replaces the existing rows so a refresh does not duplicate them;
                        // later pages append.
                        if (dataBeans != null && dataBeans.size() > 0) {
                            //刷新为第一页，清除数据
                            if (pageNum <= 1) {
                                list.clear();
                            }
                            list.addAll(dataBeans);
                            loadMoreWrapper.notifyDataSetChanged();
                            //判断是否是最后一页
                            if (pageNum >= total) {
                                loadMoreEnabled = false;
                                setLoadFinished(false);
                            } else {
                                loadMoreEnabled = true;
                                setLoadFinished(true);
                            }

                        } else {
                            //清除数据
                            // Only an empty first page clears the rows; an empty later page keeps them.
                            if (pageNum <= 1) {
                                list.clear();
                            }
                            loadMoreWrapper.notifyDataSetChanged();
                            // An empty page is treated as the end of the list.
                            setLoadFinished(false);
                        }
                    }
                } else {
                    UiUtil.showToast(myCourseTableBaseModule.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.setRefreshing(false);
                setLoadFinished(false);
                UiUtil.showToast("网络异常");
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_look_my_course_table;
    }
}
