// Stand-in for RollPagerView's HintView interface (library not served): the page indicator a RollPagerView updates.
package com.jude.rollviewpager;

public interface HintView {

    /** 页数与位置 (Gravity) */
    void initView(int length, int gravity);

    /** 当前页 */
    void setCurrent(int current);
}
