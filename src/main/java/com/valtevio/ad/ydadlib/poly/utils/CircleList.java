package com.valtevio.ad.ydadlib.poly.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The vendor code ids of one position, taken in turn: next() starts with the first and wraps
 * after the last; get() gives the one next() gave last (the first before any next()).
 */
public class CircleList<T> {
    private final List<T> mItems = new ArrayList<>();
    private int mIndex = -1;

    public void add(T item) {
        mItems.add(item);
    }

    public int length() {
        return mItems.size();
    }

    public T get() {
        return mItems.get(Math.max(mIndex, 0));
    }

    public T next() {
        mIndex = (mIndex + 1) % mItems.size();
        return mItems.get(mIndex);
    }
}
