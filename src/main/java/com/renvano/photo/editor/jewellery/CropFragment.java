/*
 * Lets the user choose a crop frame over the image shown in the edit activity's main image view,
 * then writes the cropped result back to that activity. onCreateView binds seven crop-shape
 * buttons and an apply button, and loads the activity's current bitmap into a CropImageView in
 * FREE mode. onClick maps each shape button to a CropMode. For apply, it stores the crop in the
 * activity's static fields and posts ApplyRunnable to close the screen. highlightCropButton keeps
 * the button tints in step with the chosen mode. All exchange with the activity goes through
 * static members of jewellery_EditActivity_RQ.
 */
package com.renvano.photo.editor.jewellery;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.isseiaoki.simplecropview.CropImageView;

public class CropFragment extends Fragment implements View.OnClickListener {

    private CropImageView cropImageView;
    /**
     * Seven crop-shape buttons plus the apply button; highlightCropButton tints only the seven
     * shape buttons, never applyButton.
     */
    ImageView fitImageButton, freeButton, square1x1Button, ratio3x4Button, ratio4x3Button, ratio9x16Button, ratio16x9Button, applyButton;
    RelativeLayout cropLayout;
    Context context;
    /**
     * Read from the activity's main image view once, in onCreateView, and used only to fill the
     * crop view.
     */
    Bitmap sourceBitmap;

    ProgressBar progressBar;
    /**
     * Made visible when apply is pressed; the fragment is popped 200 ms later by ApplyRunnable.
     */
    RelativeLayout progressLayout;

    @Override
    public void onResume() {
        super.onResume();

        // ComponentCallbacks2 and onTrimMemory exist from API 14 on. This calls the activity's own
        // handler at the strongest level, so what gets released depends on that activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            getActivity().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps getActivity() rather than the argument, so later color lookups depend on what
        // getActivity() returns at attach time.
        this.context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.jewellery_crop_fragment_rq, container, false);

        progressBar = view.findViewById(R.id.progresbar);
        progressLayout = view.findViewById(R.id.progressrel);

        fitImageButton = view.findViewById(R.id.btn_fit_img);
        freeButton = view.findViewById(R.id.btn_free);
        square1x1Button = view.findViewById(R.id.btn_1_1);
        ratio3x4Button = view.findViewById(R.id.btn_3_4);
        ratio4x3Button = view.findViewById(R.id.btn_4_3);
        ratio9x16Button = view.findViewById(R.id.btn_9_16);
        ratio16x9Button = view.findViewById(R.id.btn_16_9);
        applyButton = view.findViewById(R.id.crop_apply);

        fitImageButton.setOnClickListener(this);
        freeButton.setOnClickListener(this);
        square1x1Button.setOnClickListener(this);
        ratio3x4Button.setOnClickListener(this);
        ratio4x3Button.setOnClickListener(this);
        ratio9x16Button.setOnClickListener(this);
        ratio16x9Button.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        cropLayout = view.findViewById(R.id.crop_rel);
        cropImageView = view.findViewById(R.id.cropImageView);
        cropImageView.setCropMode(CropImageView.CropMode.FREE);

        // Precondition: mainImageView must hold a BitmapDrawable when this view is built,
        // otherwise the cast throws before the null check below is reached.
        sourceBitmap = ((BitmapDrawable) jewellery_EditActivity_RQ.mainImageView.getDrawable()).getBitmap();

        // A null bitmap leaves the crop view empty, but the buttons still work.
        if (!(sourceBitmap == null)) {
            cropImageView.setImageBitmap(sourceBitmap);
        }
        // Starts with the Free button highlighted, matching the FREE mode set above.
        highlightCropButton(R.id.btn_free);

        freeButton.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every click falls through to highlightCropButton after the switch. For crop_apply, that
        // id hits the default case, so all seven shape buttons end in colorPrimary.
        switch (v.getId()) {
            case R.id.btn_fit_img:
                cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.btn_free:
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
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
            case R.id.btn_16_9:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.crop_apply:
                // Apply order: show progress, save the crop as the activity's new original, show
                // it in the main view, recompute the canvas size, then close after a delay.
                progressLayout.setVisibility(View.VISIBLE);
                jewellery_EditActivity_RQ.originalBitmap = cropImageView.getCroppedBitmap();
                jewellery_EditActivity_RQ.mainImageView.setImageBitmap(cropImageView.getCroppedBitmap());
                jewellery_EditActivity_RQ.computeCanvasSize();
                // A Handler built without a Looper uses the calling thread's looper, which is the
                // main thread here because onClick runs there. ApplyRunnable therefore runs on the
                // UI thread 200 ms later.
                new Handler().postDelayed(new ApplyRunnable(), 200);
                break;
        }
        highlightCropButton(v.getId());
    }

    /**
     * Finishes the apply step on the main thread: restores one activity view, pops the
     * parent fragment manager's back stack, hides another, then trims memory.
     */
    class ApplyRunnable implements Runnable {
        ApplyRunnable() {
        }

        public void run() {
            // The bottom bar is restored before the back stack is popped and the container is
            // hidden.
            jewellery_EditActivity_RQ.bottomLayout.setVisibility(View.VISIBLE);
            // Runs after the delay, so it reaches getParentFragmentManager() even if the fragment
            // has since been detached.
            CropFragment.this.getParentFragmentManager().popBackStack();
            jewellery_EditActivity_RQ.fragmentContainer.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                getActivity().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        }
    }

    /**
     * Resets all seven shape buttons to colorPrimary, then tints the one matching cropButtonId
     * with colorAccent. For example, btn_3_4 leaves ratio3x4Button in accent and the other six in
     * primary. Any id not listed, such as crop_apply, leaves all seven in primary.
     */
    public void highlightCropButton(int cropButtonId) {
        fitImageButton.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        freeButton.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        square1x1Button.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        ratio3x4Button.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        ratio4x3Button.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        ratio9x16Button.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        ratio16x9Button.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        // Resource ids are nonzero, so 0 skips the switch: only the second log line runs, and
        // every button stays in primary.
        if (cropButtonId != 0) {
            // Logs at error level under tag "Hello1" on each nonzero call.
            Log.e("Hello1", "id not Null " + cropButtonId);
            switch (cropButtonId) {
                case R.id.btn_fit_img:
                    fitImageButton.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    return;
                case R.id.btn_free:
                    freeButton.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    return;
                case R.id.btn_1_1:
                    square1x1Button.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    return;
                case R.id.btn_3_4:
                    ratio3x4Button.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    return;
                case R.id.btn_4_3:
                    ratio4x3Button.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    return;
                case R.id.btn_9_16:
                    ratio9x16Button.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    return;
                case R.id.btn_16_9:
                    ratio16x9Button.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    return;
                default:
                    return;
            }
        }
        Log.e("Hello1", "id is Null");
    }

    @Override
    public void onDestroyView() {
        // Only delegates to the superclass, so the view fields keep their references after the
        // view is destroyed.
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Same trim request as in onResume, so the activity's handler runs on both pause and
        // resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            getActivity().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
    }
}
