// Stand-in for RollPagerView's page tap listener (library not served).
package com.jude.rollviewpager;

public interface OnItemClickListener {

    void onItemClick(int position);
}
