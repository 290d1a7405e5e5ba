package parents.tkb.oldhome.net.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.corlibmodule.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * Pages over the caller's fragments, titled by the caller's strings. Both lists are kept by
 * reference: callers refill them and call notifyDataSetChanged.
 */
public class ContentPagerAdapter extends ViewPagerAdapter {

    private final List<String> titles;

    public ContentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
