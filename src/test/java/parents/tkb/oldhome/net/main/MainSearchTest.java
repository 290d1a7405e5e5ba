package parents.tkb.oldhome.net.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.MainActivity;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.activity.CourseDetailsActivity;
import parents.tkb.oldhome.net.main.activity.MainSearchActivity;

/** M12: the main search: hot terms counted from searches, the history, the schools and courses found. */
@RunWith(AppTestRunner.class)
public class MainSearchTest {

    /** The labels shown, trimmed (the history store keeps a space before later entries). */
    private static List<String> labels(MainSearchActivity a, int id) {
        ViewGroup g = a.findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            out.add(((TextView) g.getChildAt(i)).getText().toString().trim());
        }
        return out;
    }

    private static MainSearchActivity open(Intent intent) {
        MainSearchActivity search = Robolectric.buildActivity(MainSearchActivity.class, intent).setup().get();
        Await.until(() -> labels(search, R.id.hot_labels).size() > 0);
        return search;
    }

    private static void type(MainSearchActivity a, String keyword) {
        EditText edit = a.findViewById(R.id.cev_search);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    // M12: from the school tab's search: hot terms, a typed search finds schools and courses, the course opens
    @Test
    public void searchFindsSchoolsAndCourses() {
        SchoolTab.freshUser();
        MainActivity main = SchoolTab.main();
        main.findViewById(R.id.iv_search).performClick();
        MainSearchActivity search = open(shadowOf(main).getNextStartedActivity());
        assertEquals("钢琴", labels(search, R.id.hot_labels).get(0));
        assertTrue(labels(search, R.id.hot_labels).contains("招生"));
        assertEquals(View.GONE, search.findViewById(R.id.rl_lishi).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_content).getVisibility());

        type(search, "钢琴");
        RecyclerView found = search.findViewById(R.id.rv_school);
        Await.until(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("阳光艺术学校", "乐动钢琴学校"), SchoolTab.texts(found, R.id.tv_school_name));
        search.findViewById(R.id.news).performClick();
        assertEquals(Arrays.asList("少儿钢琴启蒙试听课", "少儿钢琴一对一（24课时）", "钢琴考级冲刺（12课时）"),
                SchoolTab.texts(found, R.id.tv_name));
        SchoolTab.click(found, 2);
        Intent course = shadowOf(search).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("12", course.getStringExtra("course_id"));
        assertEquals("2", course.getStringExtra("course_type"));
    }

    // M12: what is searched is kept as history (typed or clicked) and counted into the hot terms
    @Test
    public void searchesMakeTheHistoryAndTheHotTerms() {
        SchoolTab.freshUser();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainSearchActivity.class);
        MainSearchActivity search = open(intent);
        type(search, "口才");
        RecyclerView found = search.findViewById(R.id.rv_school);
        Await.until(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        assertEquals("金话筒口才学堂", SchoolTab.texts(found, R.id.tv_school_name).get(0));
        SchoolTab.withText(search.findViewById(R.id.hot_labels), "英语").performClick();
        Await.until(() -> found.getAdapter().getItemCount() == 3);

        MainSearchActivity again = open(intent);
        assertEquals(Arrays.asList("口才", "英语"), labels(again, R.id.lishi_labels));
        assertTrue(labels(again, R.id.hot_labels).contains("口才"));
        again.findViewById(R.id.iv_del).performClick();
        SchoolTab.inDialog(R.id.tv_confirm).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.rl_lishi).getVisibility());
        assertEquals(View.GONE, open(intent).findViewById(R.id.rl_lishi).getVisibility());
    }
}
