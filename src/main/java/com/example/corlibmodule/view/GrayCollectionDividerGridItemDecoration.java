package com.example.corlibmodule.view;

/**
 * Wider light gray grid gaps, for the collection grid.
 */
public class GrayCollectionDividerGridItemDecoration extends DividerGridItemDecoration {

    public GrayCollectionDividerGridItemDecoration() {
        super(8, 0xFFF2F2F2);
    }
}
