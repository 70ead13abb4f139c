/*
 * Shows one picture fitted to the screen, lets the user try GPU filters on it from a horizontal
 * strip of effect thumbnails, and saves what is shown as a PNG. onCreate decodes the image named
 * by the "path" extra into the static sourceBitmap, then fitImageToScreen resizes the static
 * backgroundLayout so the image fits the screen less fixed margins. A thumbnail tap stores its
 * index in the shared jewellery_AppUtils_RQ.selectedEffect, has applyEffect install the matching
 * filter on gpuImage, and shows the rendered result in mainImageView. Saving captures
 * backgroundLayout as drawn, so the file has the on-screen size rather than the source resolution.
 * fitImageToScreen needs screenDensity, sourceBitmap and backgroundLayout set first, which
 * onCreate does in that order.
 */
package com.renvano.photo.editor.jewellery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renvano.photo.editor.jewellery.library.FilePathUtils;
import com.renvano.photo.editor.jewellery.library.ImageSaver;
import com.renvano.photo.editor.jewellery.library.jewellery_AppUtils_RQ;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

public class jewellery_MoreEditActivity_RQ extends AppCompatActivity implements View.OnClickListener {
    /**
     * Pixel size of sourceBitmap, read by fitImageToScreen and used by computeScaledSize.
     */
    static int imageWidth;
    static int imageHeight;
    /**
     * Set in onCreate and used by fitImageToScreen to turn its dp margins into pixels.
     */
    static float screenDensity;
    public static RelativeLayout backgroundLayout;
    /**
     * Whole-number percent applied to both image sides, so the aspect ratio is kept up to
     * truncation.
     */
    static int scalePercent;
    static int scaledHeight;
    static int scaledWidth;
    /**
     * Full-resolution decoded picture; every filter render starts from it, and index 0 shows it
     * unchanged.
     */
    public static Bitmap sourceBitmap;
    public static RelativeLayout bottomLayout;
    public static RelativeLayout fragmentContainer;
    public static ImageView mainImageView;
    Bitmap imageBitmap;
    GPUImage gpuImage;
    String imagePath;
    RelativeLayout bottomTopLayout;
    RelativeLayout mainLayout;
    RecyclerView filterRecycler;
    FilterAdapter filterAdapter;
    MyCustomLayoutManager layoutManager;
    RelativeLayout filterButton;
    RelativeLayout saveButton;
    Bundle extras;
    private FrameLayout adContainer;
    /**
     * Position in this array is the effect id: the adapter binds one card per entry, loads the
     * thumbnail drawable named by the lowercased entry, builds the label from it and passes it to
     * applyEffect, so renaming or reordering changes all three at once. Index 0 is the unfiltered
     * original, and indices 15 to 29 map to lookup tables effect_1 to effect_15.
     */
    public String[] effectNames = {"originaltemp", "gammatemp", "blurtemp", "graytemp", "exposuretemp", "huetemp", "vignettetemp", "sepiatemp", "monotemp", "sharpentemp", "embosstemp", "lookuptemp", "hazetemp", "sketchtemp", "inverttemp", "jazz", "starry", "youth", "tint", "fresh", "rosee", "sakura", "famous", "sweet", "secret", "rainbow", "warm", "neon", "film", "fancy"};
    TextView infoText;

    /**
     * Replaces backgroundLayout's layout params with new ones of the given pixel size, so any
     * rules or margins the layout file gave it are dropped. Height comes first in the argument
     * list.
     */
    public static void resizeBackground(int currentHeight, int currentWidth)

    {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(currentWidth, currentHeight);
        backgroundLayout.setLayoutParams(layoutParams);
    }

    public static void fitImageToScreen() {
        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();
        // The available area is the screen height less 150 dp and the screen width less 20 dp,
        // converted to pixels with screenDensity.
        int maxHeight = (int) (getScreenHeight() - screenDensity * 150);
        int maxWidth = (int) (getScreenWidth() - screenDensity * 20);

        // First fit the height exactly. The percent is truncated to a whole number, and images
        // smaller than the area are scaled up too: a 500 px tall image in a 1890 px area gets
        // 189000 / 500 = 378 percent.
        scalePercent = (maxHeight * 100) / imageHeight;
        computeScaledSize();

        // Example on a 1080 x 2340 screen at density 3: maxHeight is 1890 and maxWidth 1020. A
        // 4000 x 3000 image gets 63 percent, which is 2520 x 1890; the width is too large, so the
        // percent becomes 102000 / 4000 = 25 and the size 1000 x 750.
        if (scaledHeight > maxHeight) {
            scalePercent = (maxHeight * 100) / imageHeight;
            computeScaledSize();
        } else if (scaledWidth > maxWidth) {
            scalePercent = (maxWidth * 100) / imageWidth;
            computeScaledSize();
        }

        resizeBackground(scaledHeight, scaledWidth);
    }

