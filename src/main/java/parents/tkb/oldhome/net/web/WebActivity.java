/*
 * Hosts SimpleWebFragment full screen. Static starters pack the URL, title, right-title text and
 * optional share values into an Intent. initData unpacks them, finishes at once when the URL is
 * empty, and otherwise places a new fragment in R.id.frameLayout. Back presses go to the fragment
 * first, and the activity falls back to its own handling only when the fragment returns false.
 */
package parents.tkb.oldhome.net.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.example.corlibmodule.baseActivity.CommBaseActivity;

import parents.tkb.oldhome.net.R;

public class WebActivity extends CommBaseActivity {

    public static final String FROM_LOAD_URL = "from_load_url";
    public static final String TITLE_NAME = "title_name";
    public static final String TITLE_RIGHT = "title_right";
    public static final String SHARE_TITLE="share_title";
    public static final String SHARE_CONTENT="share_content";

    public static final String SHARE_LOGO="share_logo";
    private String fromUrl = "";
    private String fromTitle = "";
    /**
     * Chooses which fragment factory is used and is passed on as the fragment's TYPE argument;
     * empty means no share extras are read.
     */
    private String tirtle_right = "";
    private boolean canBack = true;
    private SimpleWebFragment simpleWebFragment;

    /**
     * The shorter starters fill the missing strings with "", so startActivity(a, url) sends an
     * empty title and an empty right text.
     */
    public static void startActivity(Activity activity, String url) {
        startActivity(activity, url, "");
    }

    public static void startActivity(Activity activity, String fromUrl, String fromTitle) {
        startActivity(activity, fromUrl, fromTitle, "");
    }

    public static void startActivity(Activity activity, String fromUrl, String fromTitle, String fromRight) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(FROM_LOAD_URL, fromUrl);
        intent.putExtra(TITLE_NAME, fromTitle);
        intent.putExtra(TITLE_RIGHT, fromRight);
        activity.startActivity(intent);
    }

    /**
     * The only starter that adds share values; initData reads them only when the right text is
     * non-empty.
     */
    public static void startActivity(Activity activity, String fromUrl, String fromTitle, String fromRight, String share_title,String share_content,String share_logo) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(FROM_LOAD_URL, fromUrl);
        intent.putExtra(TITLE_NAME, fromTitle);
        intent.putExtra(TITLE_RIGHT, fromRight);
        intent.putExtra(SHARE_TITLE, share_title);
        intent.putExtra(SHARE_CONTENT, share_content);
        intent.putExtra(SHARE_LOGO, share_logo);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {

    }

    private String share_title="";
    private String share_content="";
    private String share_logo="";
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        Intent fromIntent = getIntent();
        if (fromIntent != null) {
            if (fromIntent.hasExtra(FROM_LOAD_URL)) {
                fromUrl = fromIntent.getStringExtra(FROM_LOAD_URL);
            }
        }
        if (getIntent().hasExtra(TITLE_NAME)) {
            fromTitle = getIntent().getStringExtra(TITLE_NAME);
        }
        if (getIntent().hasExtra(TITLE_RIGHT)) {
            tirtle_right = getIntent().getStringExtra(TITLE_RIGHT);
        }

        // With a null or empty URL the activity closes without adding a fragment, and return stops
        // initData there.
        if (TextUtils.isEmpty(fromUrl)) {
            finish();
            return;
        }


        if (TextUtils.isEmpty(tirtle_right)) {
            // Example: startActivity(a, url, "Help") leaves tirtle_right empty, so this branch
            // builds a fragment titled "Help" with an empty type.
            simpleWebFragment = SimpleWebFragment.newInstance(fromUrl, fromTitle, tirtle_right);
            // replace removes any fragment already in the container; commit runs later, so the
            // fragment's views are not yet created when the next line runs.
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, simpleWebFragment).commit();
            simpleWebFragment.setUserVisibleHint(true);
        } else {

            // Share extras are read only on this branch, and a missing one keeps its empty
            // default.
            if (getIntent().hasExtra(SHARE_TITLE)) {
                share_title = getIntent().getStringExtra(SHARE_TITLE);
            }
            if (getIntent().hasExtra(SHARE_CONTENT)) {
                share_content = getIntent().getStringExtra(SHARE_CONTENT);
            }
            if (getIntent().hasExtra(SHARE_LOGO)) {
                share_logo = getIntent().getStringExtra(SHARE_LOGO);
            }
            simpleWebFragment = SimpleWebFragment.newInstance(fromUrl, fromTitle, tirtle_right,share_title,share_content,share_logo);
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, simpleWebFragment).commit();
            simpleWebFragment.setUserVisibleHint(true);
        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_simple_web;
    }

    @Override
    public void onBackPressed() {
        // While canBack is false the press is ignored entirely.
        if (!canBack) {
            return;
        }

        // let the web view go back in its history first
        if (simpleWebFragment != null) {
            if (simpleWebFragment.onBackPressed()) {
                return;
            } else {
                // The fragment had no page history to go back through, so the activity closes as
                // usual.
                super.onBackPressed();
            }
        } else {
            // With no fragment, for example after an early finish, the default back handling
            // applies.
            super.onBackPressed();
        }

    }
}
