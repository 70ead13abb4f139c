/*
 * Callback interface for a dialog button, run before the dialog closes.
 */
package com.renvano.photo.editor.jewellery.library;

public interface ActionListener {
    void onAction();
}
