/*
 * Lets the user type text, pick a font from the fonts asset folder, and on Done draws the text
 * into a bitmap cut to the text's bounds. The drawing uses the input field's current size and
 * colour and the chosen typeface. It then writes a PNG into the app's files directory and finishes
 * with RESULT_OK and that file's path. The font grid's click listener keeps selectedTypeface and
 * the EditText's typeface in step, so the PNG matches what the field shows.
 */
package com.renvano.photo.editor.jewellery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Text screen: the typed text, in the font picked from the list, is returned as a PNG whose path
 * is the "text_path" extra.
 */
public class jewellery_TextActivity extends AppCompatActivity {

    EditText textInput;
    FontAdapter fontAdapter;
    /**
     * Stays DEFAULT until a font cell is tapped, so text rendered without a pick uses the system
     * default typeface.
     */
    Typeface selectedTypeface = Typeface.DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jewellery_text_activity_rq);
        textInput = findViewById(R.id.edit_text);

        ArrayList<String> fontPaths = new ArrayList<>();
        try {
            // Asset paths are relative to the assets root, so each listed file name gets the
            // fonts/ prefix that createFromAsset needs when its cell is tapped.
            for (String font : getAssets().list("fonts")) {
                fontPaths.add("fonts/" + font);
            }
        } catch (IOException e) {
            // If listing fails, the grid is simply empty and only the default typeface can be
            // used.
            e.printStackTrace();
        }
        fontAdapter = new FontAdapter(this);
        fontAdapter.setFontPaths(fontPaths);
        GridView fontList = findViewById(R.id.font_list);
        fontList.setAdapter(fontAdapter);
        fontList.setOnItemClickListener((parent, view, position, id) -> {
            selectedTypeface = Typeface.createFromAsset(getAssets(), fontAdapter.getItem(position));
            textInput.setTypeface(selectedTypeface);
        });
        findViewById(R.id.btn_done).setOnClickListener(view -> returnTextImage());
    }

    private void returnTextImage() {
        String text = textInput.getText().toString();
        // Blank or whitespace-only text shows a dialog and keeps the screen open with no result
        // set.
        if (text.trim().isEmpty()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.empty_text)
                    .setPositiveButton(android.R.string.ok, new JewelleryDialogClickListener(this))
                    .show();
            return;
        }
        // The bitmap is exactly as large as the drawn text.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(selectedTypeface);
        paint.setTextSize(textInput.getTextSize());
        paint.setColor(textInput.getCurrentTextColor());
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        // Text bounds are measured from the baseline, so top is negative, and drawing at (-left,
        // -top) moves the ink to the bitmap's corner. Example: bounds (2, -30, 80, 8) give a 78x38
        // bitmap with the baseline at y 30.
        new Canvas(bitmap).drawText(text, -bounds.left, -bounds.top, paint);

        // The millisecond timestamp gives each render its own file name.
        File file = new File(getFilesDir(), "text_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure leaves the screen open without setting a result.
            return;
        }
        Intent result = new Intent();
        result.putExtra("text_path", file.getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }
}
