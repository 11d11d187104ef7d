package app.gallery2;

import app.confirm.DialogCallbacks;

public class DialogCloseListener implements DialogCallbacks.DialogResultListener {
    public DialogCloseListener(GalleryFragment fragment) {
    }

    @Override
    public void onResult(boolean result) {
    }
}
