/*
 * Shows collected courses in a vertical list with pull-to-refresh and load-more paging. Pages come
 * from presenter.getCourseData(pageNum). getDataSuccess replaces the list on page 1 and appends
 * later pages. It also sets hasMore from last_page, and hasMore gates onLoadMoreRequested. Tapping
 * a course opens CourseDetailsActivity with its class_course_id and class_type. An
 * event_collection_course UI event reloads from page 1.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.event.UiEvent;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.activity.CourseDetailsActivity;
import parents.tkb.oldhome.net.main.adapter.CourseListMyAdapter;
import parents.tkb.oldhome.net.main.bean.CourseBean;
import parents.tkb.oldhome.net.mine.contract.MyCollectionCourseListContract;
import parents.tkb.oldhome.net.mine.presenter.MyCollectionCourseListPresenter;

public class MyCollectionCourseListFragment extends MyBaseRxFragment<MyCollectionCourseListPresenter> implements MyCollectionCourseListContract.IView {


    private int pageNum = 1;
    /**
     * Starts false, so load-more does nothing until a page reports more pages or a refresh sets it
     * true.
     */
    protected boolean hasMore = false;
    private RecyclerView rv_school;

    List<CourseBean.DataBean> courseList;
    CourseListMyAdapter courseAdapter;
    private boolean isRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_school_list;
    }

    @Override
    protected void initView() {

        rv_school = rootView.findViewById(R.id.rv_school);
        courseList = new ArrayList<>();
        courseAdapter = new CourseListMyAdapter(getActivity(), courseList);
        rv_school.setLayoutManager(new LinearLayoutManager(getActivity()));
        setLoadMoreAdapter(courseAdapter);
        // The load-more wrapper is attached rather than courseAdapter, so list changes are
        // notified on loadMoreWrapper.
        rv_school.setAdapter(loadMoreWrapper);

        courseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String id = courseList.get(position).getClass_course_id();
                Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                intent.putExtra("course_id", id);
                String course_type = courseList.get(position).getClass_type();
                // A null or empty class_type is sent as "", so the extra is always a non-null
                // string.
                intent.putExtra("course_type",TextUtils.isEmpty(course_type)?"":course_type);
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });



    }

    @Override
    public void onLoadMoreRequested() {
        if (hasMore) {
            isRefresh = false;
            // pageNum is raised before the request so getDataSuccess can compare the requested
            // page with last_page.
            pageNum++;
            presenter.getCourseData(pageNum);
        }
    }


    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // isRefresh makes a null result from this refresh leave the list and paging untouched.
        isRefresh = true;
        hasMore = true;
        pageNum = 1;
        presenter.getCourseData(pageNum);
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses pageNum as it stands, which is 1 on a new instance.
        presenter.getCourseData(pageNum);
    }



    @Override
    public void getDataSuccess(List<CourseBean.DataBean> data, int last_page) {

        swipeRefreshLayout.setRefreshing(false);
        if (data != null) {
            if (pageNum <= 1) {
                courseList.clear();
            }
            courseList.addAll(data);
            loadMoreWrapper.notifyDataSetChanged();
            // Example with last_page 2: page 1 replaces the list and sets hasMore true. Page 2
            // appends and sets hasMore false, which ends load-more.
            if (pageNum >= last_page) {
                //最后一页
                hasMore = false;
                setLoadOver(false);
            } else {
                hasMore = true;
                setLoadOver(true);
            }
        } else {
            // A null result outside refresh stops paging; on page 1 it also empties the shown
            // list.
            if (!isRefresh) {
                if (pageNum <= 1) {
                    courseList.clear();
                    loadMoreWrapper.notifyDataSetChanged();
                }
                hasMore = false;
                setLoadOver(false);
            }
        }
    }

    @Override
    protected MyCollectionCourseListPresenter createPresenter() {
        return new MyCollectionCourseListPresenter();
    }

    @Override
    public void onUIEvent(UiEvent uiEvent) {
        super.onUIEvent(uiEvent);
        switch (uiEvent.getEvent()) {
            case "event_collection_course":
                // Only pageNum is reset here. getDataSuccess recomputes hasMore from the new
                // last_page.
                pageNum = 1;
                presenter.getCourseData(pageNum);
                break;
        }
    }
}