    /**
     * Converts the container width to dp for an anchored adaptive banner. Before layout the
     * container reports width 0, so the full display width is used instead; 1080 px at density
     * 2.75 gives 392 dp after truncation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Builds a new banner on each call; removeAllViews keeps only one banner in the container. The
     * size is taken from getAdSize after the view is added.
     */
    private void loadBannerAd() {

        BaseAdView adview = new AdView(this);
        adview.setAdUnitId(getResources().getString(R.string.AppBN));
        adContainer.removeAllViews();
        adContainer.addView(adview);

        AdSize adSize = getAdSize();
        adview.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
    }

    /**
     * Multiplies before dividing so the integer result loses only the final fraction: 3000 * 25 /
     * 100 = 750.
     */
    public static void computeScaledSize() {
        scaledHeight = imageHeight * scalePercent / 100;
        scaledWidth = scalePercent * imageWidth / 100;
    }

    /**
     * Supplies the effect's drawable to the filter as its lookup table before installing it on
     * gpuImage. The pixels are only produced later, when getBitmapWithFilterApplied runs.
     */
    public void applyBlendResource(int blendResource) {
        GPUImageTwoInputFilter blendFilter = new GPUImageLookupFilter();
        blendFilter.setBitmap(BitmapFactory.decodeResource(getResources(), blendResource));
        gpuImage.setFilter(blendFilter);
    }

