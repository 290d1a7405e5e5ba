/*
 * Shows one category's courses as a paged list and opens a course's details when it is tapped.
 * newInstance stores the category id, and initData reads it and requests page 1.
 * onLoadMoreRequested asks for the next page while hasMore is set, and refreshData starts over at
 * page 1. Every request reports back through getDataSuccess, which replaces the list for page 1,
 * appends later pages, and compares pageNum with the last page to turn load-more on or off.
 * pageNum, hasMore and isRefresh are shared between the request methods and that callback.
 */
package parents.tkb.oldhome.net.main.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import parents.tkb.oldhome.net.main.contract.CourseListContract;
import parents.tkb.oldhome.net.main.presenter.CourseListPresenter;

public class CourseListFragment extends MyBaseRxFragment<CourseListPresenter> implements CourseListContract.IView {
    private static String ID = "id";

    private RecyclerView rv_school;

    List<CourseBean.DataBean> courseList;
    CourseListMyAdapter courseAdapter;

    /**
     * Category id read from the arguments and reused for every page request.
     */
    private int id;

    private int pageNum = 1;
    /**
     * Always empty in this class; it is sent as the second argument of each request.
     */
    private String content = "";
    //无数据状态监测
    protected boolean hasMore = false;
    /**
     * Set to true only by refreshData; it decides whether a null result clears the list.
     */
    private boolean isRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_school_list;
    }

    public static CourseListFragment newInstance(int id) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        rv_school = rootView.findViewById(R.id.rv_school);
        courseList = new ArrayList<>();
        courseAdapter = new CourseListMyAdapter(getActivity(), courseList);
        //创建布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //设置布局管理器
        rv_school.setLayoutManager(layoutManager);
        wrapLoadMoreAdapter(courseAdapter);
        // The RecyclerView shows the load-more wrapper, so data changes are announced on
        // loadMoreAdapter.
        rv_school.setAdapter(loadMoreAdapter);

        courseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes courseList. A missing or empty course type is sent as an empty
                // string.
                String class_course_id = courseList.get(position).getClass_course_id();
                Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                intent.putExtra("course_id", class_course_id);
                String class_type = courseList.get(position).getClass_type();
                intent.putExtra("course_type", TextUtils.isEmpty(class_type)?"":class_type);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


    }

    @Override
    protected void initData() {
        super.initData();
        //初始化数据
        if (getArguments() != null) {
            id = getArguments().getInt(ID);
            // Without arguments no request is made and the list stays empty.
            presenter.getCourseData(id, content, pageNum);
        }
    }

    @Override
    public void getDataSuccess(List<CourseBean.DataBean> list, int lase_page) {
        refreshLayout.setRefreshing(false);
        if (list != null) {
            if (pageNum <= 1) {
                courseList.clear();
            }
            courseList.addAll(list);
            loadMoreAdapter.notifyDataSetChanged();
            // With a last page of 3, pages 1 and 2 keep load-more on, and page 3 turns it off.
            if (pageNum >= lase_page) {
                hasMore = false;
                setLoadMoreEnabled(false);
            } else {
                hasMore = true;
                setLoadMoreEnabled(true);
            }
        } else {
            // A null result during a refresh keeps the shown list and the load-more state.
            // Otherwise a null page 1 clears the list, and load-more stops in either case.
            if (!isRefresh) {
                if (pageNum <= 1) {
                    courseList.clear();
                    loadMoreAdapter.notifyDataSetChanged();
                }
                hasMore = false;
                setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (hasMore) {
            isRefresh = false;
            // pageNum advances before the request and is not rolled back if the request fails.
            pageNum = (pageNum + 1);
            presenter.getCourseData(id, content, pageNum);
        }
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        isRefresh = true;
        hasMore = true;
        // hasMore is reset here, but setLoadMoreEnabled waits for the page-1 result.
        pageNum = 1;
        presenter.getCourseData(id, content, pageNum);
    }

    @Override
    protected CourseListPresenter createPresenter() {
        return new CourseListPresenter();
    }

    @Override
    public void onUIEvent(UiEvent uiEvent) {
        super.onUIEvent(uiEvent);
        switch (uiEvent.getEvent()) {
        }
    }
}
