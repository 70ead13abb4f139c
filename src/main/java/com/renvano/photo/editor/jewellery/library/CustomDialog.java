/*
 * Builds and shows a two-button dialog from the jewellery_rate_dialog layout. A caller sets text,
 * colours, listeners and cancelability on the Builder and then calls create(). create() inflates
 * the layout, applies only the values that were set, wires both buttons and shows the dialog
 * before it returns. The returned CustomDialog holds only the activity, so the shown Dialog is
 * reached only through the button handlers that create() installs.
 */
package com.renvano.photo.editor.jewellery.library;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvano.photo.editor.jewellery.R;

public class CustomDialog {
    private Activity activity;

    public static class Builder {
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;
        private Activity activity;
        private ActionListener positiveListener;
        private ActionListener negativeListener;
        private String positiveColor;
        private String negativeColor;
        /**
         * Defaults to false, so unless setCancelable(true) is called the back key does not close
         * the dialog.
         */
        private boolean cancelable;
        /**
         * Package-private with no setter, so it stays 0 unless code in this package assigns it
         * directly.
         */
        int imageResId;

        /**
         * The activity becomes the dialog's context, so it must be non-null when create() runs.
         */
        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        public Builder setNegativeListener(ActionListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveListener(ActionListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveColor(String color) {
            this.positiveColor = color;
            return this;
        }

        public Builder setNegativeColor(String color) {
            this.negativeColor = color;
            return this;
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }


        public CustomDialog create() {
            final Dialog dialog = new Dialog(activity);
            // Must come before setContentView, because the platform throws if a window feature is
            // requested after content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            final Window window = dialog.getWindow();
            // A transparent window background lets the layout's own shaped background show instead
            // of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.jewellery_rate_dialog);

            // These lookups assume the layout defines all of these ids; a missing view comes back
            // null and the calls after it throw.
            TextView titleTextView = dialog.findViewById(R.id.title);
            TextView messageTextView = dialog.findViewById(R.id.message);
            Button negativeButton = dialog.findViewById(R.id.negativeBtn);
            Button positiveButton = dialog.findViewById(R.id.positiveBtn);

            ImageView imageView = dialog.findViewById(R.id.gifImageView);
            imageView.setImageResource(imageResId);
            // A null title or message is shown as empty text.
            titleTextView.setText(title);
            messageTextView.setText(message);

            // Unset button text keeps whatever the layout defines.
            if (positiveText != null) {
                positiveButton.setText(positiveText);
            }
            if (negativeText != null) {
                negativeButton.setText(negativeText);
            }

            // The cast requires the button background to be a GradientDrawable, and
            // Color.parseColor throws IllegalArgumentException on a malformed string such as one
            // without the leading #.
            if (positiveColor != null) {
                ((GradientDrawable) positiveButton.getBackground()).setColor(Color.parseColor(positiveColor));
            }
            if (negativeColor != null) {
                ((GradientDrawable) negativeButton.getBackground()).setColor(Color.parseColor(negativeColor));
            }
            // The listener runs before dismiss, so a listener that finishes the activity does so
            // while the dialog is still showing.
            if (positiveListener != null) {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveListener.onAction();

                        dialog.dismiss();
                    }
                });
            } else {
                // Without a listener the positive button still closes the dialog.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            // The negative button is made visible and given a handler only when a listener is set;
            // otherwise it keeps the visibility and click behaviour from the layout.
            if (negativeListener != null) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeListener.onAction();
                        dialog.dismiss();
                    }
                });
            }
            // The dialog is shown here, so callers of create() never call show themselves.
            dialog.show();

            return new CustomDialog(this);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
    }

    /**
     * Private, so instances come only from Builder.create().
     */
    private CustomDialog(Builder builder) {
        this.activity = builder.activity;
    }
}
