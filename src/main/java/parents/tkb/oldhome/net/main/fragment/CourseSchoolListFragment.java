/*
 * Lists course-table entries for a given id and type in a two-column staggered grid, with an
 * empty-state view when none come back. newInstance stores the id and type, and both initData and
 * refreshData request the list with them. listSuccess replaces the whole list, because there is no
 * paging. Tapping an entry opens its table details for a result, and an OK reply to request 666
 * closes the host activity together with other tracked activities.
 */
package parents.tkb.oldhome.net.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.view.EmptyShowView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.activity.SearchSchoolActivity;
import parents.tkb.oldhome.net.main.contract.SchoolCourseContract;
import parents.tkb.oldhome.net.main.presenter.CourseSchoolChoosePresenter;
import parents.tkb.oldhome.net.mine.activity.CourseTableDetailsActivity;
import parents.tkb.oldhome.net.mine.adapter.AddCourseTableAdapter;
import parents.tkb.oldhome.net.mine.bean.AddCourseTableList;

public class CourseSchoolListFragment extends MyBaseRxFragment<CourseSchoolChoosePresenter>
        implements SchoolCourseContract.IView {
    /**
     * Argument keys written by newInstance and read in initData.
     */
    private static String ID = "id";
    private static String TYPE = "type";

    private RecyclerView rv_school;
    private EmptyShowView esv_no_data;

    /**
     * Id and type read in initData and reused by refreshData.
     */
    private String id;
    private int type;

    List<AddCourseTableList.ListBean> courseTableList;
    AddCourseTableAdapter courseTableAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_school_list;
    }

    public static CourseSchoolListFragment newInstance(String id,int type) {
        CourseSchoolListFragment fragment = new CourseSchoolListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putString(ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        rv_school = rootView.findViewById(R.id.rv_school);
        esv_no_data = rootView.findViewById(R.id.esv_no_data);

        courseTableList = new ArrayList<>();
        courseTableAdapter = new AddCourseTableAdapter(getActivity(), courseTableList);
        //创建布局管理器
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //设置布局管理器
        rv_school.setLayoutManager(staggeredGridLayoutManager);
        // The adapter is set directly, without the load-more wrapper, so changes are announced on
        // courseTableAdapter.
        rv_school.setAdapter(courseTableAdapter);

        courseTableAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes courseTableList. The details screen gets the base info id and a
                // fixed course type of "1".
                String course_baseinfo_id = courseTableList.get(position).getCourse_baseinfo_id();
                Intent intent = new Intent(getActivity(), CourseTableDetailsActivity.class);
                intent.putExtra("course_id", course_baseinfo_id);
                intent.putExtra("course_type", "1");
                // Request code 666 must match the check in onActivityResult.
                startActivityForResult(intent,666);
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
            id = getArguments().getString(ID);
            type = getArguments().getInt(TYPE);
            presenter.getSchoolCourseList(id,type);
        }
    }

    @Override
    public void listSuccess(List<AddCourseTableList.ListBean> list) {
        // The refresh spinner stops on every result, empty or not.
        refreshLayout.setRefreshing(false);
        // A non-empty result replaces the whole list. A null or empty one empties it and shows
        // the empty view.
        if (list != null&&list.size()>0) {
                esv_no_data.setVisibility(View.GONE);
                courseTableList.clear();
            courseTableList.addAll(list);
            courseTableAdapter.notifyDataSetChanged();
        } else {
            esv_no_data.setVisibility(View.VISIBLE);
            courseTableList.clear();
            courseTableAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // Requests again with the id and type saved in initData. With no arguments, these stay
        // null and 0.
        presenter.getSchoolCourseList(id,type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success this closes the host activity and every tracked
        // activity that is not a SearchSchoolActivity, so those instances stay open.
        if (resultCode == Activity.RESULT_OK&&requestCode == 666) {
            getActivity().finish();
            for (Activity activity : CorLib.activityList) {
                // Null entries in the activity list are skipped.
                if (activity != null&&! (activity instanceof SearchSchoolActivity)) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    protected CourseSchoolChoosePresenter createPresenter() {
        return new CourseSchoolChoosePresenter();
    }

}
