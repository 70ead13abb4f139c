/*
 * Fills a RecyclerView with images read from a list of file paths. Each cell shows the decoded
 * file, and a tap opens the save screen with that cell's path.
 */
package com.renvano.photo.editor.jewellery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SavedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * Held as passed in, so the adapter shows the caller's list.
     */
    ArrayList<String> items;

    public SavedImageAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.items = paths;
    }

    @Override
    public int getItemViewType(int i) {
        // Only one cell type is used.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jewellery_card_cell, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageHolder imageHolder = (ImageHolder) holder;
        // Decodes the whole file at full size on each bind; decodeFile returns null for a file it
        // cannot read, which leaves the cell empty.
        Bitmap bitmap = BitmapFactory.decodeFile(this.items.get(position));
        imageHolder.imageView.setImageBitmap(bitmap);
        imageHolder.imageView.setOnClickListener(view -> {
            Intent intent = new Intent(activity, jewellery_SaveActivity_RQ.class);
            // The path goes to the save screen under the "path" extra.
            intent.putExtra("path", SavedImageAdapter.this.items.get(position));
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.logo);
        }
    }
}
