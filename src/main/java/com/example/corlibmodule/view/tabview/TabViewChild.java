package com.example.corlibmodule.view.tabview;

/**
 * One bottom tab: icon when selected, icon when not selected, and its title.
 */
public class TabViewChild {

    private final int selectedIconRes;
    private final int unselectedIconRes;
    private final String title;

    public TabViewChild(int selectedIconRes, int unselectedIconRes, String title) {
        this.selectedIconRes = selectedIconRes;
        this.unselectedIconRes = unselectedIconRes;
        this.title = title;
    }

    int getSelectedIconRes() {
        return selectedIconRes;
    }

    int getUnselectedIconRes() {
        return unselectedIconRes;
    }

    String getTitle() {
        return title;
    }
}
