package com.mirero.msdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.mirero.msdk.resource.assets.ImageUtils;
import com.mirero.msdk.resource.assets.ResourceProvider;

/**
 * ListView that shows a loading footer when scrolling stops at the bottom.
 */
public class PullLoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    int totalCount;
    boolean isLoading;
    int visibleEndIndex;
    private ImageView endImage;
    private View footerView;
    private ProgressBar progressBar;//progress bar shown while loading.
    public boolean loadMoreEnabled = false;

    public PullLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public PullLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    /**
     * Footer views are found by tag, not id, since the layout is inflated from ResourceProvider by
     * name.
     */
    private void initFooter(Context context) {
        footerView = ResourceProvider.getInstance(context).inflateLayout("wd_msdk_list_foot_layout");
        progressBar = (ProgressBar) footerView.findViewWithTag("list_item_bottom_pb");
        endImage = (ImageView) footerView.findViewWithTag("list_item_bottom_im");

        ImageUtils.setImageFromDrawable(endImage, ResourceProvider.getInstance(context).getPngDrawable("wd_list_flag_listend"));

        setOnScrollListener(this);
        addFooterView(footerView);
        // The footer is added but hidden until a load starts.
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index one past the last visible row; equals totalCount when the last row, footer
        // included, is on screen.
        visibleEndIndex = firstVisibleItem + visibleItemCount;
        totalCount = totalItemCount;
    }

    /**
     * Triggers once per load: loadMoreComplete hides the footer and lets the next stop at the
     * bottom trigger again.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only triggers when loadMoreEnabled is set.
        if (loadMoreEnabled && totalCount == visibleEndIndex && scrollState == OnScrollListener.SCROLL_STATE_IDLE && !isLoading) {
            isLoading = true;
            footerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Ends the load that a stop at the bottom started, once the owner has added its rows.
     */
    public void loadMoreComplete() {
        isLoading = false;
        footerView.setVisibility(View.GONE);
    }
}
