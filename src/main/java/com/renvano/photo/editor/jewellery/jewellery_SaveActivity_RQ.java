/*
 * Shows a finished picture, whose location arrives in the "path" extra, and offers sharing it,
 * passing it to the further-editing screen, rating the app and going home. onCreate decodes the
 * image, shows a success dialog for saves and starts a native ad load when appMode is 1. It may
 * also schedule an in-app review three seconds later. The loaded ad and the delayed review are
 * held in the nativeAd and handler fields, and onDestroy releases both so neither outlives the
 * screen.
 */
package com.renvano.photo.editor.jewellery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renvano.photo.editor.jewellery.library.FilePathUtils;
import com.renvano.photo.editor.jewellery.library.jewellery_AppUtils_RQ;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import java.io.File;

public class jewellery_SaveActivity_RQ extends AppCompatActivity {

    ImageView saveImageView, homeView;
    Button shareButton, moreButton;
    Bundle extras;
    /**
     * Location string from the launching intent, reused for display, the dialog text, sharing and
     * the next screen.
     */
    String path;
    /**
     * Native ad currently on screen, kept so a newer ad or onDestroy can destroy it.
     */
    private com.google.android.gms.ads.nativead.NativeAd nativeAd;
    /**
     * Created only when the rating counter allows a review, so it stays null otherwise; onDestroy
     * checks for that.
     */
    private Handler handler;

    /**
     * Each child view is registered with the NativeAdView first and then filled from the ad. A
     * missing call-to-action, star rating or advertiser becomes INVISIBLE so the layout keeps its
     * space, while a missing icon becomes GONE. setNativeAd runs only after every asset is set,
     * and video callbacks are attached only when the media has video.
     */
    @SuppressLint("WrongViewCast")
    private void populateNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
        VideoController videoController = nativeAd.getMediaContent().getVideoController();
        if (videoController.hasVideoContent())
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
    }

    /**
     * Requests one native ad for the save-screen unit. An ad that arrives while the activity is
     * destroyed, finishing or recreating for a configuration change is destroyed at once and never
     * shown. Otherwise it replaces and destroys any earlier ad and is inflated into the
     * fl_adplaceholder card. Load failures are ignored, so the card keeps whatever it already
     * holds.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.APpSaveNative));

        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd loadedAd) {
                // isDestroyed exists only from API 17; older versions count the activity as alive
                // and rely on the finishing and configuration checks.
                boolean isDestroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? isDestroyed() : false;
                if (isDestroyed || isFinishing() || isChangingConfigurations()) {
                    loadedAd.destroy();
                    return;
                }
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = loadedAd;
                CardView adPlaceholder = findViewById(R.id.fl_adplaceholder);
                @SuppressLint("WrongViewCast") NativeAdView adview = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                populateNativeAdView(loadedAd, adview);
                // Clearing first leaves a single ad view in the card when a later ad replaces the
                // current one.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adview);

            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        com.google.android.gms.ads.nativead.NativeAdOptions adOptions = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);
        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());

    }

    /**
     * Asks Play for an in-app review flow. When that request fails, the app's own dismissable
     * rating dialog is shown instead; the outcome of a launched flow is not inspected.
     */
    public void requestReview() {
        com.google.android.play.core.review.ReviewManager manager = com.google.android.play.core.review.ReviewManagerFactory.create(this);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                manager.launchReviewFlow(this, task.getResult()).addOnCompleteListener(task1 -> {
                });
            } else {
                // no review flow available, show the app's own rating dialog
                jewellery_AppUtils_RQ.showRateDialogDismissable(jewellery_SaveActivity_RQ.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jewellery_save_rq);
        saveImageView = findViewById(R.id.save_img_view);

        shareButton = findViewById(R.id.share);
        homeView = findViewById(R.id.home);
        moreButton = findViewById(R.id.more);

        extras = getIntent().getExtras();
        // The intent must carry extras, because getExtras returning null would make this call
        // throw.
        path = extras.getString("path");
        saveImageView.setImageBitmap(BitmapFactory.decodeFile(FilePathUtils.getFilePath(this, path)));
        // Only callers that set isEdit to true get the success dialog; the default of false shows
        // nothing.
        if (getIntent().getBooleanExtra("isEdit", false)) {
            SweetAlertDialog pDialog = new SweetAlertDialog(jewellery_SaveActivity_RQ.this, SweetAlertDialog.SUCCESS_TYPE);
            pDialog.setTitleText("Success! Picture saved");
            pDialog.setContentText("Picture saved to: " + path);
            pDialog.show();
        }

        // Native ads load only in appMode 1; any other value leaves the placeholder card
        // untouched.
        if (jewellery_AppUtils_RQ.appMode == 1) {
            loadNativeAd();
        }


        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.round_more_vert_black_36));

        setSupportActionBar(toolbar);

        // The up arrow's click reaches onOptionsItemSelected, where it falls through to finish.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Preview & Share");

        // Shares the picture together with a promotional text and a store link. A path naming an
        // existing file is wrapped in a content URI from the app's FileProvider authority so
        // receiving apps can read it. Any other path is parsed as a URI as it stands.
        shareButton.setOnClickListener(view -> {
            File file = new File(path);



            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String shareBody = "\n\n" + getResources().getString(R.string.shareApp) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            shareIntent.setType("image/*");

            if (file.exists()) {
                Uri contentUri = FileProvider.getUriForFile(jewellery_SaveActivity_RQ.this, "com.renvano.photo.editor.jewellery.provider", file);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            } else {
                Uri imageUri = Uri.parse(path);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            }

            startActivity(Intent.createChooser(shareIntent, "Choose an app"));


        });

        // Passes the same path on so the further-editing screen works on this picture.
        moreButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, jewellery_MoreEditActivity_RQ.class);
            intent.putExtra("path", path);
            startActivity(intent);
        });

        //rate us dialog
        if (jewellery_AppUtils_RQ.checkRatingCounter(jewellery_SaveActivity_RQ.this)) {
            // The review runs 3000 ms after creation, and the handler is kept so onDestroy can
            // cancel it if the screen closes first.
            runOnUiThread(() -> {
                handler = new Handler();
                handler.postDelayed(() -> requestReview(), 3000);
            });
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.jewellery_menu_save, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Destroying the ad and dropping pending callbacks before super.onDestroy stops the
        // delayed review from running on a finished activity.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Rate opens the store page and home returns to the start screen. Every other item, including
     * the toolbar's up arrow, finishes this activity and then goes on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_rate) {
            jewellery_AppUtils_RQ.openMarketPage(jewellery_SaveActivity_RQ.this);
            return true;
        } else if (id == R.id.action_home) {
            // The shared faceCache is emptied and nulled so the next session starts without it.
            if (jewellery_AppUtils_RQ.faceCache != null) {
                jewellery_AppUtils_RQ.faceCache.clear();
                jewellery_AppUtils_RQ.faceCache = null;
            }
            Intent intent = new Intent(getApplicationContext(), jewellery_start_activity.class);
            // CLEAR_TOP closes the activities above a start screen that is already running instead
            // of stacking a new one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        finish();
        return super.onOptionsItemSelected(item);
    }

}
