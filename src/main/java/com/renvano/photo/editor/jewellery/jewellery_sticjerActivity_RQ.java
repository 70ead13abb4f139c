/*
 * Shows a picker of downloadable jewellery stickers and returns the chosen sticker's local file
 * path to the calling activity. On creation it configures the Universal Image Loader and, if a
 * network is reachable, fetches a JSON list with Volley. The category names and per-category
 * sticker counts from that list fill two index-aligned lists. A horizontal category strip and a
 * three-column sticker grid both read those lists: tapping a category swaps in a new sticker
 * adapter, and tapping a sticker calls selectSticker. That method returns an already saved file at
 * once, or starts an AsyncTask that downloads it into app storage and then returns it through
 * setResult.
 */
package com.renvano.photo.editor.jewellery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvano.photo.editor.jewellery.library.jewellery_AppUtils_RQ;
import com.google.android.material.snackbar.Snackbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class jewellery_sticjerActivity_RQ extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Created in onCreate on the application context and used only by loadStickers.
     */
    private RequestQueue requestQueue;
    /**
     * The grid, its adapter, the category strip and its layout manager are all assigned inside the
     * loadStickers success path, so they stay null until the sticker list has arrived and parsed.
     */
    RecyclerView stickerRecyclerView;
    StickerAdapter stickerAdapter;
    CategoryAdapter categoryAdapter;

    RelativeLayout stickerLayout;
    RecyclerView categoryRecyclerView;
    MyCustomLayoutManager layoutManager;


    SharedPreferences preferences;
    ProgressDialog progressDialog;

    String[] categories;
    /**
     * Absolute target file of the current selection, written by selectSticker before the download
     * task starts and read by that task in doInBackground and onPostExecute.
     */
    String stickerPath;
    /**
     * Index into categoryNames and stickerCounts of the highlighted category, reported back as the
     * selectedsticker extra.
     */
    int selectedCategory;

    /**
     * Filled in the same loop as categoryNames, so entry i here is the sticker count of category i
     * there.
     */
    private List<Integer> stickerCounts = new ArrayList<Integer>();
    private List<String> categoryNames = new ArrayList<String>();

    com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    /**
     * One listener instance serves both adapters; its fade-in record is static and therefore
     * shared process-wide.
     */
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new FadeInDisplayListener();
    /**
     * Format of the stored next-cache-clear time; writing and parsing must use the same pattern or
     * parse fails.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault());


    /**
     * Binds one tappable thumbnail per category name and marks the row at selectedCategory as the
     * current one.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            ImageView categoryImage;
            CardView categoryCard;

            public CategoryViewHolder(View view) {
                super(view);
                categoryImage = view.findViewById(R.id.categoryimg);
                categoryCard = view.findViewById(R.id.category_view);
            }
        }

        /**
         * The argument is not read; the row count comes from categoryNames instead.
         */
        public CategoryAdapter(String[] myDataset) {

        }


        @Override
        public void onBindViewHolder(final CategoryViewHolder holder, int position) {
            // The selected row gets a 3-pixel inset on a black card, every other row no inset on a
            // white card, so the black shows as a frame around the chosen thumbnail.
            if (holder.getAdapterPosition() == selectedCategory) {
                holder.categoryImage.setPadding(3, 3, 3, 3);
                holder.categoryCard.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(jewellery_sticjerActivity_RQ.this, R.color.black));
            } else {
                holder.categoryImage.setPadding(0, 0, 0, 0);
                holder.categoryCard.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(jewellery_sticjerActivity_RQ.this, R.color.white_color));
            }
            // The thumbnail address is catData plus the category name plus ".png", loaded with the
            // shared display options, which cache in memory and on disk.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(jewellery_AppUtils_RQ.catData + categoryNames.get(holder.getAdapterPosition()) + ".png", holder.categoryImage, displayOptions, imageListener);


            holder.categoryCard.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View view) {
                                                           // A fresh StickerAdapter for the tapped category
                                                           // replaces the grid contents; the selection is
                                                           // stored next and the whole strip rebound so the old
                                                           // row loses its frame and the new one gains it.
                                                           stickerAdapter = new StickerAdapter(categoryNames.get(holder.getAdapterPosition()), stickerCounts.get(holder.getAdapterPosition()));
                                                           stickerRecyclerView.setAdapter(stickerAdapter);
                                                           selectedCategory = holder.getAdapterPosition();
                                                           categoryAdapter.notifyDataSetChanged();
                                                           // The custom layout manager turns this into an
                                                           // immediate jump rather than an animation.
                                                           categoryRecyclerView.smoothScrollToPosition(selectedCategory);

                                                       }
                                                   }
            );


        }


        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.jewellery_stickercategory_rq, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Both adapters use categoryNames and stickerCounts, which are index-aligned and
            // filled only in loadStickers.
            return categoryNames.size();
        }
    }

    /**
     * Lists the stickers of one category; it holds only the name and count, and every image
     * address is built from them.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

        String categoryName;
        int stickerCount;

        public StickerAdapter(String categoryName, int stickerCount) {
            this.categoryName = categoryName;
            this.stickerCount = stickerCount;

        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView stickerImage;
            RelativeLayout parentLayout;

            public StickerViewHolder(View view) {
                super(view);
                stickerImage = view.findViewById(R.id.sticker_img);
                parentLayout = view.findViewById(R.id.parentLyt);
            }
        }


        @Override
        public void onBindViewHolder(final StickerViewHolder holder, int position) {

            // Positions map to file numbers in reverse: with stickerCount 5, position 0 loads
            // name_4.png and position 4 loads name_0.png.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(jewellery_AppUtils_RQ.nstoreData + categoryName + "/" + categoryName + "_" + (stickerCount - (holder.getAdapterPosition() + 1)) + ".png", holder.stickerImage, displayOptions, imageListener);


            holder.stickerImage.setOnClickListener(view -> {
                // The same reversed number builds the download URL and the bare file name, so the
                // picked file matches the shown image; e.g. category "ring", position 0 of 5
                // passes "ring_4.png" as the name.
                selectSticker(jewellery_AppUtils_RQ.nstoreData + categoryName + "/" + categoryName + "_" + (stickerCount - (holder.getAdapterPosition() + 1)) + ".png", categoryName + "_" + (stickerCount - (holder.getAdapterPosition() + 1)) + ".png", categoryName);

            });

        }


        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.jewellery_stickeradapter_rq, parent, false);
            return new StickerViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // One cell per sticker, numbered 0 to stickerCount - 1.
            return stickerCount;
        }
    }

    /**
     * Converts density-independent pixels through the display metrics and rounds, e.g. 6 dp on a
     * 2.0 density screen gives 12 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Returns the sticker's saved file if it is already present, otherwise prepares the folder and
     * target path and hands the URL to StickerDownloadTask.
     */
    public void selectSticker(String url, String name, String category) {

        // The category is prefixed to a name that already starts with it, so "ring" and
        // "ring_4.png" give "ring_ring_4.png"; both branches build the path this way, which lets
        // later selections find earlier downloads.
        String fileName = category + "_" + name;
        File pathSticker = new File(getFilesDir() + "/" + getResources().getString(R.string.app_name_saved) + "/" + fileName);
        if (pathSticker.exists()) {
            stickerPath = pathSticker.getAbsolutePath();
            Intent intent = new Intent();
            intent.putExtra("sticker_path", stickerPath);
            // The extra reports the highlighted category from selectedCategory, not the category
            // argument; both agree because the grid only ever shows the selected category.
            intent.putExtra("selectedsticker", categoryNames.get(selectedCategory));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            StringBuilder path = new StringBuilder();
            path.append(getFilesDir());
            path.append("/" + getResources().getString(R.string.app_name_saved) + "/");

            File rootPath = new File(path.toString());
            // Creates only the single app folder under the internal files directory; its parent
            // always exists.
            if (!rootPath.exists() && !rootPath.isDirectory()) {
                rootPath.mkdir();
            }
            fileName = category + "_" + name;
            // Must be assigned before execute, because the background task writes to whatever
            // stickerPath holds.
            stickerPath = path.toString() + fileName;

            new StickerDownloadTask().execute(url);
        }

    }

    /**
     * Downloads one URL into stickerPath behind a non-cancelable dialog and, on success, finishes
     * the activity with the file path as its result.
     */
    private class StickerDownloadTask extends AsyncTask<String, String, String> {
        /**
         * This dialog belongs to the task and is separate from the activity's own progressDialog
         * field.
         */
        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... fileUrls) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(fileUrls[0]);
                // The content length comes from this first connection, while the bytes are read
                // through a second stream opened by openStream below.
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lengthOfFile = connection.getContentLength();
                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);
                output = new FileOutputStream(stickerPath);
                // Reads in 1 KB chunks through an 8 KB buffered stream and writes each chunk as
                // soon as it is read.
                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    Log.d("Hello", "Progress: " + (int) ((total * 100) / lengthOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                // Reached only after both streams close; onPostExecute treats exactly this string
                // as success.
                return "success";

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // A broken download is closed and its partial file removed, so the next selection
                // downloads it again instead of returning it.
                try {
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                new File(stickerPath).delete();
            }
            // Any failure, from the URL through the copy loop, ends here with a string other than
            // "success".
            return "Something went wrong";
        }

        /**
         * Progress values are published but not shown anywhere.
         */
        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String response) {

            // The dialog is dismissed only while the activity is still running.
            if (!jewellery_sticjerActivity_RQ.this.isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // On success return the downloaded sticker to the caller
            if (!response.equals("success")) {
                // On failure the activity stays open, so the user can pick again and the download
                // starts over.
                Toast.makeText(jewellery_sticjerActivity_RQ.this, "There is some issue in internet connection, please try after sometime.", Toast.LENGTH_LONG).show();

            } else {
                Intent intent = new Intent();
                intent.putExtra("sticker_path", stickerPath);
                intent.putExtra("selectedsticker", categoryNames.get(selectedCategory));
                setResult(RESULT_OK, intent);
                finish();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable and untouchable outside, so no other sticker can be tapped while a
            // download runs.
            progressDialog = new ProgressDialog(jewellery_sticjerActivity_RQ.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }


    }

    /**
     * Requests the sticker list as a string, parses names and counts from ResultData, builds both
     * lists with their adapters, and may clear the image caches; every outcome dismisses the
     * dialog, and the failure paths finish the activity.
     */
    public void loadStickers(String url) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // A missing body closes the screen after a short notice.
                            if (response == null) {
                                Snackbar.make(stickerRecyclerView, "No Links Found...", Snackbar.LENGTH_LONG).show();

                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                finish();
                            } else {
                                JSONObject jsonObj = new JSONObject(response);
                                JSONObject resultData = jsonObj.getJSONObject("ResultData");

                                // "name" and "data" are parallel arrays; entry i of "data" is read
                                // as the integer sticker count of name i, and a shorter "data"
                                // array raises JSONException inside the loop.
                                JSONArray nameList = resultData.getJSONArray("name");
                                JSONArray dataList = resultData.getJSONArray("data");
                                for (int i = 0; i < nameList.length(); i++) {
                                    stickerCounts.add((Integer) dataList.get(i));
                                    categoryNames.add(nameList.get(i).toString());
                                }

                                // An empty name array leaves nothing to show, so the screen
                                // closes.
                                if (stickerCounts.size() < 1) {
                                    Toast.makeText(jewellery_sticjerActivity_RQ.this, "Try again! Make sure internet connection/wifi is active", Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    stickerLayout = findViewById(R.id.stickerlayout_RQ);
                                    layoutManager = new MyCustomLayoutManager(getApplicationContext());

                                    stickerRecyclerView = findViewById(R.id.stickerrecycleview_RQ);
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(jewellery_sticjerActivity_RQ.this, 3);
                                    stickerRecyclerView.setLayoutManager(gridLayoutManager);

                                    // With span 3 and a spacing of dpToPx(0), every offset from
                                    // this decoration is zero.
                                    stickerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(0), true));
                                    stickerRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

                                    categoryRecyclerView = findViewById(R.id.stickercategoryrecycleview_RQ);
                                    categoryRecyclerView.setLayoutManager(layoutManager);
                                    categoryAdapter = new CategoryAdapter(categories);
                                    categoryRecyclerView.setAdapter(categoryAdapter);

                                    // The grid starts on the first category, matching
                                    // selectedCategory 0 set just below.
                                    stickerAdapter = new StickerAdapter(categoryNames.get(0), stickerCounts.get(0));
                                    stickerRecyclerView.setAdapter(stickerAdapter);

                                    // Set the selected page to first category
                                    selectedCategory = 0;

                                    // When the server sends clear "1", the image caches are wiped
                                    // at most once per stored interval.
                                    if (jsonObj.getString("clear").equals("1"))
                                    {
                                        // With a stored time, the caches are cleared only once the
                                        // current time is past it, and the next time is then set
                                        // two days ahead.
                                        if(preferences.getString("nextCallDateClearall", null)!=null)
                                        {
                                            String nextCallDateString = preferences.getString("nextCallDateClearall", null);
                                            Date nextCallDate = null;
                                            try {
                                                nextCallDate = dateFormat.parse(nextCallDateString);
                                                if (new Date().compareTo(nextCallDate) > 0) {
                                                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
                                                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
                                                    SharedPreferences.Editor editor = preferences.edit();
                                                    editor.putString("nextCallDateClearall", dateFormat.format(jewellery_AppUtils_RQ.addDays(new Date(), 2)));
                                                    editor.apply();
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        else
                                        {
                                            // With no stored time yet, the caches are cleared at
                                            // once and the next allowed clear is set three days
                                            // ahead.
                                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
                                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putString("nextCallDateClearall", dateFormat.format(jewellery_AppUtils_RQ.addDays(new Date(), 3)));
                                            editor.apply();
                                        }
                                    }
                                    stickerAdapter.notifyDataSetChanged();

                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            e.printStackTrace();
                            // A malformed list set no adapters, so the screen closes as after a
                            // failed request instead of staying blank.
                            if (stickerAdapter == null) {
                                Toast.makeText(jewellery_sticjerActivity_RQ.this, "Try again! Make sure internet connection/wifi is active", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, such as a timeout or an error status, dismisses the dialog and
                // closes the screen.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Try again! Make sure internet conenction/ wifi is active", Toast.LENGTH_LONG).show();
                finish();
            }
        });

// Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }


    @Override
    public void onBackPressed() {
        // Dismisses the activity's own dialog field if one is showing; the download task and
        // loadStickers each hold their own dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        finish();
    }

    /**
     * Fades each image in only the first time its URI finishes loading; repeat loads of the same
     * URI, including from cache, appear at once.
     */
    private static class FadeInDisplayListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

        /**
         * Static and synchronized, so the record of faded URIs outlives this activity and
         * tolerates loader callbacks from several threads.
         */
        static final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null)
            {
                ImageView imageView = (ImageView) view;
                // Each URI is added only after its first fade, so the list holds each one at most
                // once.
                boolean firstDisplay = !displayedUrls.contains(imageUri);
                if (firstDisplay)
                {
                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedUrls.add(imageUri);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jewellery_stickers_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Replaces the toolbar's overflow icon before the toolbar becomes the action bar.
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.round_more_vert_black_36));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select Jewellery");

        requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_icon)
                .showImageForEmptyUri(R.drawable.loading_icon)
                .showImageOnFail(R.drawable.loading_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        // The image loader is configured here, with a 100 MB disk cache, before any
        // adapter starts loading images.
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(displayOptions)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
                .diskCacheSize(100 * 1024 * 1024).build();

        // Initialises the process-wide loader singleton that both adapters call through
        // getInstance.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);

        // Without a network only a message is shown; no list request is made and the lists stay
        // empty.
        if (jewellery_AppUtils_RQ.isNetworkAvailable(jewellery_sticjerActivity_RQ.this)) {
            loadStickers(jewellery_AppUtils_RQ.storeData);
        } else
            Toast.makeText(this, "Try again! Make sure internet connection/wifi is active", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.jewellery_menu_rate, menu);
        return true;
    }

    /**
     * The rate item opens the store page; any other item, including the home/up arrow, finishes
     * the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_rate) {
            jewellery_AppUtils_RQ.openMarketPage(this);
            return true;
        }
        finish();
        return super.onOptionsItemSelected(item);

    }

    /**
     * Layout manager for the category strip that forces horizontal layout and replaces animated
     * scrolling with an instant jump.
     */
    public class MyCustomLayoutManager extends LinearLayoutManager {

        public MyCustomLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            // Jumps straight to the position instead of starting a smooth scroller.
            recyclerView.scrollToPosition(position);
        }

        @Override
        public void setOrientation(int orientation) {
            // Whatever value is requested, HORIZONTAL is always passed on.
            super.setOrientation(HORIZONTAL);
        }
    }

    /**
     * Splits a fixed spacing among the columns of a grid so that every cell's horizontal gaps add
     * up evenly.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Integer division in the offsets below runs left to right on whole numbers.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // With edges, span 3 and spacing 12, columns 0, 1 and 2 get left/right of 12/4, 8/8
            // and 4/12, so outer edges and inner gaps are all 12; the first row also gets the
            // spacing on top.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, span 3 and spacing 12 give left/right of 0/8, 4/4 and 8/0, so
                // only the inner gaps of 8 remain, and only rows after the first get top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
