package com.example.corlibmodule.view;

/**
 * Grid gaps painted light gray.
 */
public class GrayDividerGridItemDecoration extends DividerGridItemDecoration {

    public GrayDividerGridItemDecoration() {
        super(5, 0xFFF2F2F2);
    }
}
