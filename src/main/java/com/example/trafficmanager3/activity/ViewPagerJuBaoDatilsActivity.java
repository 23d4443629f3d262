/*
 * Reads a list of image locations from the "filePath" extra and pages through them with a
 * PagerAdapter that builds one ImageView per page, loads it with Glide and removes it when the
 * pager drops the page. The first page shown comes from the "id" extra, defaulting to 0. Tapping
 * any image finishes the activity.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.trafficmanager3.R;

import java.util.List;

/**
 * Full-screen viewer of a report's photos ("filePath"), opened at the tapped one ("id"); swipe for
 * the others, tap to close.
 */
public class ViewPagerJuBaoDatilsActivity extends BaseActivity {

    private List<String> filePathList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_ju_bao_datils);
        initData();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        filePathList = (List<String>) getIntent().getSerializableExtra("filePath");
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The "filePath" extra must be present, because its size sets the page count.
                return filePathList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is keyed by its own ImageView, which instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                Glide.with(getContext()).load(filePathList.get(position)).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter is attached, so the index refers to these pages; ViewPager clamps
        // an out-of-range index to a valid page.
        viewPager.setCurrentItem(getIntent().getIntExtra("id", 0));
    }
}
