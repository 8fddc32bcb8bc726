/*
 * Lists the device's images from the media store, newest first, in a three-column grid and returns
 * the one the user picks. A tap hands the item's path to ImageCopyTask. The result string it
 * returns becomes the path of a new GalleryImage, which is parceled under "image" before the
 * activity finishes with RESULT_OK. Back detaches the adapter's listener and finishes with
 * RESULT_CANCELED.
 */
package co.privoza.android.ui;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.adapters.GalleryAdapter;
import co.privoza.android.audio.ImageCopyTask;
import co.privoza.android.core.BaseActivity;
import co.privoza.android.model.GalleryImage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AppGallery  extends BaseActivity {

    @BindView(R.id.app_gallery_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.app_gallery_rv_list)
    protected RecyclerView rvList;

    private GalleryAdapter adapter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.app_gallery;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);

        int columns = 3;
        final ArrayList<GalleryImage> images = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(this, columns, GridLayoutManager.VERTICAL, false);
        rvList.setHasFixedSize(true);
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setLayoutManager(manager);

        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,MediaStore.Images.Media.DATE_TAKEN};
        // Null selection returns every external image row, sorted by DATE_TAKEN descending. A null
        // cursor skips the loop and shows an empty grid.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if(cursor != null){
            // The id column index is looked up once, while the DATA index is looked up again for
            // each row.
            int imgId = cursor.getColumnIndex(MediaStore.Images.Media._ID);

            for(int ix=0; ix < cursor.getCount(); ix++){
                cursor.moveToPosition(ix);
                GalleryImage items = new GalleryImage();
                // Only the id and path are kept, so DATE_TAKEN serves only for ordering.
                items.setId(cursor.getInt(imgId));
                items.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                images.add(items);
            }
            cursor.close();
        }

        adapter = new GalleryAdapter(images);
        adapter.setClickListener(itemClickListener);
        rvList.setAdapter(adapter);
    }

    @Override
    protected void onCleanup() {

    }

    @OnClick public void clickBtnBack() {
        onBackPressed();
    }

    private GalleryAdapter.GalleryClickListener itemClickListener = new GalleryAdapter.GalleryClickListener() {
        @Override
        public void onItemClick(int position) {
            // The application is held through a WeakReference, so the task does not keep it
            // strongly referenced while copying.
            ImageCopyTask imageCopyTask = new ImageCopyTask(new WeakReference<Application>(getApplication()), new ImageCopyTask.ImageCopyListener() {
                @Override
                public void onImageCopied(String result) {
                    // The returned item carries only the copied path, with no id.
                    GalleryImage item = new GalleryImage();
                    item.setPath(result);

                    Intent extras = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("image", item);
                    extras.putExtras(bundle);
                    setResult(RESULT_OK, extras);
                    finish();
                }
            });
            // The adapter is set here, because this listener is attached only after the adapter is
            // created.
            imageCopyTask.execute(adapter.getItem(position).getPath());
        }
    };

    @Override
    public void onBackPressed() {
        // The adapter is null if back is pressed before initialize has built it.
        if(adapter != null)
            adapter.clearListener();
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
