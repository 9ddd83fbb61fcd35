package com.qo.android.quickcommon;

/**
 * A screen whose pages (type 0) or slides (type 1) can be gone to by number, from 1.
 */
public interface INavigable {
    int getMaxNavigationNumber();

    int getNavigationType();

    int getCurrentNumber();

    void goTo(int number);
}
