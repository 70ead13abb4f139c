/*
 * Shows a photo scaled to fit the screen and lets the user lay jewellery stickers, text stickers
 * and GPUImage filters over it, then saves the composed layout as a PNG. Jewellery stickers come
 * from assets or from picker activities started for a result, and each is sized and placed against
 * faces that the Play services vision detector finds in originalBitmap. The face list is kept in
 * jewellery_AppUtils_RQ.faceCache, so detection runs once per photo until a new photo, a discard
 * or a new activity clears it. Several views and size values are static and are filled in
 * onCreate, so computeCanvasSize and every sticker call depend on onCreate having run first. When
 * appMode is 1, native and interstitial ads are loaded, and the save path can show the
 * interstitial before it opens the save screen.
 */
package com.renvano.photo.editor.jewellery;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvano.photo.editor.jewellery.library.FilePathUtils;
import com.renvano.photo.editor.jewellery.library.ImageSaver;
import com.renvano.photo.editor.jewellery.library.ImageScaler;
import com.renvano.photo.editor.jewellery.library.jewellery_AppUtils_RQ;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Implementing View.OnClickListener lets one onClick handle the crop, save, filter, image picker
 * and sticker buttons, which it tells apart by view id.
 */
public class jewellery_EditActivity_RQ extends AppCompatActivity
        implements View.OnClickListener {



    /**
     * The most recently added text sticker. Adding another replaces this reference, so
     * deselectTextSticker reaches only the newest one.
     */
    public static JewelleryStickerView2 currentTextSticker;


    /**
     * Parent of every sticker view. setCanvasSize gives it the scaled photo size, and its drawing
     * cache is the image written on save. It is static so the static sizing methods can reach it.
     */
    public static RelativeLayout  stickerContainer;

    /**
     * The current photo without any filter. Filters render from it, face detection reads it, and
     * sticker placement copies it only to learn its pixel size.
     */
    public static Bitmap originalBitmap = null;

    public static RelativeLayout bottomLayout;
    public static RelativeLayout fragmentContainer;

    /**
     * Pixel size of originalBitmap, copied in computeCanvasSize before the fit percentage is
     * worked out.
     */
    static int canvasHeight;
    static int canvasWidth;

    /**
     * Whole-number percentage applied to canvasWidth and canvasHeight by computeScaledSize, which
     * writes the results to scaledWidth and scaledHeight.
     */
    static int scalePercent;
    /**
     * Updated through setCurrentStickerView every time addStickerView creates a sticker.
     */
    public static JewelleryStickerView currentStickerView;
    static int scaledHeight;
    static int scaledWidth;

    /**
     * Display density read in onCreate. computeCanvasSize multiplies it by 150 and 20 to reserve
     * margins in pixels, so onCreate must set it before the first sizing.
     */
    static float density;
    /**
     * EffectAdapter asks this manager for the first and last visible items to decide how to scroll
     * after a tap.
     */
    MyCustomLayoutManager filterLayoutManager;

    MyCustomLayoutManager  categoryLayoutManager;
    MyCustomLayoutManager colorLayoutManager;
    GPUImage gpuImage;
    /**
     * The sticker that the flip, opacity and delete buttons act on. addStickerView sets it to each
     * new sticker, and tapping a sticker sets it to that one.
     */
    JewelleryStickerView selectedSticker;
    /**
     * Rebuilt from scratch each time the opacity button is pressed, holding an icon and a seek bar
     * in one horizontal row.
     */
    LinearLayout opacityLayout;
    LinearLayout colorLayout;
    RelativeLayout imagePickerButton;
    String picturePath;
    RelativeLayout stickerButton;
    RelativeLayout cropButton;
    RelativeLayout filterButton;
    RelativeLayout flipHorizontalButton;
    RelativeLayout stickerOperationLayout;
    RelativeLayout opacityButton;
    RelativeLayout flipVerticalButton;
    RelativeLayout stickerLayout;
    RelativeLayout saveButton;
    RelativeLayout mainLayout;
    RelativeLayout bottomTopLayout;
    RelativeLayout deleteButton;
    RecyclerView stickerRecycler;
    RecyclerView categoryRecycler;

    CategoryAdapter categoryAdapter;

    public static ImageView mainImageView;
    RecyclerView filterRecycler;
    RecyclerView colorRecycler;
    StickerAdapter stickerAdapter;

    TextView infoText;
    com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    RelativeLayout adPlaceholder;
    Bundle extras;

    /**
     * Folder names under the jewelleryCat asset folder, one per category card.
     */
    String[] categoryAssets;
    /**
     * First the folder names under jewelleryAll, then in showStickerPanel replaced by the files of
     * one category folder.
     */
    String[] assetEntries;

    EffectAdapter effectAdapter;
    /**
     * Starts at 1000 and grows by one per jewellery sticker, so each sticker view gets its own id.
     */
    int nextViewId = 1000;
    /**
     * Index of the highlighted category card. It also picks which category folder showStickerPanel
     * lists.
     */
    int selectedCategoryIndex = 0;

    /**
     * Position in this array is the position in EffectAdapter, and the handler treats position 0
     * as no filter. Each name also selects a thumbnail drawable of the same name in lower case, a
     * label with "temp" removed, and the matching applyFilter branch. "originaltemp" has no
     * branch, so applyFilter leaves gpuImage's filter as it was.
     */
    public String[] effectNames = {"originaltemp", "gammatemp", "blurtemp", "graytemp",
            "exposuretemp", "huetemp", "vignettetemp", "sepiatemp", "monotemp",
            "sharpentemp", "embosstemp", "lookuptemp", "hazetemp", "sketchtemp", "inverttemp",
            "jazz", "starry",
            "youth",
            "tint",
            "fresh",
            "rosee",
            "sakura",
            "famous",
            "sweet",
            "secret",
            "rainbow",
            "warm",
            "neon",
            "film",
            "fancy"
    };



    /**
     * The native ad now on screen. It is destroyed when a newer ad replaces it and in onDestroy.
     */
    private NativeAd nativeAd;

    /**
     * Rebinds the flip, opacity and delete buttons every time a sticker is added or tapped. The
     * lambdas read selectedSticker when clicked, so they act on whichever sticker is current at
     * that moment. Calling hideBottomPanels first closes the sticker picker and crop container and
     * leaves the bottom bar showing.
     */
    private void setupButtonListeners() {
        hideBottomPanels();
        flipHorizontalButton.setOnClickListener(v -> selectedSticker.flipHorizontal());
        flipVerticalButton.setOnClickListener(v -> selectedSticker.flipVertical());
        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Clears the row left by an earlier press so that repeated presses do not stack
                // several seek bars.
                opacityLayout.removeAllViews();
                opacityLayout.invalidate();
                opacityLayout.bringToFront();

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) opacityLayout.getLayoutParams();
                // Keeps 25 dp of space on each side of the opacity row, converted to pixels by
                // dpToPx.
                layoutParams.setMargins(jewellery_AppUtils_RQ.dpToPx(25), 0, jewellery_AppUtils_RQ.dpToPx(25), 0);
                opacityLayout.setLayoutParams(layoutParams);
                LinearLayout linearLayout = new LinearLayout(jewellery_EditActivity_RQ.this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                linearLayout.setGravity(Gravity.CENTER);
                ImageView imageView = new ImageView(jewellery_EditActivity_RQ.this);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setImageResource(R.drawable.btn_opacity);
                imageView.setColorFilter(ContextCompat.getColor(jewellery_EditActivity_RQ.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                imageView.setLayoutParams(iconParams);
                linearLayout.addView(imageView);
                SeekBar seekBar = new SeekBar(jewellery_EditActivity_RQ.this);
                LinearLayout.LayoutParams seekBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Opacity is 0 to 1 and the bar is 0 to 255, so an opacity of 0.5 becomes progress
                // (int)(127.5) = 127.
                float opacity = selectedSticker.getOpacity();
                Log.d("stickerOpacity", "op: " + opacity);
                seekBar.setLayoutParams(seekBarParams);
                seekBar.setMax(255);
                    seekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(jewellery_EditActivity_RQ.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    seekBar.getThumb().setColorFilter(ContextCompat.getColor(jewellery_EditActivity_RQ.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    // The progress is set before the listener is attached, so putting the bar at
                    // its starting value does not call setOpacity again.
                    seekBar.setProgress((int) (opacity * 255.0f));
                    seekBar.setOnSeekBarChangeListener(new OpacityChangeListener());
                    linearLayout.addView(seekBar);
                    opacityLayout.addView(linearLayout);
                    opacityLayout.setVisibility(View.VISIBLE);
                    opacityLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up_rq));
                    opacityLayout.invalidate();
                }

            class OpacityChangeListener implements SeekBar.OnSeekBarChangeListener {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // the seek bar runs from 0 to 255, the sticker opacity from 0 to 1
                    selectedSticker.setOpacity(((float) i) / 255.0f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            }
        });
        // The operation panel is hidden first, because once the sticker removes itself no sticker
        // is left for the panel to act on.
        deleteButton.setOnClickListener(v -> {
            stickerOperationLayout.setVisibility(View.INVISIBLE);
            selectedSticker.deleteSelf();
        });
    }

    /**
     * Runs detection on originalBitmap, not on the sticker bitmap passed in. The result is cached
     * in jewellery_AppUtils_RQ.faceCache, so later stickers for the same photo skip detection.
     */
    @SuppressLint("StaticFieldLeak")
    private void detectFacesThenAdd(Bitmap bitmap, String stickerType) {
        // onPreExecute runs on the main thread, builds the detector and frame and shows a blocking
        // progress dialog. doInBackground runs only the detection, and onPostExecute returns to
        // the main thread to add stickers.
        new AsyncTask<Void, Void, SparseArray<com.google.android.gms.vision.face.Face>>() {
            com.google.android.gms.vision.face.FaceDetector detector;
            com.google.android.gms.vision.Frame frame;
            ProgressDialog progressDialog;

            @Override
            public SparseArray<com.google.android.gms.vision.face.Face> doInBackground(Void... params) {
                // Returns the detected faces keyed by face id, which applyStickers later walks
                // with valueAt.
                return this.detector.detect(this.frame);
            }

            @Override
            public void onPostExecute(SparseArray<com.google.android.gms.vision.face.Face> faces) {
                super.onPostExecute(faces);
                // Each call builds its own detector, so it is released as soon as its single
                // result arrives.
                this.detector.release();
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                deselectAllStickers();
                // With no face found, the cache is set back to null and the sticker is added once
                // without face placement. The next sticker for this photo will therefore run
                // detection again.
                if (faces == null || faces.size() <= 0) {
                    jewellery_AppUtils_RQ.faceCache = null;
                    Log.e("tag", " sparseArray null ");
                    addStickerView(bitmap);
                    return;
                }
                // Stores a clone of the result, and applyStickers then reads the faces from this
                // cache rather than from the task.
                jewellery_AppUtils_RQ.faceCache = faces.clone();
                applyStickers(bitmap, stickerType);
            }


            @Override
            public void onPreExecute() {
                super.onPreExecute();
                com.google.android.gms.vision.face.FaceDetector.Builder detectorBuilder = new com.google.android.gms.vision.face.FaceDetector.Builder(getApplicationContext());
                // Tracking is turned off because the input is a single still frame and not a video
                // stream.
                detectorBuilder.setTrackingEnabled(false);
                this.detector = detectorBuilder.build();
                com.google.android.gms.vision.Frame.Builder frameBuilder = new com.google.android.gms.vision.Frame.Builder();
                // The frame wraps originalBitmap, so faces are found in full-photo pixel
                // coordinates, which positionSticker then scales to the container.
                frameBuilder.setBitmap(originalBitmap);
                this.frame = frameBuilder.build();
                Log.e("Hello1", this.frame.toString());
                this.progressDialog = new ProgressDialog(jewellery_EditActivity_RQ.this);
                this.progressDialog.setMessage(jewellery_EditActivity_RQ.this.getResources().getString(R.string.detection));
                // The dialog cannot be cancelled by back or by an outside touch, so it closes only
                // in onPostExecute once detection has finished.
                this.progressDialog.setCancelable(false);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.show();
            }
        }.execute();
    }

    /**
     * Uses the cached faces without detecting again. A null or empty cache falls back to a single
     * sticker with no face placement.
     */
    private void addStickerDirectly(Bitmap bitmap, String stickerType) {
        Log.e("Hello1", " jewellery_AppUtils_RQ addStickersDirectly " + jewellery_AppUtils_RQ.faceCache);
        SparseArray<com.google.android.gms.vision.face.Face> faces = jewellery_AppUtils_RQ.faceCache;
        if (faces == null || faces.size() <= 0) {
            Log.e("Hello", " addStickersDirectly not null ");
            addStickerView(bitmap);
            return;
        }
        applyStickers(bitmap, stickerType);
    }

    /**
     * Takes height first and width second, while RelativeLayout.LayoutParams takes width first, so
     * the two are swapped on the way through.
     */
    public static void setCanvasSize(int height, int width) {
        stickerContainer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }

    /**
     * Fits the photo to the screen minus 150 dp of height and 20 dp of width, fitting height first
     * and then width. With density 2 on a 1080x1920 screen the limits are 1040 by 1620. A
     * 2000x1000 photo gets 1620*100/1000 = 162 percent, which makes it 3240 wide, more than 1040.
     * The width branch then gives 1040*100/2000 = 52 percent, and the container becomes 1040x520.
     */
    public static void computeCanvasSize() {
        canvasWidth = originalBitmap.getWidth();
        canvasHeight = originalBitmap.getHeight();
        int screenHeight = (int) (getScreenHeight() - density * 150.0f);
        int screenWidth = (int) (getScreenWidth() - density * 20.0f);
        // Integer division truncates, so the fit moves in steps of whole percentages and can fall
        // up to one percent short of the limit.
        scalePercent = (screenHeight * 100) / canvasHeight;
        computeScaledSize();
        if (scaledHeight > screenHeight) {
            scalePercent = (screenHeight * 100) / canvasHeight;
            computeScaledSize();
        } else if (scaledWidth > screenWidth) {
            scalePercent = (screenWidth * 100) / canvasWidth;
            computeScaledSize();
        }
        // Passed height first to match the parameter order of setCanvasSize.
        setCanvasSize(scaledHeight, scaledWidth);
    }

    /**
     * Uses the system Resources, so these are the whole display's metrics and not the size of this
     * activity's window.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }


    /**
     * Returns null when the asset cannot be opened. The try-with-resources block closes the stream
     * on both paths.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        Bitmap bitmap = null;
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Registers each subview with the NativeAdView so the ads SDK knows which views hold which
     * asset, then fills them. setNativeAd comes after every asset is set, at the end.
     */
    private void populateNativeAdView(NativeAd ad, NativeAdView nativeAdView) {
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));

        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.unified_ad_price));
        ((TextView) nativeAdView.getHeadlineView()).setText(ad.getHeadline());

        // Missing optional parts are hidden. INVISIBLE keeps their space, and GONE, used for the
        // icon, removes it.
        if (ad.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(ad.getBody());
        }
        if (ad.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) nativeAdView.getCallToActionView()).setText(ad.getCallToAction());
        }
        if (ad.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) nativeAdView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (ad.getPrice() == null) {
            nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) nativeAdView.getPriceView()).setText(ad.getPrice());
            nativeAdView.getPriceView().setVisibility(View.VISIBLE);
        }
        // The body gets two lines when neither a rating nor a price is shown, and one line when
        // either of them takes up space.
        if(ad.getStarRating() == null && ad.getPrice() == null){
            ((TextView)nativeAdView.getBodyView()).setMaxLines(2);
        }
        else
        {
            ((TextView)nativeAdView.getBodyView()).setMaxLines(1);
        }
        nativeAdView.setNativeAd(ad);
        // The callback only calls the superclass in onVideoEnd and adds no behaviour of its own.
        VideoController videoController = ad.getMediaContent().getVideoController();
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }


    private void setCurrentStickerView(JewelleryStickerView stickerView) {
        currentStickerView = stickerView;
    }


    /**
     * Animates alpha from 0 to 1 over 400 ms. It does not change visibility, so the caller makes
     * the view visible first.
     */
    private void fadeIn(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(400);
        view.startAnimation(alphaAnimation);
    }


    /**
     * Multiplies before dividing so integer math keeps precision. At 52 percent, a height of 1000
     * gives 1000*52/100 = 520.
     */
    public static void computeScaledSize() {
        scaledHeight = (canvasHeight * scalePercent) / 100;
        scaledWidth = (canvasWidth * scalePercent) / 100;
    }


    // Adds one sticker and sizes and places it relative to the detected face.
    private void positionSticker(com.google.android.gms.vision.face.Face face, Bitmap bitmap, Canvas canvas, String stickerType, int index) {
        // Face sizes and positions are in originalBitmap pixels, and layoutParams width and height
        // are set in those same units. The last two updateLayout arguments convert height and
        // width to container units by the container-to-canvas ratio. Only one type string can
        // match, so at most one branch runs.
        deselectAllStickers();
        JewelleryStickerView stickerView = addStickerView(bitmap);
        // halfWidth and halfHeight are used only by the goggles branch.
        float halfWidth = face.getWidth() / 2.0f;
        float halfHeight = face.getHeight() / 2.0f;
        float faceX = face.getPosition().x;
        float faceY = face.getPosition().y;
        // Width is two thirds of face.getWidth(), and height keeps the sticker bitmap's aspect. With
        // face.getWidth() = 300 and a 400x200 sticker, the width is 200 and the height is 200*200/400 =
        // 100.
        if (stickerType.equals("ANecklace") || stickerType.equals("BMangal_Sutra") || stickerType.equals("CChain")) {
            Log.e("Hello", "setStickerPositionRQ " + stickerType + " Hair");
            stickerView.layoutParams.width = (int) ((face.getWidth() * 2.0f) / 3.0f);
            stickerView.layoutParams.height = (((int) (((face.getWidth() / 3.0f) * 2.0f) * bitmap.getHeight())) / bitmap.getWidth());
            stickerView.root.setLayoutParams(stickerView.layoutParams);
            // The left offset is faceX plus a sixth of the face width, which centres a
            // two-thirds-wide sticker: with a 300-wide face it starts 50 in and ends at 250. The
            // top is a quarter face height below the face box. Container scaling of size: with a
            // 520-high container, a 1000-high canvas and a 100-high sticker, the height passed is
            // 100*520/1000 = 52.
            stickerView.updateLayout((int) ((face.getHeight() * 1.25f) + faceY), (int) ((face.getWidth() / 6.0f) + faceX), (stickerContainer.getHeight() * stickerView.layoutParams.height) / canvas.getHeight(), (stickerContainer.getWidth() * stickerView.layoutParams.width) / canvas.getWidth());
            return;
        }
        if (stickerType.equals("CDTikka")) {
            // A quarter of face.getWidth() wide, with height from the sticker's aspect. With face.getWidth() =
            // 200 and a 100x150 bitmap, that is 50 wide and 75 high.
            stickerView.layoutParams.width = (int) (face.getWidth() / 4.0f);
            stickerView.layoutParams.height = (int) ((face.getWidth() / 4.0f) * bitmap.getHeight()) / bitmap.getWidth();
            stickerView.root.setLayoutParams(stickerView.layoutParams);
            // The tikka top is an eighth of face height below faceY. For a 200x240 face at (100,
            // 50) that is 50 + 30 = 80 down and 100 + 66 = 166 across, since the sum 166.67 is
            // truncated.
            stickerView.updateLayout((int) ((face.getHeight() / 8.0f) + faceY), (int) (faceX + (face.getWidth() / 3.0f)), (stickerContainer.getHeight() * stickerView.layoutParams.height) / canvas.getHeight(), (stickerContainer.getWidth() * stickerView.layoutParams.width) / canvas.getWidth());
        }
        if (stickerType.equals("DBindi")) {
            // A fifth of face.getWidth() wide, placed half of face.getHeight() below faceY and a third of
            // face.getWidth() right of faceX.
            stickerView.layoutParams.width = (int) (face.getWidth() / 5.0f);
            stickerView.layoutParams.height = (int) ((face.getWidth() / 5.0f) * bitmap.getHeight()) / bitmap.getWidth();
            stickerView.root.setLayoutParams(stickerView.layoutParams);
            stickerView.updateLayout((int) (faceY + (face.getHeight() / 2.0f)), (int) (faceX + (face.getWidth() / 3.0f)), (stickerContainer.getHeight() * stickerView.layoutParams.height) / canvas.getHeight(), (stickerContainer.getWidth() * stickerView.layoutParams.width) / canvas.getWidth());
        }
        // Same two-thirds width as the necklace. halfHeight/2 is a quarter of face height and
        // halfWidth/3 is a sixth of face width, so a 300x360 face at (0, 0) puts the goggles 90
        // down and 50 across.
        if (stickerType.equals("gogles")) {
            stickerView.layoutParams.width = (int) ((face.getWidth() * 2.0f) / 3.0f);
            stickerView.layoutParams.height = (((int) (((face.getWidth() / 3.0f) * 2.0f) * bitmap.getHeight())) / bitmap.getWidth());
            stickerView.root.setLayoutParams(stickerView.layoutParams);
            stickerView.updateLayout((int) (faceY + (halfHeight / 2.0f)), (int) (faceX + (halfWidth / 3.0f)), (stickerContainer.getHeight() * stickerView.layoutParams.height) / canvas.getHeight(), (stickerContainer.getWidth() * stickerView.layoutParams.width) / canvas.getWidth());
        }
        if (stickerType.equals("flowercrown") || stickerType.equals("ETaj")) {
            // Full face.getWidth() width. Unlike the other types, both position offsets here are also
            // scaled from canvas to container.
            stickerView.layoutParams.width = (int) face.getWidth();
            stickerView.layoutParams.height = (int) (face.getWidth() * bitmap.getHeight() / bitmap.getWidth());
            stickerView.root.setLayoutParams(stickerView.layoutParams);
            int height = (stickerContainer.getHeight() * stickerView.layoutParams.height) / canvas.getHeight();
            int width = (stickerContainer.getWidth() * stickerView.layoutParams.width) / canvas.getWidth();
            // With faceX 300 and faceY 400, a 520x1040 container and a 1000x2000 canvas, the top
            // is 520*(400 - 100)/1000 = 156 and the left is 300*1040/2000 = 156.
            stickerView.updateLayout((int) (stickerContainer.getHeight() * (faceY - (faceX / 3.0f)) / canvas.getHeight()), (int) ((faceX * stickerContainer.getWidth()) / canvas.getWidth()), height, width);
        }
        if (stickerType.equals("CAEarrings")) {
            // earrings are placed in pairs; the odd one is mirrored for the other ear
            if (index % 2 == 0) {
                // A tenth of face.getWidth() wide; both axes are offset by the dimension divided by 1.2.
                stickerView.layoutParams.width = (int) (face.getWidth() / 10.0f);
                stickerView.layoutParams.height = (int) ((face.getWidth() / 10.0f) * bitmap.getHeight()) / bitmap.getWidth();
                stickerView.root.setLayoutParams(stickerView.layoutParams);
                // The divisor 1.2 is a double, so the sums are worked in double and then
                // truncated. For a 240x300 face at (100, 50) the earring is 24 wide, 50 + 250 =
                // 300 down and 100 + 200 = 300 across.
                stickerView.updateLayout((int) (faceY + face.getHeight() / 1.2), (int) (faceX + face.getWidth() / 1.2), (stickerContainer.getHeight() * stickerView.layoutParams.height) / canvas.getHeight(), (stickerContainer.getWidth() * stickerView.layoutParams.width) / canvas.getWidth());
                stickerView.invalidate();
                return;
            }
            // The mirrored earring is flipped before sizing, and it keeps faceX as its left offset
            // instead of adding face.getWidth()/1.2.
            stickerView.flipHorizontal();
            stickerView.layoutParams.width = (int) (face.getWidth() / 10.0f);
            stickerView.layoutParams.height = (int) ((face.getWidth() / 10.0f) * bitmap.getHeight()) / bitmap.getWidth();
            stickerView.root.setLayoutParams(stickerView.layoutParams);
            stickerView.updateLayout((int) (faceY + face.getHeight() / 1.2), (int) faceX, (stickerContainer.getHeight() * stickerView.layoutParams.height) / canvas.getHeight(), (stickerContainer.getWidth() * stickerView.layoutParams.width) / canvas.getWidth());
        }
    }

    /**
     * Adds a sticker for every cached face, or two per face for earrings, and reads faceCache
     * directly, so callers make sure it is not null first.
     */
    public void applyStickers(Bitmap bitmap, String stickerType) {
        // The copy is used only for its width and height in positionSticker. A bitmap with no
        // config is copied as ARGB_8888 because copy needs a config.
        Canvas canvas = new Canvas(originalBitmap.copy(originalBitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : originalBitmap.getConfig(), true));
        Log.e("Hello1", " jewellery_AppUtils_RQ stickerFunctionRQ " + jewellery_AppUtils_RQ.faceCache);
        for (int i = 0; i < jewellery_AppUtils_RQ.faceCache.size(); i++) {
            positionSticker(jewellery_AppUtils_RQ.faceCache.valueAt(i), bitmap, canvas, stickerType, i);
            Log.e("Hello1", " jewellery_AppUtils_RQ setStickerPositionRQ ");
            // The second call passes i + 1, so each face gets one even and one odd index, one
            // plain earring and one mirrored, whether i itself is even or odd.
            if (stickerType.equals("CAEarrings")) {
                positionSticker(jewellery_AppUtils_RQ.faceCache.valueAt(i), bitmap, canvas, stickerType, i + 1);
            }
        }
    }

    /**
     * A null faceCache means detection has not run for the current photo, so it runs first. Any
     * failure while loading or adding is swallowed, and no sticker appears.
     */
    public void addStickerFromAsset(String assetPath, String stickerType) {
        Log.e("Tag", " jewellery_AppUtils_RQ sticker befgore null " + stickerType);
        try {
            Bitmap stickerBitmap = loadAssetBitmap(getApplicationContext(), assetPath);
            if (stickerBitmap != null) {
                // Save is enabled once a sticker bitmap has loaded, before detection or placement
                // have run.
                saveButton.setEnabled(true);
                saveButton.setAlpha(1.0f);
                Log.e("Hello1", " jewellery_AppUtils_RQ sticker befgore null " + jewellery_AppUtils_RQ.faceCache);
                if (jewellery_AppUtils_RQ.faceCache == null) {
                    detectFacesThenAdd(stickerBitmap, stickerType);
                    return;
                }
                Log.e("Tag", " jewellery_AppUtils_RQ.facesArray null ");
                addStickerDirectly(stickerBitmap, stickerType);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Text stickers share the jewellery sticker container, so they end up in the saved image too.
     * removeAllStickers removes only JewelleryStickerView children.
     */
    public void addTextSticker(Bitmap bitmap) {
        JewelleryStickerView2 stickerView2 = new JewelleryStickerView2(getApplicationContext(), bitmap);
        stickerContainer.addView(stickerView2);
        stickerContainer.bringToFront();
        currentTextSticker = stickerView2;
    }


    /**
     * Passes the lookup resource bitmap to the filter as its table before handing it to gpuImage.
     */
    public void applyLookupFilter(int id) {
        GPUImageTwoInputFilter filter = new GPUImageLookupFilter();
        filter.setBitmap(BitmapFactory.decodeResource(getResources(), id));
        gpuImage.setFilter(filter);
    }

    /**
     * Creates a sticker with a new id, makes it both selected and current, opens the operation
     * panel and wires its tap and delete handling. Callers that place the sticker by face then
     * resize it through its layoutParams and updateLayout.
     */
    public JewelleryStickerView addStickerView(Bitmap bitmap) {
        JewelleryStickerView stickerView = new JewelleryStickerView(getApplicationContext(), bitmap);
        stickerContainer.addView(stickerView);
        stickerContainer.bringToFront();
        stickerView.setId(this.nextViewId);
        this.nextViewId++;
        setCurrentStickerView(stickerView);


        // Invalidates and requests layout so the new child is measured and drawn. postInvalidate
        // queues a second redraw through the message loop.
        stickerContainer.invalidate();
        stickerContainer.requestLayout();
        stickerContainer.postInvalidate();
        selectedSticker = stickerView;
        // Hides the sticker picker and shows the bottom bar so the operation panel for the new
        // sticker is in view.
        stickerLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        stickerOperationLayout.bringToFront();
        stickerOperationLayout.setVisibility(View.VISIBLE);
        stickerOperationLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up_rq));
        // Rebinds the buttons so the flip, opacity and delete actions reach the new sticker.
        setupButtonListeners();
        deselectTextSticker();
        // A tap hides every sticker's controls, reopens the operation panel if it was hidden,
        // closes the opacity and colour panels, and makes this sticker the one the buttons act on.
        stickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deselectAllStickers();
                stickerOperationLayout.bringToFront();
                if (stickerOperationLayout.getVisibility() == View.INVISIBLE) {
                    stickerOperationLayout.setVisibility(View.VISIBLE);
                    stickerOperationLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up_rq));
                }
                 opacityLayout.removeAllViews();
                 opacityLayout.setVisibility(View.INVISIBLE);
                 colorLayout.setVisibility(View.INVISIBLE);
                selectedSticker = stickerView;
                setupButtonListeners();
            }
        });
        stickerView.setOperationListener(new StickerOperationListener());
        return stickerView;
    }

    /**
     * Only sets gpuImage's filter and draws nothing. The caller then renders with
     * getBitmapWithFilterApplied. A key with no branch leaves the previous filter in place, and
     * each call builds a new filter object.
     */
    public  void applyFilter(String filterKey) {


        if (filterKey.equals("gammatemp")) {
            GPUImageGammaFilter filter = new GPUImageGammaFilter();
            filter.setGamma(2.0F);
            gpuImage.setFilter(filter);

        } else if (filterKey.equals("blurtemp")) {
            GPUImageGaussianBlurFilter filter = new GPUImageGaussianBlurFilter();
            gpuImage.setFilter(filter);

        } else if (filterKey.equals("graytemp")) {
            GPUImageGrayscaleFilter filter = new GPUImageGrayscaleFilter();
            gpuImage.setFilter(filter);

        } else if (filterKey.equals("exposuretemp")) {
            GPUImageExposureFilter filter = new GPUImageExposureFilter();
            filter.setExposure(0.5F);
            gpuImage.setFilter(filter);

        } else if (filterKey.equals("huetemp")) {
            GPUImageHueFilter filter = new GPUImageHueFilter();
            filter.setHue(20.0F);
            gpuImage.setFilter(filter);

        } else if (filterKey.equals("vignettetemp")) {
            GPUImageVignetteFilter filter = new GPUImageVignetteFilter();
            filter.setVignetteCenter(new PointF(0.5F, 0.5F));
            // Three zeros as red, green and blue make the vignette colour black.
            float[] vignetteColor = {0.0F, 0.0F, 0.0F};
            filter.setVignetteColor(vignetteColor);
            filter.setVignetteStart(0.3F);
            filter.setVignetteEnd(0.75F);
            gpuImage.setFilter(filter);

        } else if (filterKey.equals("sepiatemp")) {
            GPUImageSepiaToneFilter filter = new GPUImageSepiaToneFilter();
            gpuImage.setFilter(filter);

        } else if (filterKey.equals("Red")) {
            GPUImageRGBFilter filter = new GPUImageRGBFilter();
            filter.setRed(0.5f);
            gpuImage.setFilter(filter);

        } else if (filterKey.equals("Green")) {
            GPUImageRGBFilter filter = new GPUImageRGBFilter();
            filter.setGreen(0.1f);
            gpuImage.setFilter(filter);

        } else if (filterKey.equals("bluetemp")) {
            GPUImageRGBFilter filter = new GPUImageRGBFilter();
            filter.setBlue(0.5f);
            gpuImage.setFilter(filter);

        }  else if (filterKey.equals("monotemp")) {
            GPUImageMonochromeFilter filter = new GPUImageMonochromeFilter();
            filter.setIntensity(1.0F);
            gpuImage.setFilter(filter);

        } else if (filterKey.equals("sharpentemp")) {
            GPUImageSharpenFilter filter = new GPUImageSharpenFilter();
            filter.setSharpness(2.0F);
            gpuImage.setFilter(filter);

        } else if (filterKey.equals("embosstemp")) {
            GPUImageEmbossFilter filter = new GPUImageEmbossFilter();
            gpuImage.setFilter(filter);

        } else if (filterKey.equals("lookuptemp")) {
            GPUImageTwoInputFilter filter = new GPUImageLookupFilter();
            // Does the same steps as applyLookupFilter, written out here with the effect_0 table.
            filter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.effect_0));
            gpuImage.setFilter(filter);

        } else if (filterKey.equals("hazetemp")) {
            GPUImageHazeFilter filter = new GPUImageHazeFilter();
            gpuImage.setFilter(filter);

        } else if (filterKey.equals("sketchtemp")) {
            GPUImageSketchFilter filter = new GPUImageSketchFilter();
            gpuImage.setFilter(filter);

        } else if (filterKey.equals("inverttemp")) {
            GPUImageColorInvertFilter filter = new GPUImageColorInvertFilter();
            gpuImage.setFilter(filter);

        }else if (filterKey.equals("jazz")) {
            // The named effects map in order to the effect_1 through effect_15 lookup tables.
            applyLookupFilter(R.drawable.effect_1);

        } else if (filterKey.equals("starry")) {
            applyLookupFilter(R.drawable.effect_2);

        } else if (filterKey.equals("youth")) {
            applyLookupFilter(R.drawable.effect_3);

        } else if (filterKey.equals("tint")) {
            applyLookupFilter(R.drawable.effect_4);

        } else if (filterKey.equals("fresh")) {
            applyLookupFilter(R.drawable.effect_5);

        } else if (filterKey.equals("rosee")) {
            applyLookupFilter(R.drawable.effect_6);

        } else if (filterKey.equals("sakura")) {
            applyLookupFilter(R.drawable.effect_7);

        } else if (filterKey.equals("famous")) {
            applyLookupFilter(R.drawable.effect_8);

        } else if (filterKey.equals("sweet")) {
            applyLookupFilter(R.drawable.effect_9);

        } else if (filterKey.equals("secret")) {
            applyLookupFilter(R.drawable.effect_10);

        } else if (filterKey.equals("rainbow")) {
            applyLookupFilter(R.drawable.effect_11);

        } else if (filterKey.equals("warm")) {
            applyLookupFilter(R.drawable.effect_12);

        } else if (filterKey.equals("neon")) {
            applyLookupFilter(R.drawable.effect_13);

        } else if (filterKey.equals("film")) {
            applyLookupFilter(R.drawable.effect_14);

        } else if (filterKey.equals("fancy")) {
            applyLookupFilter(R.drawable.effect_15);
        }


    }
    /**
     * Closes each floating panel that is open, with a scale-down animation. With the opacity panel
     * open, the operation panel is hidden at once as well, so the later operation-panel check
     * finds it INVISIBLE and does not animate it a second time.
     */
    public void hideMenus() {
        deselectAllStickers();
        if (opacityLayout.getVisibility() == View.VISIBLE) {
            stickerOperationLayout.setVisibility(View.INVISIBLE);
            opacityLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down_rq));
            opacityLayout.setVisibility(View.INVISIBLE);
        }
        if (colorLayout.getVisibility() == View.VISIBLE) {
            colorLayout.setVisibility(View.INVISIBLE);
            colorLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down_rq));
        }
        if (stickerOperationLayout.getVisibility() == View.VISIBLE) {
            stickerOperationLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down_rq));
            stickerOperationLayout.setVisibility(View.INVISIBLE);
        }
        if (bottomTopLayout.getVisibility() == View.VISIBLE) {
            bottomTopLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down_rq));
            // Set to GONE here, while the touch listener sets INVISIBLE. The crop and picker paths
            // turn INVISIBLE into GONE.
            bottomTopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The bottom bar is set GONE and then VISIBLE, so it ends up visible while the other three
     * panels end up GONE.
     */
    public void hideBottomPanels() {
        stickerLayout.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.GONE);
        bottomTopLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Attached to mainLayout in onCreate, so a touch on the editor background closes panels and
     * hides the controls of every sticker, text stickers included.
     */
    class EditorTouchListener implements View.OnTouchListener {
        EditorTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            deselectAllStickers();
            deselectTextSticker();
            if (opacityLayout.getVisibility() == View.VISIBLE) {
                stickerOperationLayout.setVisibility(View.INVISIBLE);
                opacityLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down_rq));
                opacityLayout.setVisibility(View.INVISIBLE);
            }
            if (colorLayout.getVisibility() == View.VISIBLE) {
                colorLayout.setVisibility(View.INVISIBLE);
                colorLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down_rq));
            }
            if (stickerOperationLayout.getVisibility() == View.VISIBLE) {
                stickerOperationLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down_rq));
                stickerOperationLayout.setVisibility(View.INVISIBLE);
            }
            if (bottomTopLayout.getVisibility() == View.VISIBLE) {
                bottomTopLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down_rq));
                bottomTopLayout.setVisibility(View.INVISIBLE);
            }
            // Returning false leaves the event unconsumed, so other handling of the touch still
            // runs.
            return false;
        }
    }

    /**
     * Given to every new sticker through setOperationListener. When a sticker reports deletion,
     * its onDelete closes the opacity and operation panels.
     */
    class StickerOperationListener implements JewelleryStickerView.OperationListener {
        StickerOperationListener() {
        }

        @Override
        public void onDelete() {
            opacityLayout.setVisibility(View.INVISIBLE);
            stickerOperationLayout.setVisibility(View.INVISIBLE);
        }
    }



    // Removes sticker views one at a time until none are left.
    public void removeAllStickers() {
        // Removing a child shifts the indexes after it, so each pass re-reads the count and scans
        // from 0. A pass that reaches i == childCount found no sticker and ends the loop. An empty
        // container ends at once, and children that are not JewelleryStickerView stay.
        boolean done = false;
        while (!done) {
            int childCount = stickerContainer.getChildCount();
            int i = 0;
            while (i < childCount) {
                View childAt = stickerContainer.getChildAt(i);
                if (childAt instanceof JewelleryStickerView) {
                    stickerContainer.removeView(childAt);
                    break;
                }
                i++;
            }
            if (i == childCount) {
                done = true;
            }
        }
    }

    /**
     * Null until the first text sticker is added, hence the check.
     */
    public void deselectTextSticker() {
        if (currentTextSticker != null) {
            currentTextSticker.hideControls();
        }
    }

    /**
     * Hides the controls of every jewellery sticker in the container, so none of them looks
     * selected.
     */
    public void deselectAllStickers() {
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            if (stickerContainer.getChildAt(i) instanceof JewelleryStickerView) {
                ((JewelleryStickerView) stickerContainer.getChildAt(i)).hideControls();
            }
        }
    }

    /**
     * On confirm, empties and drops the face cache before finishing. The cache sits in a static
     * field of another class and would otherwise remain after this screen closes.
     */
    public void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.discard_msg));
        builder.setPositiveButton(R.string.discard_btn, (dialogInterface, which) -> {
            SparseArray<com.google.android.gms.vision.face.Face> faces = jewellery_AppUtils_RQ.faceCache;
            if (faces != null) {
                faces.clear();
                jewellery_AppUtils_RQ.faceCache = null;
            }
            finish();
        });
        builder.setNegativeButton(R.string.No_Thanks, (dialogInterface, which) -> dialogInterface.dismiss());
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Bitmap bitmap;
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            // A URI that does not resolve to a file path gets the same toast as a failed decode,
            // and the current photo stays.
            String pathFromUri = FilePathUtils.getPathFromUri(getApplicationContext(), intent.getData());
            if (pathFromUri != null) {
                File file = new File(pathFromUri);
                bitmap = ImageScaler.getInstance(getApplicationContext()).decodeAndScale(file.getAbsolutePath());
                // A file that does not decode is told like a missing one, and the photo stays.
                if (bitmap == null) {
                    Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_LONG).show();
                    return;
                }
                // The new photo replaces the old one and the container is resized before any
                // sticker is placed on it.
                originalBitmap = bitmap;
                mainImageView.setImageBitmap(originalBitmap);
                computeCanvasSize();
                Log.e("Hello1", " jewellery_AppUtils_RQ jewellery_AppUtils_RQ.facesArray before null " + jewellery_AppUtils_RQ.faceCache);
                // Cached faces belong to the old photo, so the cache is cleared and the next
                // sticker runs detection on the new one.
                SparseArray<com.google.android.gms.vision.face.Face> faces = jewellery_AppUtils_RQ.faceCache;
                if (faces != null) {
                    faces.clear();
                    jewellery_AppUtils_RQ.faceCache = null;
                }
                Log.e("Hello1", " jewellery_AppUtils_RQ jewellery_AppUtils_RQ.facesArray after null" + jewellery_AppUtils_RQ.faceCache);
                // Asks whether to remove the existing jewellery stickers. Declining keeps them at
                // the positions they had on the old photo.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.discard_jewellery));
                builder.setPositiveButton(R.string.discard_btn, (dialogInterface, which) -> removeAllStickers());
                builder.setNegativeButton(R.string.No_Thanks, (dialogInterface, which) -> dialogInterface.dismiss());
                builder.create().show();
            } else {
                Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2 && intent != null && intent.getExtras() != null && intent.getExtras().containsKey("text_path")) {
            String textPath = intent.getStringExtra("text_path");
            if (!(textPath == null || textPath.length() == 0)) {
                try {
                    bitmap = BitmapFactory.decodeFile(textPath);
                    if (bitmap != null) {
                        addTextSticker(bitmap);
                    }
                } catch (Exception ignored) {
                }
            }
        } else if (requestCode == 3 && intent != null) {
            String stickerPath = intent.getStringExtra("sticker_path");
            // This extra carries the type string that positionSticker matches against its
            // branches.
            String stickerName = intent.getStringExtra("selectedsticker");
            if (!(stickerPath == null || stickerPath.length() == 0)) {
                try {
                    bitmap = BitmapFactory.decodeFile(stickerPath);
                    if (bitmap != null) {
                        saveButton.setEnabled(true);
                        saveButton.setAlpha(1.0f);
                        Log.e("Hello1", " jewellery_AppUtils_RQ sticker befgore null " + jewellery_AppUtils_RQ.faceCache);
                        if (jewellery_AppUtils_RQ.faceCache == null) {
                            detectFacesThenAdd(bitmap, stickerName);
                            return;
                        }
                        Log.e("Hello", " jewellery_AppUtils_RQ.facesArray null ");
                        addStickerDirectly(bitmap, stickerName);
                    }
                } catch (Exception ignored) {
                }
            }

        } else if (requestCode == 5 && intent != null) {
            String stickerPath = intent.getStringExtra("sticker_path");
            if (!(stickerPath == null || stickerPath.length() == 0)) {
                try {
                    bitmap = BitmapFactory.decodeFile(stickerPath);
                    if (bitmap != null) {
                        saveButton.setEnabled(true);
                        saveButton.setAlpha(1.0f);
                        Log.e("Hello1", " jewellery_AppUtils_RQ sticker befgore null " + jewellery_AppUtils_RQ.faceCache);
                        if (jewellery_AppUtils_RQ.faceCache == null) {
                            // Code 5 ignores any type extra and always places the result as a
                            // necklace.
                            detectFacesThenAdd(bitmap, "ANecklace");
                            return;
                        }
                        Log.e("Hello", " jewellery_AppUtils_RQ.facesArray null ");
                        addStickerDirectly(bitmap, "ANecklace");
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.e("Hello", "back" + this.assetEntries.length);
        if (this.colorLayout.getVisibility() == View.VISIBLE) {
            this.colorLayout.setVisibility(View.INVISIBLE);
            this.colorLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down_rq));
            deselectAllStickers();
        }
        if (this.opacityLayout.getVisibility() == View.VISIBLE) {
            this.opacityLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down_rq));
            this.opacityLayout.setVisibility(View.INVISIBLE);
            this.stickerOperationLayout.setVisibility(View.INVISIBLE);
            deselectAllStickers();
        } else if (this.stickerOperationLayout.getVisibility() == View.VISIBLE) {
            this.stickerOperationLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down_rq));
            this.stickerOperationLayout.setVisibility(View.INVISIBLE);
            deselectAllStickers();
        } else if (this.bottomTopLayout.getVisibility() == View.VISIBLE) {
            this.bottomTopLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down_rq));
            this.bottomTopLayout.setVisibility(View.GONE);
        } else if (this.stickerLayout.getVisibility() == View.VISIBLE || fragmentContainer.getVisibility() == View.VISIBLE) {
            this.stickerLayout.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            this.stickerOperationLayout.setVisibility(View.INVISIBLE);
        } else {
            showDiscardDialog();
            return;
        }
        Log.e("Hello", "back" + this.assetEntries.length);
    }

    @Override
    @SuppressLint({"ResourceType"})
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.rel_crop_RQ) {
            if (id == R.id.rel_save_RQ) {
                // When the top panel is open, the first press only closes it. Saving goes ahead
                // only with the panel closed and no fragment showing.
                if (this.bottomTopLayout.getVisibility() == View.VISIBLE) {
                    this.bottomTopLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down_rq));
                    this.bottomTopLayout.setVisibility(View.GONE);
                } else if (fragmentContainer.getVisibility() == View.GONE) {

                    // Panels and selection controls are hidden before capture so that they are not
                    // drawn into the saved image.
                    this.stickerOperationLayout.setVisibility(View.INVISIBLE);

                    opacityLayout.setVisibility(View.INVISIBLE);
                    deselectAllStickers();
                    deselectTextSticker();
                    stickerContainer.invalidate();
                    // The drawing cache gives a bitmap of the container with the sticker views
                    // drawn in it, and that bitmap is what ImageSaver writes.
                    stickerContainer.setDrawingCacheEnabled(true);
                    stickerContainer.buildDrawingCache();
                    // A current-time name gives each save its own file name.
                    final String savedPath = ImageSaver.saveBitmap(this, "Image_" + System.currentTimeMillis() + ".png", stickerContainer.getDrawingCache());

                    // With an interstitial loaded, the save screen opens from its dismissed or
                    // failed callback, and the ad reference is cleared for onResume to reload.
                    // Without one, the save screen opens at once.
                    if (interstitialAd != null) {
                        interstitialAd.show(this);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                Intent intent = new Intent(jewellery_EditActivity_RQ.this, jewellery_SaveActivity_RQ.class);
                                intent.putExtra("path", savedPath);
                                intent.putExtra("isEdit", true);

                                jewellery_EditActivity_RQ.this.startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                interstitialAd = null;
                                Intent intent = new Intent(jewellery_EditActivity_RQ.this, jewellery_SaveActivity_RQ.class);
                                intent.putExtra("path", savedPath);
                                intent.putExtra("isEdit", true);

                                jewellery_EditActivity_RQ.this.startActivity(intent);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    } else {
                        Intent intent = new Intent(jewellery_EditActivity_RQ.this, jewellery_SaveActivity_RQ.class);
                        intent.putExtra("path", savedPath);
                        intent.putExtra("isEdit", true);
                        startActivity(intent);
                    }


                    // Runs on both paths, right after startActivity or after the interstitial is
                    // shown.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        } else {
            deselectTextSticker();
            // Turns an INVISIBLE panel into GONE so that the filter and save checks treat it as
            // closed.
            if (this.bottomTopLayout.getVisibility() == View.INVISIBLE) {
                this.bottomTopLayout.setVisibility(View.GONE);
            }
            fragmentContainer.setVisibility(View.VISIBLE);
            if (bottomLayout.getVisibility() == View.INVISIBLE) {
                bottomLayout.setVisibility(View.GONE);
            }
            // Each press builds a new CropFragment and replaces whatever the container held.
            CropFragment cropFragment = new CropFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentcontainer, cropFragment);
            transaction.commit();
            Log.e("Hello", "crop " + this.assetEntries.length);
        }
        switch (view.getId()) {
            case R.id.rel_btn_filter:
                deselectTextSticker();
                // Filters open only while no fragment is showing. Each opening builds a new
                // adapter, so the highlight comes from selectedEffect.
                if (fragmentContainer.getVisibility() != View.GONE) {
                    return;
                }

                this.bottomTopLayout.setVisibility(View.VISIBLE);
                this.bottomTopLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up_rq));
                effectAdapter = new EffectAdapter();
                this.filterRecycler.setAdapter(effectAdapter);
                // Scrolls to one before the current effect, so with selectedEffect at 0 the target
                // is -1.
                this.filterRecycler.smoothScrollToPosition(jewellery_AppUtils_RQ.selectedEffect - 1);
                return;
            case R.id.rel_btn_img_picker_RQ:
                // Panels are closed before the picker opens. The picker opens only when no
                // fragment is showing, and its result returns under request code 1.
                hideMenus();
                deselectTextSticker();
                if (this.bottomTopLayout.getVisibility() == View.INVISIBLE) {
                    this.bottomTopLayout.setVisibility(View.GONE);
                }
                if (fragmentContainer.getVisibility() == View.GONE) {
                    // KitKat and below use ACTION_GET_CONTENT limited to openable images. Newer
                    // versions use ACTION_PICK on the external MediaStore images.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, 1);
                        return;
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                    }

                }
                return;
            case R.id.rel_btn_sticker_RQ:
                showStickerPanel();
                deselectTextSticker();
                return;

        }
    }


    /**
     * One card per category name. The item count comes from the array passed in, while icons and
     * clicks read the categoryAssets field, and showStickerPanel passes that same array.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        String[] categoryNames;

        public CategoryAdapter(String[] names) {
            this.categoryNames = names;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext())

                    .inflate(R.layout.jewellery_stickercategory_rq, parent, false));
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            InputStream iconStream = null;
            try {
                // Icons load from jewelleryCat/<name>/unselected.png. If opening fails, the stream
                // stays null, and the close below is skipped.
                iconStream = getAssets().open("jewelleryCat/" + categoryAssets[position] + "/unselected.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            holder.categoryCard.setContentPadding(0, 0, 0, 0);
            // The selected card gets a black background and a 3 px inset, and the others get white
            // with no inset.
            if (holder.getAdapterPosition() == selectedCategoryIndex) {
                holder.categoryImage.setPadding(3, 3, 3, 3);

                holder.categoryCard.setCardBackgroundColor(ContextCompat.getColor(jewellery_EditActivity_RQ.this, R.color.black));
            } else {
                holder.categoryImage.setPadding(0, 0, 0, 0);

                holder.categoryCard.setCardBackgroundColor(ContextCompat.getColor(jewellery_EditActivity_RQ.this, R.color.white_color));
            }
            holder.categoryImage.setImageBitmap(BitmapFactory.decodeStream(iconStream));
            try {
                if (iconStream != null) iconStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // The click uses the position captured at bind time. A non-empty folder fills the
            // sticker grid and moves the highlight. An empty folder hides the panel and starts the
            // sticker picker under request code 3.
            holder.categoryCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String[] entries = getAssets().list("jewelleryAll/" + categoryAssets[position]);
                        if (entries.length > 0) {
                            stickerAdapter = new StickerAdapter(jewellery_EditActivity_RQ.this, categoryAssets[position], entries);
                            stickerRecycler.setAdapter(stickerAdapter);

                            Log.e("Tag", " list Null stickeradaper " + position);
                            selectedCategoryIndex = position;
                            // Rebinds every card so the old highlight clears and the new one
                            // shows.
                            categoryAdapter.notifyDataSetChanged();
                        } else {

                            Log.e("Tag", " list Null");
                            stickerLayout.setVisibility(View.INVISIBLE);

                            startActivityForResult(new Intent(jewellery_EditActivity_RQ.this, jewellery_sticjerActivity_RQ.class), 3);
                        }

                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return categoryNames.length;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            ImageView categoryImage;
            CardView categoryCard;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                categoryImage = itemView.findViewById(R.id.categoryimg);
                categoryCard = itemView.findViewById(R.id.category_view);

            }
        }
    }

    // Jumps straight to the target instead of animating; always passes HORIZONTAL to the superclass.
    public class MyCustomLayoutManager extends LinearLayoutManager {


        public MyCustomLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // Any smoothScrollToPosition on a recycler using this manager jumps with no animation,
            // including the filter strip's.
            recyclerView.scrollToPosition(position);
        }

        @Override
        public void setOrientation(int orientation) {
            // The LinearLayoutManager constructor sets its orientation through this method, so
            // every manager built here lays out horizontally whatever value is passed.
            super.setOrientation(HORIZONTAL);
        }
    }

    /**
     * One thumbnail per effectNames entry. The card at jewellery_AppUtils_RQ.selectedEffect is
     * drawn black.
     */
    public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {

        public EffectAdapter() {
        }

        @Override
        public EffectViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new EffectViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jewellery_recycle_effect_img_rq, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(EffectViewHolder effectViewHolder, final int position) {
            effectViewHolder.effectCard.setContentPadding(0, 0, 0, 0);
            if (position == jewellery_AppUtils_RQ.selectedEffect) {
                effectViewHolder.effectCard.setCardBackgroundColor(ContextCompat.getColor(jewellery_EditActivity_RQ.this, R.color.black));
            } else {
                effectViewHolder.effectCard.setCardBackgroundColor(ContextCompat.getColor(jewellery_EditActivity_RQ.this, R.color.bg_row_background));
            }
            // The thumbnail drawable is looked up by name at run time, so every entry in
            // effectNames needs a drawable of the same name in lower case.
            int identifier = getResources().getIdentifier("drawable/" + effectNames[position].toLowerCase(), null, getPackageName());
            effectViewHolder.effectImage.setImageResource(identifier);
            // "gammatemp" becomes "gamma" and then "Gamma". Names without "temp", such as "rosee",
            // only have their first letter capitalised.
            String name = effectNames[position].replace("temp", "");
            String label = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
            effectViewHolder.effectLabel.setText(label);

            effectViewHolder.effectImage.setOnClickListener(view -> {
                // Visible positions come from filterLayoutManager, which must be the manager
                // attached to filterRecycler for them to match.
                int firstVisible = filterLayoutManager.findFirstVisibleItemPosition();
                int lastVisible = filterLayoutManager.findLastVisibleItemPosition();
                // Near the last visible item the strip scrolls forward one place; the later block,
                // which always runs, scrolls back one for any index above 0.
                if (position != firstVisible && position != firstVisible + 1) {
                    if (position == lastVisible || position == lastVisible - 1) {
                        filterRecycler.smoothScrollToPosition(position + 1);
                    }
                    jewellery_AppUtils_RQ.selectedEffect = position;
                    jewellery_EditActivity_RQ.this.applyFilter(effectNames[position]);
                    mainImageView.setImageBitmap(null);
                    if (position != 0) {
                        if (originalBitmap != null) {
                            mainImageView.setImageBitmap(originalBitmap);
                        }
                    } else if (originalBitmap != null) {
                        mainImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(originalBitmap));
                    }
                    EffectAdapter.this.notifyDataSetChanged();
                }
                if (position != 0) {
                    filterRecycler.smoothScrollToPosition(position - 1);
                }
                // This block runs after any earlier one, so it decides the final image: position 0
                // shows originalBitmap, and any other position shows originalBitmap rendered
                // through the filter just set.
                jewellery_AppUtils_RQ.selectedEffect = position;
                jewellery_EditActivity_RQ.this.applyFilter(effectNames[position]);
                mainImageView.setImageBitmap(null);
                if (position != 0) {
                    if (originalBitmap != null) {
                        mainImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(originalBitmap));
                    }
                } else if (originalBitmap != null) {
                    mainImageView.setImageBitmap(originalBitmap);
                }
                // Rebinds every card so the black highlight moves to the new selectedEffect.
                EffectAdapter.this.notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return effectNames.length;
        }

        class EffectViewHolder extends RecyclerView.ViewHolder {
            ImageView effectImage;
            TextView effectLabel;
            CardView effectCard;

            EffectViewHolder(View view) {
                super(view);
                this.effectImage = view.findViewById(R.id.recycleImage);
                this.effectLabel = view.findViewById(R.id.txt_effect);
                this.effectCard = view.findViewById(R.id.filter_rel);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The native ad is destroyed before the superclass tears down the activity.
        NativeAd currentAd = this.nativeAd;
        if (currentAd != null) {
            currentAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * The ad unit id comes from a string resource. Video options use the builder defaults.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.APpEditNative));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd loadedAd) {
                // Before API 17, isDestroyed does not exist, so that check counts as passed. If
                // the activity is finishing, destroyed or changing configuration, the ad is
                // destroyed instead of shown.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? !jewellery_EditActivity_RQ.this.isDestroyed() : true) && !jewellery_EditActivity_RQ.this.isFinishing() && !jewellery_EditActivity_RQ.this.isChangingConfigurations()) {
                    // An ad already on screen is destroyed before the new one replaces it.
                    if (jewellery_EditActivity_RQ.this.nativeAd != null) {
                        jewellery_EditActivity_RQ.this.nativeAd.destroy();
                    }
                    jewellery_EditActivity_RQ.this.nativeAd = loadedAd;
                    // Inflated with no parent, then added to adPlaceholder below.
                    NativeAdView nativeAdView = (NativeAdView) jewellery_EditActivity_RQ.this.getLayoutInflater().inflate(R.layout.jewellery_small_native, null);
                    jewellery_EditActivity_RQ.this.populateNativeAdView(loadedAd, nativeAdView);
                    adPlaceholder.removeAllViews();
                    adPlaceholder.addView(nativeAdView);
                    adPlaceholder.setVisibility(View.VISIBLE);
                    return;
                }
                loadedAd.destroy();
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        optionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(optionsBuilder.build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // When loading fails, the placeholder is hidden but keeps its space.
                adPlaceholder.setVisibility(View.INVISIBLE);
            }
        });
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.jewellery_edit_rq);
        // Density is set before computeCanvasSize, which needs it for the margins.
        density = getResources().getDisplayMetrics().density;


        // Ads load only in app mode 1. adPlaceholder is looked up only here, and loadNativeAd
        // relies on it.
        if (jewellery_AppUtils_RQ.appMode == 1){



            this.adPlaceholder = findViewById(R.id.fl_adplaceholder);
            loadNativeAd();

            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString( R.string.AppIN), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loadedAd) {
                    interstitialAd = loadedAd;
                }
            });
        }




        extras = getIntent().getExtras();

        if (extras != null) {
            picturePath = this.extras.getString("picture");
            File file = new File(picturePath);
            // A photo that does not decode shows a toast and closes the activity before any view
            // is set up.
            originalBitmap = ImageScaler.getInstance(getApplicationContext()).decodeAndScale(file.getAbsolutePath());

            if (originalBitmap==null){
                Toast.makeText(getApplicationContext(), "Choose another photo and try again please ", Toast.LENGTH_LONG).show();

                finish();
                return;
            }

            // These static views are looked up before computeCanvasSize, which sizes
            // stickerContainer.
            stickerContainer = findViewById(R.id.backgroundlayout2);

            this.mainLayout = findViewById(R.id.activity_main_RQ);
            bottomLayout = findViewById(R.id.bottomlayout_RQ);
            mainImageView = findViewById(R.id.mainimgeviw);


            mainImageView.setImageBitmap(originalBitmap);
            computeCanvasSize();
        }
        this.stickerLayout = findViewById(R.id.stickerlayout_RQ);
        this.filterLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        this.categoryLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        this.colorLayoutManager = new MyCustomLayoutManager(getApplicationContext());

        this.stickerRecycler = findViewById(R.id.stickerrecycleview_RQ);
        // The sticker grid shows three columns.
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        this.stickerOperationLayout = findViewById(R.id.stickerOperationLayout_RQ);
        this.opacityLayout = findViewById(R.id.opacity_seekbar_layout);
        this.colorLayout = findViewById(R.id.colorLayout_RQ);
        this.flipHorizontalButton = findViewById(R.id.flipHorizontal);
        this.flipVerticalButton = findViewById(R.id.flipVertical);
        this.opacityButton = findViewById(R.id.stickOpacity);
        this.deleteButton = findViewById(R.id.stickDelete);
        // The opacity panel starts empty and hidden, and the opacity button fills it later.
        this.opacityLayout.removeAllViews();
        this.opacityLayout.setVisibility(View.INVISIBLE);

        this.saveButton = findViewById(R.id.rel_save_RQ);
        this.saveButton.setOnClickListener(this);
        this.imagePickerButton = findViewById(R.id.rel_btn_img_picker_RQ);
        this.stickerButton = findViewById(R.id.rel_btn_sticker_RQ);
        this.imagePickerButton.setOnClickListener(this);
        this.stickerButton.setOnClickListener(this);
        this.bottomTopLayout = findViewById(R.id.bottomtoplayout_RQ);

        this.filterButton = findViewById(R.id.rel_btn_filter);
        this.filterButton.setOnClickListener(this);
        this.filterRecycler = findViewById(R.id.filter_recycleview);
        this.filterRecycler.setLayoutManager(filterLayoutManager);

        this.categoryRecycler = findViewById(R.id.stickercategoryrecycleview_RQ);
        this.categoryRecycler.setLayoutManager(categoryLayoutManager);

        this.colorRecycler = findViewById(R.id.color_recycleview);
        this.colorRecycler.setLayoutManager(colorLayoutManager);
        this.cropButton = findViewById(R.id.rel_crop_RQ);
        this.cropButton.setOnClickListener(this);
        fragmentContainer = findViewById(R.id.fragmentcontainer);

        gpuImage = new GPUImage(getApplicationContext());

        this.infoText = findViewById(R.id.textview);

        // Background touches on the main layout close panels and hide the controls of every
        // sticker.
        this.mainLayout.setOnTouchListener(new EditorTouchListener());
        try {
            // Lists both asset trees up front. showStickerPanel lists them again each time it
            // opens.
            assetEntries = this.getAssets().list("jewelleryAll");
            categoryAssets = getAssets().list("jewelleryCat");


        } catch (IOException ex) {
            ex.printStackTrace();
        }


        findViewById(R.id.btn_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deselectTextSticker();
                startActivityForResult(new Intent(jewellery_EditActivity_RQ.this, jewellery_TextActivity.class), 2);
            }
        });
        // Clears faces left by an earlier editor screen so the first sticker runs detection on
        // this photo.
        jewellery_AppUtils_RQ.faceCache = null;
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        findViewById(R.id.btn_sticker).setAnimation(shakeAnimation);

        // The close button hides only the sticker panel and leaves the bottom bar as it is.
        this.findViewById(R.id.closeBtn).setOnClickListener(view -> stickerLayout.setVisibility(View.GONE));

        Log.e("Hello1", " jewellery_AppUtils_RQ jewellery_AppUtils_RQ.jewellery_AppUtils_RQ.facesArray " + jewellery_AppUtils_RQ.faceCache);


    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Hello", "Rsume");
        if (interstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.AppIN), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loadedAd) {
                    interstitialAd = loadedAd;
                }
            });
        }
    }



    /**
     * Starts the sticker picker under request code 5, and onActivityResult always places its
     * result as a necklace.
     */
    public void openNecklaceActivity() {
        Log.e("Tag", " jewellery_AppUtils_RQ sticker befgore null " + selectedCategoryIndex);

        stickerLayout.setVisibility(View.INVISIBLE);
        startActivityForResult(new Intent(jewellery_EditActivity_RQ.this, jewellery_sticjerActivity_RQ.class), 5);
    }

    /**
     * Shows the panel with a fade, lists the assets again and fills the category strip and sticker
     * grid for selectedCategoryIndex.
     */
    public void showStickerPanel() {
        stickerLayout.setVisibility(View.VISIBLE);

        fadeIn(stickerLayout);
        try {
            assetEntries = this.getAssets().list("jewelleryAll");
            categoryAssets = getAssets().list("jewelleryCat");


        } catch (IOException ex) {
            ex.printStackTrace();
        }
        Log.e("Hello", "Open selectedsticker " + selectedCategoryIndex);
        Log.e("Hello", "Open" + assetEntries.length);
        // The category folder is taken from the jewelleryAll listing, while the adapter gets the
        // jewelleryCat name at the same index, so both listings must hold matching names in the
        // same order.
        String category = assetEntries[selectedCategoryIndex];
        this.categoryAdapter = new CategoryAdapter(categoryAssets);
        categoryRecycler.setAdapter(categoryAdapter);
        try {
            // assetEntries now holds the file names inside the chosen category folder, which
            // StickerAdapter shows.
            assetEntries = this.getAssets().list("jewelleryAll/" + category);
            if (assetEntries.length > 0) {
                Log.e("Tag", " list not Null stickercategory_RQ" + category);
                this.stickerAdapter = new StickerAdapter(this, this.categoryAssets[selectedCategoryIndex], assetEntries);

                stickerRecycler.setAdapter(stickerAdapter);

                // Both adapters are refreshed, so the grid and the category highlight match
                // selectedCategoryIndex.
                stickerAdapter.notifyDataSetChanged();
                categoryAdapter.notifyDataSetChanged();
            } else {
                Log.e("Tag", " list Null");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

}
