/*
 * Lists the images the app has saved in a two-column grid, or shows a placeholder image when there
 * are none. onCreate finds the views, sets up the toolbar and then calls loadSavedFiles, which
 * reads the save directory into savedPaths and hands them to SavedImageAdapter. When appMode is 1,
 * an adaptive banner ad is loaded into the ad container once the container is laid out, so the
 * banner can take its width from it. The menu offers a rate action, and any other item closes the
 * screen.
 */
package com.renvano.photo.editor.jewellery;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvano.photo.editor.jewellery.library.jewellery_AppUtils_RQ;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class jewellerySavedActivity extends AppCompatActivity {
    public SavedImageAdapter adapter;
    File[] savedFiles;
    ImageView emptyImage;
    ArrayList<String> savedPaths = new ArrayList<>();

    private RecyclerView recyclerView;
    private FrameLayout adContainer;

    /**
     * Converts density-independent pixels to rounded pixels; for example, 8 dp at density 2.0
     * gives 16 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    /** Returns the {@link AdSize} for the ad. */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp by dividing by density and truncating; for example, 1080 px at
        // density 2.75 gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /** Start loading ads. */
    private void loadBannerAd() {
        // Create an AdView and set the ad unit ID on it.
        BaseAdView adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.AppSavedBN));
        // Any earlier ad view is removed so the container holds only the new one.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Determine the screen width to use for the ad width.
        final AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

    }

    public void loadSavedFiles() {
        // Cleared first so that a repeated call does not append the same paths twice.
        this.savedPaths.clear();
        File saveDirectory = jewellery_AppUtils_RQ.getSaveDirectory(this);
        // If the save directory is not a directory, savedPaths stays empty and the placeholder is
        // shown.
        if (saveDirectory.isDirectory()) {
            savedFiles = saveDirectory.listFiles();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Sorted newest first by last-modified time only on API 24 and up. Older devices
                // keep the order listFiles returns, which is unspecified.
                Arrays.sort(savedFiles, Comparator.comparingLong(File::lastModified).reversed());
            }
            for (File savedFile : savedFiles) {
                Log.e("hello", "not null");
                savedPaths.add(savedFile.getAbsolutePath());

            }
        }
        // Each call that finds files builds a fresh adapter and layout manager. dpToPx(0) means
        // the spacing decoration adds no gap.
        if (savedPaths.size() > 0) {
            adapter = new SavedImageAdapter(this, savedPaths);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(0), true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.INVISIBLE);
            return;
        }
        recyclerView.setVisibility(View.INVISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        System.out.print("Hello");
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jewellery_saved_list);

        // adContainer is looked up only in appMode 1; otherwise it stays null and no banner is
        // loaded.
        if (jewellery_AppUtils_RQ.appMode == 1) {
            adContainer = findViewById(R.id.ad_view_container);

            // Since we're loading the banner based on the adContainerView size, we need to wait until this
            // view is laid out before we can get the width.
            adContainer.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            loadBannerAd();
                        }
                    });
        }



        recyclerView = findViewById(R.id.recycler_view_popular);
        emptyImage = findViewById(R.id.noImage);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.round_more_vert_black_36));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Saved");
        // Runs after recyclerView and emptyImage are found, because loadSavedFiles uses both.
        loadSavedFiles();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.jewellery_menu_rate, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity here, and the key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(jewellerySavedActivity.class.getName(), "back button pressed");
            jewellerySavedActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than rate, including the up arrow, finishes the activity before the
        // default handling runs.
        if (item.getItemId() == R.id.action_rate) {
            jewellery_AppUtils_RQ.openMarketPage(this);
            return true;
        }
        finish();
        return super.onOptionsItemSelected(item);
    }

    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private boolean includeEdge;
        private int spacing;
        private int spanCount;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // With includeEdge, the side insets are split so every column keeps equal width. For
            // example, spacing 12 over 3 columns gives column 0 left 12 right 4, column 1 left 8
            // right 8, and column 2 left 4 right 12.
            int column = position % this.spanCount;
            if (this.includeEdge) {
                outRect.left = this.spacing - ((this.spacing * column) / this.spanCount);
                outRect.right = ((column + 1) * this.spacing) / this.spanCount;
                // Only the first row gets a top inset, while every row gets a bottom one, so the
                // gap between rows is one spacing.
                if (position < this.spanCount) {
                    outRect.top = this.spacing;
                }
                outRect.bottom = this.spacing;
                return;
            }
            // Without edges, the outer sides get no inset and the inner gaps are shared. For
            // example, spacing 12 over 3 columns gives column 0 left 0 right 8, column 1 left 4
            // right 4, and column 2 left 8 right 0.
            outRect.left = (this.spacing * column) / this.spanCount;
            outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
            if (position >= this.spanCount) {
                outRect.top = this.spacing;
            }
        }
    }
}
