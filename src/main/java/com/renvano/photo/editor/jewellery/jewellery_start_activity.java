/*
 * Entry screen that, once storage permissions are granted, sets up a gallery-pick button and a
 * saved-pictures button and fetches a JSON list for the more-apps list with Volley. A picked
 * image's Uri is turned into a file path and passed to the crop screen as the picture extra. A Uri
 * that yields no path shows a toast instead.
 */
package com.renvano.photo.editor.jewellery;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renvano.photo.editor.jewellery.library.FilePathUtils;
import com.renvano.photo.editor.jewellery.library.jewellery_AppUtils_RQ;
import com.renvano.photo.editor.jewellery.library.jewellery_RequestPermissionsActivity_RQ;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start screen: choose a photo to crop, open the saved pictures, and browse the more-apps list.
 */
public class jewellery_start_activity extends AppCompatActivity {

    /**
     * Gets its adapter only once the Volley response parses.
     */
    RecyclerView moreAppsRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the storage permissions the permission screen takes over and starts this one
        // again once they are granted.
        if (jewellery_RequestPermissionsActivity_RQ.launchIfNeeded(this)) {
            return;
        }
        setContentView(R.layout.jewellery_start_rq);
        // Request code 1 is what onActivityResult matches to recognise the gallery pick's result.
        findViewById(R.id.btn_choose_photo).setOnClickListener(view ->
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1));
        findViewById(R.id.btn_saved).setOnClickListener(view ->
                startActivity(new Intent(this, jewellerySavedActivity.class)));
        moreAppsRecycler = findViewById(R.id.recycler_more_apps);
        moreAppsRecycler.setLayoutManager(new LinearLayoutManager(this));
        loadMoreApps();
    }

    private void loadMoreApps() {
        // The response must be a JSON object; on a parse error the list gets no adapter and stays
        // empty, as it does on a network error, which is only logged.
        StringRequest request = new StringRequest(Request.Method.GET, jewellery_AppUtils_RQ.appAddData, response -> {
            try {
                moreAppsRecycler.setAdapter(new JewelleryAdsAdapter(this, new JSONObject(response)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Log.e("hello", "More apps not loaded: " + error));
        // A fresh request queue is built for this single request.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no data, is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String picturePath = FilePathUtils.getPathFromUri(getApplicationContext(), data.getData());
            // FilePathUtils returns null for schemes other than file or content and for a content
            // Uri with no row; these end in the no-image toast.
            if (picturePath != null) {
                Intent intent = new Intent(this, jewellery_first_CropFragment_RQ.class);
                intent.putExtra("picture", picturePath);
                startActivity(intent);
            } else {
                Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the screen by itself; what follows is left
        // to the rate dialog.
        jewellery_AppUtils_RQ.showRateDialog(this);
    }
}
