/*
 * Reads an optional school_id from the launching intent and shows a SearchSchoolFragment for it
 * inside the frameLayout container of the simple web layout.
 */
package parents.tkb.oldhome.net.main.activity;

import com.example.corlibmodule.baseActivity.CommBaseActivity;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.fragment.SearchSchoolFragment;

public class ChooseCourseSchoolActivity extends CommBaseActivity {

    String schoolId;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            schoolId = getIntent().getStringExtra("school_id");
        }
        // schoolId stays null when the school_id extra is absent; replace drops any fragment
        // already in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, SearchSchoolFragment.newInstance(schoolId)).commit();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_simple_web;
    }
}
