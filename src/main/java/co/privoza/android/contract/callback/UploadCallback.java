/*
 * Gives every event of the upload and voice flow an empty default, so a screen subclass overrides
 * only the events it handles and the rest are ignored.
 */
package co.privoza.android.contract.callback;

import co.privoza.android.model.Category;
import co.privoza.android.model.Voice;

import java.util.ArrayList;

/**
 * Screen side of VoicePresenter. Every method does nothing here; screens override the ones they
 * need.
 */
public class UploadCallback {
    public void setLoading(boolean show) {
    }

    public void showError(int messageId) {
    }

    public void showCategories(ArrayList<Category> categories) {
    }

    public void showVoices(ArrayList<Voice> voices) {
    }

    public void onUploadSuccess() {
    }

    public void onLikeUpdated() {
    }

    public void onReported() {
    }

    public void onViewCountUpdated() {
    }

    public void onDeleted() {
    }
}
