/*
 * Collects a school, teacher and class name from three text fields. Once all three are non-empty,
 * it opens AddCourseTableListActivity with them as extras, using the key constants that activity
 * declares.
 */
package parents.tkb.oldhome.net.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.corlibmodule.baseActivity.CommBaseActivity;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.R;

public class AddCourseTableActivity extends CommBaseActivity implements View.OnClickListener {


    private EditText et_class_name;
    private EditText et_class_address;
    private EditText et_class_teacher;

    @Override
    public void initView() {
        et_class_address = findViewById(R.id.et_class_address);
        et_class_teacher = findViewById(R.id.et_class_teacher);
        et_class_name = findViewById(R.id.et_class_name);
        // The tv_replace button is the only click source and starts validation.
        findViewById(R.id.tv_replace).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }


    @Override
    public int getLayout() {
        return R.layout.activity_add_course_table;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_replace:
                //校验是否填完
                vefiy();
                break;
        }
    }

    /**
     * Checks the school, then the teacher, then the class name, and stops at the first empty one
     * with a toast, so only one message appears per tap. The school is read from et_class_address.
     * Text of only spaces passes, because TextUtils.isEmpty checks only for null or zero length.
     */
    private void vefiy() {
        String school = et_class_address.getText().toString();
        if (TextUtils.isEmpty(school)) {
            UiUtil.showToast("请输入学校名称");
            return;
        }
        String teacher = et_class_teacher.getText().toString();
        if (TextUtils.isEmpty(teacher)) {
            UiUtil.showToast("请输入老师名称");
            return;
        }
        String class_name = et_class_name.getText().toString();

        if (TextUtils.isEmpty(class_name)) {
            UiUtil.showToast("请输入班级名称");
            return;
        }
        // Nothing is returned to this screen; the list screen takes over the flow from here.
        Intent intent = new Intent(this, AddCourseTableListActivity.class);
        intent.putExtra(AddCourseTableListActivity.CLASS_NAME, class_name);
        intent.putExtra(AddCourseTableListActivity.TEACHER, teacher);
        intent.putExtra(AddCourseTableListActivity.SCHOOL, school);
        startActivity(intent);
    }
}
