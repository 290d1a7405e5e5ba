/*
 * Robolectric tests of the main search screen. open builds the screen and returns once hot terms
 * are shown; search types a keyword, fires the search action and waits for a given count of
 * schools. Together they check the school results, the course results behind the news switch, and
 * that searches are kept as history and counted into hot terms on later screens.
 */
package parents.tkb.oldhome.net.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static parents.tkb.oldhome.net.main.SchoolTab.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.MainActivity;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.activity.MainSearchActivity;

/** M12: the main search: hot terms counted from searches, the history, the schools and courses found. */
@RunWith(AppTestRunner.class)
public class MainSearchTest {

    @Before
    public void setUp() {
        // Each test starts from a new user, so the history begins empty.
        freshUser();
    }

    private static MainSearchActivity open(Intent intent) {
        MainSearchActivity search = Robolectric.buildActivity(MainSearchActivity.class, intent).setup().get();
        // Hot terms load after setup; returning only once there are some keeps later reads off an
        // empty list.
        Await.until(() -> labels(search.findViewById(R.id.hot_labels)).size() > 0);
        return search;
    }

    private static RecyclerView search(MainSearchActivity a, String keyword, int schools) {
        EditText edit = a.findViewById(R.id.cev_search);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = a.findViewById(R.id.rv_school);
        // The adapter is checked for null before its count, since the list may have none until the
        // first result.
        Await.until(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == schools);
        return found;
    }

    // M12: from the school tab: hot terms, no history yet; a search finds schools and courses; a course opens
    @Test
    public void searchFindsSchoolsAndCourses() {
        MainActivity main = main();
        // The main screen's search icon; the intent it records is built into the search screen.
        main.findViewById(R.id.iv_search).performClick();
        MainSearchActivity search = open(shadowOf(main).getNextStartedActivity());
        assertEquals("钢琴", labels(search.findViewById(R.id.hot_labels)).get(0));
        assertTrue(labels(search.findViewById(R.id.hot_labels)).contains("招生"));
        assertEquals(View.GONE, search.findViewById(R.id.rl_lishi).getVisibility());

        // 钢琴 matches two schools.
        RecyclerView found = search(search, "钢琴", 2);
        assertEquals(Arrays.asList("阳光艺术学校", "乐动钢琴学校"), texts(found, R.id.tv_school_name));
        // news switches the list to courses: three match 钢琴.
        search.findViewById(R.id.news).performClick();
        Await.until(() -> texts(found, R.id.tv_name).size() == 3);
        assertEquals(Arrays.asList("少儿钢琴启蒙试听课", "少儿钢琴一对一（24课时）", "钢琴考级冲刺（12课时）"), texts(found, R.id.tv_name));
        row(found, 2).performClick();
        Intent course = shadowOf(search).getNextStartedActivity();
        // Row 2, 钢琴考级冲刺, carries course id "12" and type "2".
        assertEquals("12", course.getStringExtra("course_id"));
        assertEquals("2", course.getStringExtra("course_type"));
    }

    // M12: what is searched, typed or a hot term clicked, is kept as history and counted into the hot terms; clear
    @Test
    public void searchesMakeTheHistoryAndTheHotTerms() {
        // One intent builds three screens, each reading the stored history anew.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainSearchActivity.class);
        MainSearchActivity search = open(intent);
        assertEquals("金话筒口才学堂", texts(search(search, "口才", 1), R.id.tv_school_name).get(0));
        // Clicking a hot term searches it as typing would, and it finds three schools.
        withText(search.findViewById(R.id.hot_labels), "英语").performClick();
        Await.until(() -> ((RecyclerView) search.findViewById(R.id.rv_school)).getAdapter().getItemCount() == 3);

        MainSearchActivity again = open(intent);
        // History in search order, typed and clicked alike.
        assertEquals(Arrays.asList("口才", "英语"), labels(again.findViewById(R.id.lishi_labels)));
        assertTrue(labels(again.findViewById(R.id.hot_labels)).contains("口才"));
        // Clearing asks for confirmation; the history area then hides on this screen and on the
        // next one.
        again.findViewById(R.id.iv_del).performClick();
        inDialog(R.id.tv_confirm).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.rl_lishi).getVisibility());
        assertEquals(View.GONE, open(intent).findViewById(R.id.rl_lishi).getVisibility());
    }
}
