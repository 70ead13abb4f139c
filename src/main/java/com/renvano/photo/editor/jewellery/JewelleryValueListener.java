/*
 * Value-change callback holding the jewellery_TextActivity passed in; onValueChanged has an empty
 * body, so value changes cause no action.
 */
package com.renvano.photo.editor.jewellery;

import widget.callback.listener.ValueListener;

class JewelleryValueListener implements ValueListener {
    final jewellery_TextActivity activity;

    JewelleryValueListener(jewellery_TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(int index) {
    }
}
