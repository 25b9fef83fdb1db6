/*
 * Builds a pager whose adapter gets the picture list from the "imgUrl" extra, then moves to the
 * index in "position", which defaults to the first page.
 */
package com.fenvevo.basicwork.view.weight;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.fenvevo.basicwork.R;
import com.fenvevo.basicwork.view.adapter.MyViewPagerAdapter;

/**
 * Pictures full screen, one a page, opening on the tapped one ("imgUrl" and "position").
 */
public class PictureDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_details);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyViewPagerAdapter(this, getIntent().getStringArrayListExtra("imgUrl")));
        // This comes after setAdapter, because a ViewPager without an adapter ignores
        // setCurrentItem.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
