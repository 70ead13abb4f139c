/*
 * Dialog click callback that keeps the jewellery_TextActivity it was built with; its onClick body
 * is empty, so a button press does nothing here.
 */
package com.renvano.photo.editor.jewellery;

import android.content.DialogInterface;

class JewelleryDialogClickListener implements DialogInterface.OnClickListener{
    final jewellery_TextActivity activity;

    JewelleryDialogClickListener(jewellery_TextActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
