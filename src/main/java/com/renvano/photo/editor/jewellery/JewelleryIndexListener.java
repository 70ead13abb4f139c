/*
 * Index-change callback holding the jewellery_TextActivity passed in; onIndexChanged has an empty
 * body, so index changes cause no action.
 */
package com.renvano.photo.editor.jewellery;

import widget.callback.listener.IndexListener;

class JewelleryIndexListener implements IndexListener {
    final jewellery_TextActivity activity;

    JewelleryIndexListener(jewellery_TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int index) {
    }
}
