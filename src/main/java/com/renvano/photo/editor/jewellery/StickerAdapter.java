/*
 * Lists the sticker images of one asset folder in square cells, each a third of the screen wide,
 * loading them through Glide from the app's assets. A tap passes the sticker's asset path and
 * category to the host edit activity. The first item of a necklace category instead opens a
 * separate necklace screen. The activity passed in must be that edit activity, because clicks cast
 * it.
 */
package com.renvano.photo.editor.jewellery;

import android.app.Activity;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {

    /**
     * File names inside this category's folder under jewelleryAll in the assets.
     */
    private String[] stickers;
    private String category;
    private int itemSize;
    private Activity activity;
    /**
     * This runs before the constructor, so itemSize is still 0 here; the constructor sets the
     * size once itemSize is known.
     */
    private RequestOptions glideOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().override(itemSize, itemSize).dontAnimate();


    StickerAdapter(Activity activity, String category, String[] stickers) {
        this.activity = activity;
        this.stickers = stickers;
        this.category = category;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // For example, a 1080 px wide screen gives 360 px cells.
        this.itemSize = screenWidth / 3;
        // override returns the options, and reassigning them replaces the zero size from the field
        // initializer.
        this.glideOptions = this.glideOptions.override(this.itemSize, this.itemSize);
    }

    @Override
    public int getItemCount() {
        return this.stickers.length;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new StickerHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jewellery_stickeradapter_rq, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(StickerHolder stickerHolder, final int position) {
        // Forces the cell to a square of itemSize.
        stickerHolder.parentLayout.setLayoutParams(new RelativeLayout.LayoutParams(this.itemSize, this.itemSize));
        com.bumptech.glide.RequestManager requestManager = Glide.with(this.activity);
        final StringBuilder assetUri = new StringBuilder();
        // The preview URI points into the app's assets at jewelleryAll/category/file.
        assetUri.append("file:///android_asset/jewelleryAll/");
        assetUri.append(this.category);
        assetUri.append("/");
        assetUri.append(this.stickers[position]);
        Log.e("Tag", this.category + " " + this.stickers[position] + " " + position);
        // Glide caches the result on disk and fits it within the square without animation.
        requestManager.load(Uri.parse(assetUri.toString())).apply(this.glideOptions).into(stickerHolder.imageView);

        stickerHolder.parentLayout.setOnClickListener(view -> {
            // In any category whose name contains "ANecklace", the first item opens the necklace
            // screen instead of adding a sticker; a host that is not the edit activity makes this
            // cast fail.
            if (StickerAdapter.this.category.contains("ANecklace") && position == 0) {
                Log.e("Tag", StickerAdapter.this.category);
                ((jewellery_EditActivity_RQ) StickerAdapter.this.activity).openNecklaceActivity();
                return;
            }
            Log.e("Tag", "jewelleryAll " + assetUri.toString());
            ((jewellery_EditActivity_RQ) StickerAdapter.this.activity).addStickerFromAsset("jewelleryAll/" + StickerAdapter.this.category + "/" + StickerAdapter.this.stickers[position], StickerAdapter.this.category);
        });
    }

    class StickerHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        RelativeLayout parentLayout;

        StickerHolder(View view) {
            super(view);

            this.imageView = view.findViewById(R.id.sticker_img);
            this.parentLayout = view.findViewById(R.id.parentLyt);
        }
    }
}
