// Stand-in for Android-PullToRefresh (not served): the refresh header's text settings.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
}
