package com.renvano.photo.editor.jewellery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Supplies list rows that preview each font as the text "Aa" in that typeface, loaded from an
 * asset path.
 */
public final class FontAdapter extends BaseAdapter
{
    public class ViewHolder
    {
        TextView previewText;
    }
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<String> fontPaths = new ArrayList();

    @SuppressLint({"WrongConstant"})
    public FontAdapter(Activity paramActivity)
    {
        this.activity = paramActivity;
        // Calls getSystemService with the raw service name string, which the lint suppression
        // above permits.
        this.inflater = ((LayoutInflater)paramActivity.getSystemService("layout_inflater"));
    }

    public void setFontPaths(ArrayList<String> paramArrayList){
        try{
            // Clears first so the list holds only the new paths; a null argument throws after the
            // clear and leaves the list empty, yet the view is still notified.
            this.fontPaths.clear();
            this.fontPaths.addAll(paramArrayList);
        }catch(Exception localException){}
        notifyDataSetChanged();
    }

    public String getItem(int paramInt){
        return (String)this.fontPaths.get(paramInt);
    }

    public int getCount(){
        return this.fontPaths.size();
    }

    public long getItemId(int paramInt){
        // The position doubles as the id, so ids are not stable across calls to setFontPaths.
        return paramInt;
    }

    @SuppressLint({"InflateParams"})
    public View getView(int paramInt, View view, ViewGroup viewGroup){
        FontAdapter.ViewHolder localViewHolder;
        if(view == null){
            // Inflates without a parent so the list view can apply its own layout params; recycled
            // rows reuse the holder stored in the tag.
            view = this.inflater.inflate(R.layout.jewellery_text, null);
            localViewHolder = new FontAdapter.ViewHolder();
            localViewHolder.previewText = ((TextView)view.findViewById(R.id.txt_font_styles));
            view.setTag(localViewHolder);
        }else{
            localViewHolder = (FontAdapter.ViewHolder)view.getTag();
        }
        try{
            TextView localTextView = localViewHolder.previewText;
            String str = "Aa";
            localTextView.setText(str);
            // Loads the typeface again for every bound row; a missing or unreadable asset is
            // swallowed, so that row shows "Aa" in the typeface it already had.
            localViewHolder.previewText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), this.fontPaths.get(paramInt)));
        }catch(Exception localException){
        }
        return view;
    }
}
