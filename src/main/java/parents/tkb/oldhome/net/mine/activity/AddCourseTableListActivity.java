/*
 * Lists the courses that match a school, teacher and class name received as extras. The list is
 * fetched through AddCourseTableListPresenter in initData and again on pull-to-refresh, and the
 * results arrive in listSuccess. Tapping a course opens CourseTableDetailsActivity for a result
 * with course_type "1". When that screen returns RESULT_OK, this activity finishes, and so does
 * every non-null entry of CorLib.activityList that is not a SearchSchoolActivity.
 */
package parents.tkb.oldhome.net.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.view.EmptyShowView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.activity.SearchSchoolActivity;
import parents.tkb.oldhome.net.mine.adapter.AddCourseTableAdapter;
import parents.tkb.oldhome.net.mine.bean.AddCourseTableList;
import parents.tkb.oldhome.net.mine.contract.AddCourseTableListContract;
import parents.tkb.oldhome.net.mine.presenter.AddCourseTableListPresenter;

public class AddCourseTableListActivity extends MyBaseRxActivity<AddCourseTableListPresenter> implements AddCourseTableListContract.IView {
    /**
     * Extra keys shared with AddCourseTableActivity, which fills them.
     */
    public static final String TEACHER = "teacher";
    public static final String SCHOOL = "school";
    public static final String CLASS_NAME = "class_name";
    private RecyclerView rv_table_list;
    private AddCourseTableAdapter addCouseTableAdapter;
    /**
     * Backs the adapter. listSuccess clears and refills this same instance, so the adapter keeps a
     * valid reference.
     */
    private List<AddCourseTableList.ListBean> list;
    private EmptyShowView esv_no_data;
    private String school;
    private String teacher;
    private String class_name;


    @Override
    public int getLayout() {
        return R.layout.activity_add_course_table_list;
    }

    @Override
    public void initView() {
        rv_table_list = findViewById(R.id.rv_table_list);
        esv_no_data = findViewById(R.id.esv_no_data);
        list = new ArrayList<>();
        addCouseTableAdapter = new AddCourseTableAdapter(this, list);
        rv_table_list.setLayoutManager(new LinearLayoutManager(this));
        rv_table_list.setAdapter(addCouseTableAdapter);

        addCouseTableAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The adapter position indexes straight into the list, so the list and the adapter
                // must stay in step.
                String course_id = list.get(position).getCourse_baseinfo_id();
                Intent intent = new Intent(AddCourseTableListActivity.this, CourseTableDetailsActivity.class);
                intent.putExtra("course_id", course_id);
                //状态来自添加
                intent.putExtra("course_type", "1");
                // Request code 666 is the one onActivityResult checks for before closing screens.
                startActivityForResult(intent, 666);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // An extra that is absent leaves its field null, and null is passed to the presenter as it
        // stands.
        if (getIntent().hasExtra(SCHOOL)) {
            school = getIntent().getStringExtra(SCHOOL);
        }
        if (getIntent().hasExtra(TEACHER)) {
            teacher = getIntent().getStringExtra(TEACHER);
        }
        if (getIntent().hasExtra(CLASS_NAME)) {
            class_name = getIntent().getStringExtra(CLASS_NAME);
        }
        presenter.getCourseTableList(school, teacher, class_name);
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // A refresh repeats the same query with the stored criteria.
        presenter.getCourseTableList(school, teacher, class_name);
    }

    @Override
    public void listSuccess(List<AddCourseTableList.ListBean> dataBeanList) {
        // Every response stops the pull-to-refresh spinner of the inherited refreshLayout.
        refreshLayout.setRefreshing(false);
        if (dataBeanList != null && dataBeanList.size() > 0) {
            esv_no_data.setVisibility(View.GONE);
            list.clear();
            list.addAll(dataBeanList);
            addCouseTableAdapter.notifyDataSetChanged();
        } else {
            esv_no_data.setVisibility(View.VISIBLE);
            esv_no_data.setContent("暂无可匹配的课程");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and request code 666 are needed; a cancelled details screen leaves this
        // list open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 666) {
                finish();
                // Entries that are null or SearchSchoolActivity instances are skipped, so the
                // school search screen stays open.
                for (Activity activity : CorLib.activityList) {
                    if (activity != null && !(activity instanceof SearchSchoolActivity)) {
                        activity.finish();
                    }
                }
            }
        }
    }

    @Override
    protected AddCourseTableListPresenter createPresenter() {
        return new AddCourseTableListPresenter();
    }
}