    /**
     * Only installs a filter on gpuImage; pixels are produced when the caller runs
     * getBitmapWithFilterApplied. Names are compared case-sensitively, and a name with no branch,
     * "originaltemp" among them, leaves whatever filter gpuImage already holds; for index 0 the
     * caller shows sourceBitmap directly instead of rendering.
     */
    public void applyEffect(String effectname) {
        if (effectname.equals("gammatemp")) {
            GPUImageGammaFilter appliedFilter = new GPUImageGammaFilter();
            appliedFilter.setGamma(2);
            gpuImage.setFilter(appliedFilter);
        } else if (effectname.equals("blurtemp")) {
            GPUImageGaussianBlurFilter appliedFilter = new GPUImageGaussianBlurFilter();
            gpuImage.setFilter(appliedFilter);
        } else if (effectname.equals("graytemp")) {
            GPUImageGrayscaleFilter appliedFilter = new GPUImageGrayscaleFilter();
            gpuImage.setFilter(appliedFilter);
        } else if (effectname.equals("exposuretemp")) {
            GPUImageExposureFilter appliedFilter = new GPUImageExposureFilter();
            appliedFilter.setExposure(0.5f);
            gpuImage.setFilter(appliedFilter);
        } else if (effectname.equals("huetemp")) {
            GPUImageHueFilter appliedFilter = new GPUImageHueFilter();
            appliedFilter.setHue(20);
            gpuImage.setFilter(appliedFilter);
        } else if (effectname.equals("vignettetemp")) {
            // Darkens toward black between 0.3 and 0.75 of the normalized distance from the center
            // point (0.5, 0.5).
            GPUImageVignetteFilter appliedFilter = new GPUImageVignetteFilter();
            appliedFilter.setVignetteCenter(new PointF(0.5f, 0.5f));
            appliedFilter.setVignetteColor(new float[]{0.0f, 0.0f, 0.0f});
            appliedFilter.setVignetteStart(0.3f);
            appliedFilter.setVignetteEnd(0.75f);
            gpuImage.setFilter(appliedFilter);
        } else if (effectname.equals("sepiatemp")) {
            GPUImageSepiaToneFilter appliedFilter = new GPUImageSepiaToneFilter();
            gpuImage.setFilter(appliedFilter);
        } else if (effectname.equals("Red")) {
            GPUImageRGBFilter appliedFilter = new GPUImageRGBFilter();
            appliedFilter.setRed(0.5f);
            gpuImage.setFilter(appliedFilter);
        } else if (effectname.equals("Green")) {
            GPUImageRGBFilter appliedFilter = new GPUImageRGBFilter();
            appliedFilter.setGreen(0.1f);
            gpuImage.setFilter(appliedFilter);
        } else if (effectname.equals("bluetemp")) {
            GPUImageRGBFilter appliedFilter = new GPUImageRGBFilter();
            appliedFilter.setBlue(0.5f);
            gpuImage.setFilter(appliedFilter);
        } else if (effectname.equals("monotemp")) {
            GPUImageMonochromeFilter appliedFilter = new GPUImageMonochromeFilter();
            appliedFilter.setIntensity(1.0f);
            gpuImage.setFilter(appliedFilter);
        } else if (effectname.equals("sharpentemp")) {
            GPUImageSharpenFilter appliedFilter = new GPUImageSharpenFilter();
            appliedFilter.setSharpness(2.0f);
            gpuImage.setFilter(appliedFilter);
        } else if (effectname.equals("embosstemp")) {
            GPUImageEmbossFilter appliedFilter = new GPUImageEmbossFilter();
            gpuImage.setFilter(appliedFilter);
        } else if (effectname.equals("lookuptemp")) {
            // Same as applyBlendResource with effect_0, written inline.
            GPUImageTwoInputFilter appliedFilter = new GPUImageLookupFilter();
            appliedFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.effect_0));
            gpuImage.setFilter(appliedFilter);
        } else if (effectname.equals("hazetemp")) {
            GPUImageHazeFilter appliedFilter = new GPUImageHazeFilter();
            gpuImage.setFilter(appliedFilter);
        } else if (effectname.equals("sketchtemp")) {
            GPUImageSketchFilter appliedFilter = new GPUImageSketchFilter();
            gpuImage.setFilter(appliedFilter);
        } else if (effectname.equals("inverttemp")) {
            GPUImageColorInvertFilter appliedFilter = new GPUImageColorInvertFilter();
            gpuImage.setFilter(appliedFilter);
        }
        else if (effectname.equals("jazz")) {
            // Each named effect from here on uses its own lookup-table drawable through
            // applyBlendResource.
            applyBlendResource(R.drawable.effect_1);
        } else if (effectname.equals("starry")) {
            applyBlendResource(R.drawable.effect_2);
        } else if (effectname.equals("youth")) {
            applyBlendResource(R.drawable.effect_3);
        } else if (effectname.equals("tint")) {
            applyBlendResource(R.drawable.effect_4);
        } else if (effectname.equals("fresh")) {
            applyBlendResource(R.drawable.effect_5);
        } else if (effectname.equals("rosee")) {
            applyBlendResource(R.drawable.effect_6);
        } else if (effectname.equals("sakura")) {
            applyBlendResource(R.drawable.effect_7);
        } else if (effectname.equals("famous")) {
            applyBlendResource(R.drawable.effect_8);
        } else if (effectname.equals("sweet")) {
            applyBlendResource(R.drawable.effect_9);
        } else if (effectname.equals("secret")) {
            applyBlendResource(R.drawable.effect_10);
        } else if (effectname.equals("rainbow")) {
            applyBlendResource(R.drawable.effect_11);
        } else if (effectname.equals("warm")) {
            applyBlendResource(R.drawable.effect_12);
        } else if (effectname.equals("neon")) {
            applyBlendResource(R.drawable.effect_13);
        } else if (effectname.equals("film")) {
            applyBlendResource(R.drawable.effect_14);
        } else if (effectname.equals("fancy")) {
            applyBlendResource(R.drawable.effect_15);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open effect panel with the scale-down animation; the activity
        // finishes only when the panel is not VISIBLE, which includes the INVISIBLE state left by
        // HideOnTouchListener.
        if (bottomTopLayout.getVisibility() == View.VISIBLE) {
            bottomTopLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down_rq));
            bottomTopLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_btn_filter: {

                // The panel opens only while fragmentContainer is hidden. A fresh adapter is set
                // each time, which rebinds every thumbnail with the current selectedEffect
                // highlight.
                if (fragmentContainer.getVisibility() == View.GONE) {
                    bottomTopLayout.setVisibility(View.VISIBLE);
                    bottomTopLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up_rq));
                    filterAdapter = new FilterAdapter();
                    filterRecycler.setAdapter(filterAdapter);
                }
            }
            break;

            case R.id.rel_save_RQ:
                // With the panel open, the save button only closes it, and a second press saves.
                if (bottomTopLayout.getVisibility() == View.VISIBLE) {
                    bottomTopLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down_rq));
                    bottomTopLayout.setVisibility(View.GONE);
                } else {

                    if (fragmentContainer.getVisibility() == View.GONE) {
                        // The drawing cache of backgroundLayout holds the image exactly as laid
                        // out, so the PNG has the scaled size from fitImageToScreen and whatever
                        // filtered bitmap mainImageView shows.
                        backgroundLayout.invalidate();
                        backgroundLayout.setDrawingCacheEnabled(true);
                        backgroundLayout.buildDrawingCache();

                        // The file name carries the current time in milliseconds, so each save
                        // gets its own name; the returned path is shown in the dialog.
                        String path = ImageSaver.saveBitmap(this, "Image_" + System.currentTimeMillis() + ".png", backgroundLayout.getDrawingCache());

                        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText("Success! Picture saved");
                        pDialog.setContentText("Picture saved to: " + path);

                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Returning to the start activity with FLAG_ACTIVITY_CLEAR_TOP
                                // finishes the activities above it when it is already in the task.
                                Intent newIntent = new Intent(getApplicationContext(), jewellery_start_activity.class);
                                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(newIntent);
                            }
                        });
                        pDialog.show();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    }
                }


                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jewellery_more_edit_rq);

        // Must be set before fitImageToScreen, which converts its dp margins with it.
        screenDensity = getResources().getDisplayMetrics().density;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.round_more_vert_black_36));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Edit More");

        // The banner loads only when appMode is 1. Posting defers loading until the container is
        // laid out, so getAdSize can read its real width.
        if (jewellery_AppUtils_RQ.appMode == 1) {
            adContainer = findViewById(R.id.ad_view_container);
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd();
                }
            });
        }

        extras = getIntent().getExtras();

        // Without extras none of the views below are looked up or wired.
        if (extras != null) {
            imagePath = extras.getString("path");
            // decodeFile without options decodes at full resolution and yields null when the file
            // cannot be decoded, which finishes the activity below.
            sourceBitmap = BitmapFactory.decodeFile(FilePathUtils.getFilePath(this, imagePath));

            backgroundLayout = findViewById(R.id.backgroundlayout2);
            mainLayout = findViewById(R.id.activity_main_RQ);
            bottomLayout = findViewById(R.id.bottomlayout_RQ);

            mainImageView = findViewById(R.id.mainimgeviw);

            if (sourceBitmap != null) {
                mainImageView.setImageBitmap(sourceBitmap);

                fitImageToScreen();

                saveButton = findViewById(R.id.rel_save_RQ);
                saveButton.setOnClickListener(this);

                bottomTopLayout = findViewById(R.id.bottomtoplayout_RQ);
                filterButton = findViewById(R.id.rel_btn_filter);
                filterButton.setOnClickListener(this);

                filterRecycler = findViewById(R.id.filter_recycleview);
                layoutManager = new MyCustomLayoutManager(getApplicationContext());
                filterRecycler.setLayoutManager(layoutManager);

                // The filter and save buttons act only while this container is GONE.
                fragmentContainer = findViewById(R.id.fragmentcontainer);
                gpuImage = new GPUImage(getApplicationContext());
                // Read back from the drawable just set, so it is the same bitmap as sourceBitmap.
                imageBitmap = ((BitmapDrawable) mainImageView.getDrawable()).getBitmap();

                infoText = findViewById(R.id.textview);
                mainLayout.setOnTouchListener(new HideOnTouchListener());

            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.jewellery_menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_rate:
                jewellery_AppUtils_RQ.openMarketPage(this);
                return true;

            case R.id.action_home:
                Intent newIntent = new Intent(getApplicationContext(), jewellery_start_activity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
                return true;

            // Any other item, the toolbar's up arrow included, finishes the activity before the
            // base handler runs.
            default:
                finish();
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * List manager for the effect strip whose scroll requests jump instead of animating.
     */
    public class MyCustomLayoutManager extends LinearLayoutManager {
        public MyCustomLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void setOrientation(int orientation) {
            // Ignores the requested orientation, including the one passed while the base class is
            // constructed, so the strip is always horizontal.
            super.setOrientation(HORIZONTAL);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

            // RecyclerView.smoothScrollToPosition delegates here, so the adapter's scroll calls
            // move straight to the position without animation.
            recyclerView.scrollToPosition(position);
        }
    }

    class HideOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch anywhere on the main layout hides the panel with INVISIBLE rather than GONE;
            // returning false leaves the event for other handlers.
            if (bottomTopLayout.getVisibility() == View.VISIBLE) {
                bottomTopLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down_rq));
                bottomTopLayout.setVisibility(View.INVISIBLE);

            }
            return false;
        }
    }

    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

        public FilterAdapter() {

        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jewellery_recycle_effect_img_rq, parent, false));
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, final int position) {

            holder.filterCard.setContentPadding(0, 0, 0, 0);
            // The card of the last chosen effect, held in the shared selectedEffect, gets the black
            // background.
            if (position == jewellery_AppUtils_RQ.selectedEffect) {
                holder.filterCard.setCardBackgroundColor(ContextCompat.getColor(jewellery_MoreEditActivity_RQ.this, R.color.black));
            } else {
                holder.filterCard.setCardBackgroundColor(ContextCompat.getColor(jewellery_MoreEditActivity_RQ.this, R.color.bg_row_background));
            }

            // The thumbnail drawable has the effect's name in lower case, so "gammatemp" loads
            // drawable gammatemp.
            int id = getResources().getIdentifier("drawable/" + effectNames[position].toLowerCase(), null, getPackageName());
            holder.effectImage.setImageResource(id);

            String nameString = effectNames[position];
            // Every "temp" is removed and the first letter capitalised, so "gammatemp" becomes
            // "Gamma", "originaltemp" becomes "Original" and "jazz" becomes "Jazz".
            nameString = nameString.replace("temp", "");
            String capitalizedString = nameString.substring(0, 1).toUpperCase() + nameString.substring(1).toLowerCase();
            holder.effectLabel.setText(capitalizedString);
            holder.effectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // first and last are the positions visible at the moment of the tap.
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    // Runs only for taps outside the first two visible cards. Whatever it shows is
                    // replaced by the steps below, which run for every tap, so in this case
                    // applyEffect runs twice.
                    if (position != first && position != first + 1) {

                        if (position == (last) || position == (last - 1)) {

                            // Near the right edge, asks for the card after the tapped one so the
                            // next card comes into view; MyCustomLayoutManager makes this a jump.
                            filterRecycler.smoothScrollToPosition(position + 1);
                        }

                        jewellery_AppUtils_RQ.selectedEffect = position;
                        applyEffect(effectNames[jewellery_AppUtils_RQ.selectedEffect]);

                        mainImageView.setImageBitmap(null);
                        if (position != 0) {

                            if (sourceBitmap != null) {
                                mainImageView.setImageBitmap(sourceBitmap);
                            }

                        } else {
                            if (sourceBitmap != null) {

                                mainImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(sourceBitmap));

                            }
                        }
                        notifyDataSetChanged();
                    }


                    if (position != 0) {

                        // Every card after the first also asks for its left neighbour to be
                        // brought into view.
                        filterRecycler.smoothScrollToPosition(position - 1);
                    }


                    // These steps set the final state for any tap: the index is stored in the
                    // shared field, its filter is installed and the image is reloaded.
                    jewellery_AppUtils_RQ.selectedEffect = position;
                    applyEffect(effectNames[jewellery_AppUtils_RQ.selectedEffect]);

                    mainImageView.setImageBitmap(null);

                    if (position != 0) {
                        if (sourceBitmap != null) {
                            // Any index other than 0 renders from the untouched sourceBitmap, so
                            // effects never stack on one another; index 0 shows the source itself.
                            mainImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(sourceBitmap));
                        }

                    } else {
                        if (sourceBitmap != null) {

                            mainImageView.setImageBitmap(sourceBitmap);

                        }
                    }
                    // The full refresh moves the highlight to the new selectedEffect position.
                    notifyDataSetChanged();

                    // Leaves the save button active and fully opaque after any choice.
                    saveButton.setEnabled(true);
                    saveButton.setAlpha(1f);

                }
            });


        }

        @Override
        public int getItemCount() {
            // One card per entry in effectNames, 30 in all.
            return effectNames.length;
        }

        /**
         * Holds the card, thumbnail and label of one row so binding avoids repeated view lookups.
         */
        class FilterViewHolder extends RecyclerView.ViewHolder {
            ImageView effectImage;
            TextView effectLabel;
            CardView filterCard;

            FilterViewHolder(View itemView) {
                super(itemView);

                effectImage = itemView.findViewById(R.id.recycleImage);
                effectLabel = itemView.findViewById(R.id.txt_effect);
                filterCard = itemView.findViewById(R.id.filter_rel);

            }
        }
    }

}
