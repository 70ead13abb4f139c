/*
 * Lets the user crop the picture passed in the "picture" extra to a fixed or free aspect ratio,
 * then saves the crop and opens the editor. onCreate decodes and scales the image into the
 * CropImageView, wires the seven ratio buttons and the apply button to onClick and clears leftover
 * temporary images. When checkSplashAd allows, it also loads an interstitial into interstitialAd.
 * Ratio clicks change the crop mode and recolour the buttons. Apply scales and saves the crop,
 * keeps its path in picturePath and shows the interstitial, if one has loaded, before the editor
 * starts.
 */
package com.renvano.photo.editor.jewellery;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.renvano.photo.editor.jewellery.library.ImageScaler;
import com.renvano.photo.editor.jewellery.library.jewellery_AppUtils_RQ;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class jewellery_first_CropFragment_RQ extends AppCompatActivity implements View.OnClickListener {

    /**
     * Path of the saved crop, set in cropAndProceed and passed to the editor as the "picture"
     * extra.
     */
    String picturePath;

    ProgressBar progressBar;
    RelativeLayout progressLayout;

    /**
     * Set only by a successful load and cleared on dismissal; while it is null the editor opens
     * without an ad.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;

    ImageView fitImageButton, freeButton, ratio1x1Button, ratio3x4Button, ratio4x3Button, ratio9x16Button, ratio16x9Button,
            applyButton;

    private CropImageView cropImageView;

    RelativeLayout cropRelativeLayout;

    /**
     * Shows the progress overlay, scales the cropped region with ImageScaler and saves it through
     * saveCroppedBitmap, then hides the overlay and continues to the editor. With a loaded
     * interstitial, the editor starts from its dismissal or show-failure callback; without one it
     * starts straight away. Either way this activity finishes with a slide-out animation, so
     * pressing back in the editor does not return here.
     */
    @SuppressLint("StaticFieldLeak")
    private void cropAndProceed() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap croppedBitmap = ImageScaler.getInstance(getApplicationContext())
                                .scaleBitmap(cropImageView.getCroppedBitmap());

                        picturePath = saveCroppedBitmap(getApplicationContext(), croppedBitmap).toString();

                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressLayout.setVisibility(View.GONE);
                if (interstitialAd != null) {
                    interstitialAd.show(jewellery_first_CropFragment_RQ.this);
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the reference keeps the same ad from being shown a second
                            // time.
                            interstitialAd = null;
                            Intent intent = new Intent(jewellery_first_CropFragment_RQ.this, jewellery_EditActivity_RQ.class);
                            intent.putExtra("picture", picturePath);
                            startActivity(intent);
                            Log.d("V1_Original : ", " : " + picturePath);
                            finish();
                            overridePendingTransition(0, R.anim.slide_out);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            // If the ad fails to show, the editor opens as after a dismissed ad.
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    });
                }else {
                    Intent intent = new Intent(jewellery_first_CropFragment_RQ.this, jewellery_EditActivity_RQ.class);
                    intent.putExtra("picture", picturePath);
                    startActivity(intent);
                    Log.d("V1_Original : ", " : " + picturePath);
                    finish();
                    overridePendingTransition(0, R.anim.slide_out);
                }
            }
        }.execute();
    }

    /**
     * Deletes the files inside the jewellery_images folder of the app's data directory, which is
     * found as the parent of getFilesDir. Only that folder's direct entries are removed.
     * File.delete fails on a non-empty subfolder, so nested content stays, and nothing happens
     * when the folder is absent.
     */
    private void clearTempImages() {
        File parentFile = getApplicationContext().getFilesDir().getParentFile();
        if (parentFile.isDirectory()) {
            for (String name : parentFile.list()) {
                if (name.equals("jewellery_images")) {
                    // Reassigning parentFile does not disturb the outer loop, which walks the
                    // array that list already returned.
                    parentFile = new File(parentFile.getAbsolutePath() + "/jewellery_images");
                    if (parentFile.isDirectory()) {
                        for (String fileName : parentFile.list()) {
                            new File(parentFile, fileName).delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the bitmap as a PNG into the app-private Images directory and returns its absolute
     * path wrapped in a Uri with no scheme, so toString gives the plain path back. For example, a
     * clock value of 42 gives snap_crop42 followed by imageExtension. PNG is lossless, so the
     * quality of 100 has no effect. An IOException is only printed, and the path is returned
     * anyway.
     */
    public static Uri saveCroppedBitmap(Context context, Bitmap bitmap) {
        String timeStamp = "crop" + System.currentTimeMillis();
        File imagesDirectory = new ContextWrapper(context).getDir("Images", Context.MODE_PRIVATE);
        File file = new File(imagesDirectory, "snap_" + timeStamp + jewellery_AppUtils_RQ.imageExtension);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.parse(file.getAbsolutePath());
    }

    /**
     * Resets all seven ratio buttons to colorPrimary, then tints only the one matching id with
     * colorAccent. An id of 0 is only logged. An id that matches none of them, such as the apply
     * button, leaves every button in colorPrimary.
     */
    public void highlightSelectedRatio(int id) {
        fitImageButton.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        freeButton.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        ratio1x1Button.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        ratio3x4Button.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        ratio4x3Button.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        ratio9x16Button.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        ratio16x9Button.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        if (id != 0) {
            Log.e("Hello1", "id not Null " + id);
            if (id != R.id.btn_fit_img) {
                if (id != R.id.btn_free) {
                    switch (id) {
                        case R.id.btn_16_9:
                            ratio16x9Button.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                            return;
                        case R.id.btn_1_1:
                            ratio1x1Button.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                            return;
                        case R.id.btn_3_4:
                            ratio3x4Button.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                            return;
                        case R.id.btn_4_3:
                            ratio4x3Button.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                            return;
                        case R.id.btn_9_16:
                            ratio9x16Button.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                            return;
                        default:
                            return;
                    }
                }
                freeButton.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                return;
            }
            fitImageButton.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            return;
        }
        Log.e("Hello1", "id is Null");
    }

    /**
     * Apply starts the crop, and each ratio button sets its CropMode, with btn_1_1 mapping to
     * SQUARE. The fit and free buttons are matched in the default branch, and any other id changes
     * nothing. highlightSelectedRatio runs after every click, so pressing apply clears the
     * highlight from all ratio buttons.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == applyButton.getId()) {
            cropAndProceed();
        } else {
            switch (viewId) {
                case R.id.btn_16_9:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;
                case R.id.btn_1_1:
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                case R.id.btn_3_4:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.btn_4_3:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;
                case R.id.btn_9_16:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;
                default:
                    if (viewId != R.id.btn_fit_img) {
                        if (viewId == R.id.btn_free) {
                            cropImageView.setCropMode(CropImageView.CropMode.FREE);
                            break;
                        }
                    } else {
                        cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                        break;
                    }
                    break;
            }
        }
        highlightSelectedRatio(view.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window;
        super.onCreate(savedInstanceState);
        // Screens with a density of 2.0 or less run fullscreen without a title bar, and
        // requestWindowFeature has to come before setContentView. Denser screens on Lollipop or
        // later keep the status bar but draw it black.
        if (getResources().getDisplayMetrics().density <= 2.0f) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        setContentView(R.layout.jewellery_first_crop_fragment_rq);

        // The interstitial is requested only when checkSplashAd agrees. Its result arrives
        // asynchronously, so if apply is pressed before loading completes, the editor opens
        // without the ad.
        if (jewellery_AppUtils_RQ.checkSplashAd(jewellery_first_CropFragment_RQ.this)){
            if (interstitialAd==null){
                AdRequest adRequest = new AdRequest.Builder().build();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.SplashIN), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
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

        progressBar = findViewById(R.id.progresbar);
        progressLayout = findViewById(R.id.progressrel);
        fitImageButton = findViewById(R.id.btn_fit_img);
        freeButton = findViewById(R.id.btn_free);
        ratio1x1Button = findViewById(R.id.btn_1_1);
        ratio3x4Button = findViewById(R.id.btn_3_4);
        ratio4x3Button = findViewById(R.id.btn_4_3);
        ratio9x16Button = findViewById(R.id.btn_9_16);
        ratio16x9Button = findViewById(R.id.btn_16_9);
        applyButton = findViewById(R.id.crop_apply);
        fitImageButton.setOnClickListener(this);
        freeButton.setOnClickListener(this);
        ratio1x1Button.setOnClickListener(this);
        ratio3x4Button.setOnClickListener(this);
        ratio4x3Button.setOnClickListener(this);
        ratio9x16Button.setOnClickListener(this);
        ratio16x9Button.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        cropRelativeLayout = findViewById(R.id.crop_rel);
        cropImageView = findViewById(R.id.cropImageView);
        // FIT_IMAGE is the starting mode, matching the highlight set at the end of onCreate.
        cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
        Bundle extras = getIntent().getExtras();
        // A missing extras bundle or an image that cannot be decoded shows the no_image toast and
        // finishes. finish does not return, so the rest of onCreate still runs.
        if (extras != null) {
            String imagePath = extras.getString("picture");
            File imgFile = new File(imagePath);
            // ImageScaler decodes and scales the file in one step and returns null when decoding
            // fails.
            Bitmap bitmap = ImageScaler.getInstance(getApplicationContext())
                    .decodeAndScale(imgFile.getAbsolutePath());
            if (bitmap != null) {
                Log.e("hello", "image Bitmap " + imagePath);
                cropImageView.setImageBitmap(bitmap);
            } else {
                Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_LONG).show();
            finish();
        }
        // Temporary images are cleared every time this screen is created.
        clearTempImages();
        highlightSelectedRatio(R.id.btn_fit_img);
        fitImageButton.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both onPause and onResume pass the strongest trim level, TRIM_MEMORY_COMPLETE, to this
        // activity's own onTrimMemory.
        onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
    }

    @Override
    public void onResume() {
        super.onResume();
        onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
    }
}
