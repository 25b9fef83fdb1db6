/*
 * An overlay that switches a page between loading, no-data and no-search placeholders. Both
 * constructors inflate one layout into this RelativeLayout and keep references to its child views.
 * setState then shows one placeholder, or none, with a fade transition. Visible states use the
 * page background color, and GONE makes the background transparent so the content behind shows
 * through.
 */
package com.fenvevo.basicwork.view.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.Fade;

import com.fenvevo.basicwork.R;

public class LoadingView extends RelativeLayout {
    /**
     * This is kept so setState can resolve color resources.
     */
    private Context context;
    View rootView;
    View noDataView;
    View noSearchView;
    View loadingView;
    View backgroundView;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the layout's children here and returns this view,
        // which is why setState can cast rootView to ViewGroup.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_loading_view, this);
        noDataView = rootView.findViewById(R.id.noData);
        noSearchView = rootView.findViewById(R.id.noSearch);
        loadingView = rootView.findViewById(R.id.loading);
        backgroundView = rootView.findViewById(R.id.loading_background);
    }

    public View getNoDataView() {
        return noDataView;
    }

    public View getNoSearchView() {
        return noSearchView;
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public enum State {
        LOADING,
        NODATA,
        NOWIFI,
        NOSEARCH,
        GONE
    }

    @SuppressLint("ResourceType")
    public void setState(State state) {
        // The transition must start before the visibility changes so that those changes animate as
        // a fade.
        TransitionManager.beginDelayedTransition((ViewGroup) rootView, new Fade());

        switch (state) {
            case NODATA: {
                noDataView.setVisibility(VISIBLE);
                noSearchView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                backgroundView.setBackgroundColor(context.getResources().getColor(R.color.page_background));

                break;
            }
            // NOWIFI has no view of its own and reuses the no-search placeholder.
            case NOWIFI:
            case NOSEARCH: {
                noDataView.setVisibility(GONE);
                noSearchView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                backgroundView.setBackgroundColor(context.getResources().getColor(R.color.page_background));

                break;
            }
            case LOADING: {
                noDataView.setVisibility(GONE);
                noSearchView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                backgroundView.setBackgroundColor(context.getResources().getColor(R.color.page_background));

                break;
            }
            case GONE: {
                noDataView.setVisibility(GONE);
                noSearchView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                // The background becomes fully transparent, but this view stays visible.
                backgroundView.setBackgroundColor(Color.parseColor("#00000000"));

                break;
            }
        }
    }
}
