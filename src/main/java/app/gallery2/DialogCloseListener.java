/*
 * Result listener handed to the gallery's prompt dialog; it keeps no fragment and does nothing
 * with the result.
 */
package app.gallery2;

import app.prompt.DialogCallbacks;

public class DialogCloseListener implements DialogCallbacks.DialogResultListener {
    public DialogCloseListener(GalleryFragment fragment) {
    }

    @Override
    public void onResult(boolean result) {
    }
}
