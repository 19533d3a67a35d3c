/*
 * A swipeable image pager with a dot indicator. init inflates the layout, keeps the context and
 * starts an empty views list. addImage and addImages append one ImageView per drawable, and setup
 * then builds the adapter over that list and binds the indicator. Images therefore go in before
 * setup: for example, addImages with two resources followed by setup gives two pages.
 */
package com.galranix.cardiac.core.tools.view.pager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.aedmap.swissheart.R;

import unnamed.GalleryPagerAdapter;

public class Gallery extends FrameLayout {

    public Context context;

    public ViewPager       viewPager;
    public CircleIndicator indicator;
    public GalleryPagerAdapter adapter;
    public List<View>      views;

    public Gallery(Context context) {
        super(context);
        init(context);
    }

    public Gallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Gallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public Gallery(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public Gallery setup() {
        setupAdapter();
        bindIndicator();

        return this;
    }

    public Gallery addImage(@DrawableRes int resId) {

        // This uses the context kept by init, which each constructor runs before any image can be
        // added.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);

        views.add(imageView);

        return this;
    }

    public Gallery init(Context context) {
        inflate(context, R.layout.widget_pager, this);

        this.context    = context;
        viewPager       = findViewById(R.id.viewPager);
        indicator       = findViewById(R.id.indicator);
        views           = new ArrayList<>();

        return this;
    }

    public Gallery addImages(int[] images) {
        // An empty array adds nothing and leaves views unchanged.
        for (int image : images)
            addImage(image);

        return this;
    }

    public void setupAdapter() {
        adapter = new GalleryPagerAdapter(context, views);
        viewPager.setAdapter(adapter);
    }

    public void bindIndicator() {
        // This runs after setupAdapter inside setup, so the indicator binds to a pager that
        // already has its adapter.
        indicator.setViewPager(viewPager);
    }
}
