package parents.tkb.oldhome.net.utils;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

	public enum State {
		EXPANDED,
		COLLAPSED,
		IDLE
	}
	
	
	private State mCurrentState = State.IDLE;
	
	@Override
	public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		
		// An offset of 0 means fully expanded, and reaching the total scroll range
		// means fully collapsed. The zero check runs first, so a bar with no scroll range counts
		// as expanded.
		if (verticalOffset == 0) {
			// The callback fires only on a change of state, not on every offset.
			if (mCurrentState != State.EXPANDED) {
				onStateChanged(appBarLayout, State.EXPANDED);
			}
			mCurrentState = State.EXPANDED;
		} else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
			if (mCurrentState != State.COLLAPSED) {
				onStateChanged(appBarLayout, State.COLLAPSED);
			}
			mCurrentState = State.COLLAPSED;
		} else {
			if (mCurrentState != State.IDLE) {
				onStateChanged(appBarLayout, State.IDLE);
			}
			mCurrentState = State.IDLE;
		}
	}
	
	public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
