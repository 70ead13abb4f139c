/*
 * Shows a list of promoted apps taken from a JSON payload, with one RecyclerView cell per entry of
 * the ResultData link array. The constructor reads the parallel arrays link, appName, image, desc
 * and appHide. onBindViewHolder reads the same index from each array to fill in the name,
 * description and thumbnail, hide the row if needed, and open the link on tap. JSON errors are
 * printed and skipped, so a bad field leaves only that part of the cell unset. Thumbnails load
 * through Universal Image Loader, with a listener that fades in each URL only the first time it is
 * shown.
 */
package com.renvano.photo.editor.jewellery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JewelleryAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;

    /**
     * Starts as an empty array, so the list has no rows when ResultData or its link array cannot
     * be read.
     */
    private JSONArray links = new JSONArray();
    private JSONArray appNames;
    private JSONArray images;
    private JSONArray descriptions;
    private JSONArray hiddenApps;

    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadListener = new FadeInImageListener();

    public JewelleryAdsAdapter(Context context, JSONObject data) {
        this.context = context;

        JSONObject resultData = null;
        try {
            // getJSONObject throws for a missing key rather than returning null, and the catch
            // leaves resultData null for the check below.
            resultData = data.getJSONObject("ResultData");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (resultData != null) {
            // All five arrays share one try block, so the first missing key stops that array and
            // every later one from being assigned.
            try {
                if (resultData.getJSONArray("link") != null)
                    links = resultData.getJSONArray("link");
                if (resultData.getJSONArray("appName") != null)
                    appNames = resultData.getJSONArray("appName");
                if (resultData.getJSONArray("image") != null)
                    images = resultData.getJSONArray("image");
                if (resultData.getJSONArray("desc") != null)
                    descriptions = resultData.getJSONArray("desc");
                if (resultData.getJSONArray("appHide") != null)
                    hiddenApps = resultData.getJSONArray("appHide");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from links alone; the other arrays are read at the same index.
        return links.length();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdViewHolder adHolder = (AdViewHolder) holder;

        // Each field is read at the holder's adapter position inside its own try block, so one bad
        // entry does not stop the rest of the cell from binding.
        try {
            adHolder.nameView.setText(
                    appNames.get(holder.getAdapterPosition()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            adHolder.descView.setText(
                    descriptions.get(holder.getAdapterPosition()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // A row is hidden when its appHide entry equals this app's own app_ads_name string.
            // Setting it to GONE with 0×0 layout params makes it take no space in the list.
            if (hiddenApps.get(holder.getAdapterPosition()).toString().equals(
                    context.getResources().getString(R.string.app_ads_name))) {
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            } else {
                // A recycled holder that collapsed a hidden row gets the cell's size back.
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same placeholder image is shown while loading, for an empty URI and on failure, and
        // images are cached in memory and on disk.
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.empty_photo)
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);

        com.nostra13.universalimageloader.core.DisplayImageOptions options = builder.build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.defaultDisplayImageOptions(options);
        config.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache());
        config.diskCacheSize(100 * 1024 * 1024); // 100 Mb
        ImageLoaderConfiguration configuration = config.build();

        ImageLoader.getInstance().init(configuration);
        try {
            ImageLoader.getInstance().displayImage(images.get(holder.getAdapterPosition()).toString(), adHolder.thumbView, options, imageLoadListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The position is read when the cell is tapped rather than when it is bound, so the tap
        // opens the link of the row the holder shows at that moment.
        adHolder.topLayout.setOnClickListener(v -> {
            try {
                context.startActivity(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse(links.get(holder.getAdapterPosition()).toString())));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.jewellery_ads_cell, parent, false);
        return new AdViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so every holder is an AdViewHolder and the cast in
        // onBindViewHolder holds.
        return 0;
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView descView;
        RelativeLayout topLayout;
        ImageView thumbView;

        AdViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            thumbView = itemView.findViewById(R.id.thumbnail);
            descView = itemView.findViewById(R.id.desc);
            topLayout = itemView.findViewById(R.id.topVIew);
        }
    }

    private static class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        /**
         * Because the list is static, URLs that have already faded in are remembered across all
         * adapter instances for the life of the process.
         */
        static final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                // Only an unseen URL fades in, over 500 ms. Later displays of the same URL, for
                // example when a row scrolls back into view, appear at once.
                boolean firstDisplay = !displayedUrls.contains(imageUri);
                if (firstDisplay) {
                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedUrls.add(imageUri);
                }
            }
        }
    }
}
