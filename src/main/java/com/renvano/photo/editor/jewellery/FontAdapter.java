/*
 * Backs a list of font choices, where each row shows "Aa" drawn in the font at one asset path.
 * setFontPaths replaces the adapter's own copy of the paths and refreshes the list. getView reuses
 * row views through a ViewHolder stored in the view tag, and loads the typeface from assets each
 * time a row is bound.
 */
package com.renvano.photo.editor.jewellery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class FontAdapter extends BaseAdapter
{
    /**
     * Cached in each row's tag so a recycled row skips findViewById.
     */
    public class ViewHolder
    {
        TextView previewText;
    }
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: setFontPaths copies the elements in, so later changes to the caller's
     * list don't change the rows.
     */
    private ArrayList<String> fontPaths = new ArrayList<>();

    public FontAdapter(Activity activity)
    {
        this.activity = activity;
        this.inflater = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public void setFontPaths(ArrayList<String> fontPaths){
        // If fontPaths is null, clear() has already emptied the list when addAll throws. The
        // exception is swallowed, so the adapter ends empty and still notifies.
        try{
            this.fontPaths.clear();
            this.fontPaths.addAll(fontPaths);
        }catch(Exception ignored){}
        notifyDataSetChanged();
    }

    public String getItem(int position){
        return this.fontPaths.get(position);
    }

    public int getCount(){
        return this.fontPaths.size();
    }

    public long getItemId(int position){
        // The position serves as the id, so ids shift whenever the path list is replaced.
        return position;
    }

    @SuppressLint({"InflateParams"})
    public View getView(int position, View view, ViewGroup viewGroup){
        FontAdapter.ViewHolder viewHolder;
        if(view == null){
            // Inflated with a null parent, which is why the InflateParams lint warning is
            // suppressed.
            view = this.inflater.inflate(R.layout.jewellery_text, null);
            viewHolder = new FontAdapter.ViewHolder();
            viewHolder.previewText = view.findViewById(R.id.txt_font_styles);
            view.setTag(viewHolder);
        }else{
            viewHolder = (FontAdapter.ViewHolder)view.getTag();
        }
        try{
            TextView previewText = viewHolder.previewText;
            String sample = "Aa";
            previewText.setText(sample);
            // A new Typeface is created on every bind. If the asset can't be loaded, the exception
            // is swallowed and the row shows "Aa" in whatever typeface its recycled TextView
            // already had.
            viewHolder.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), this.fontPaths.get(position)));
        }catch(Exception ignored){
        }
        return view;
    }
}
