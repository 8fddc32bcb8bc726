/*
 * Collects a title and up to three tags for a recorded voice clip and submits it along with the
 * place, language, file path and duration held by the hosting activity. initViews casts the
 * hosting activity to SearchView, and that activity is the shared store these values come from;
 * language changes also go through it. A VoicePresenter is given uploadCallback before it loads
 * the tag list, so tags, loading state, errors and success all come back through that one callback
 * object. After onCleanup, callbacks that check progressPopup or tagAdapter skip their work.
 */
package co.privoza.android.ui.voice;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.account.VoicePresenter;
import co.privoza.android.adapters.CategoryAdapter;
import co.privoza.android.contract.callback.UploadCallback;
import co.privoza.android.callbacks.SearchView;
import co.privoza.android.component.CustomEdittext;
import co.privoza.android.component.FontTextView;
import co.privoza.android.component.RecordProgressView;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.model.Category;
import co.privoza.android.ui.popup.LoadingDialog;
import co.privoza.android.utils.AppUtils;
import co.privoza.android.utils.GlideHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PublishVoice extends BaseFragment
{

   /**
    * The hosting activity, cast in initViews. It supplies the image link, language, place id, file
    * path and duration this screen reads, and onCleanup sets it to null.
    */
   private SearchView host = null;
   private VoicePresenter uploader = null;
   private LoadingDialog progressPopup = null;

   @BindView(R.id.publish_voice_edit_title)
   protected CustomEdittext editTitle;
   private CategoryAdapter tagAdapter = null;

   @BindView(R.id.publish_voice_txt_language)
   protected FontTextView txtVoiLanguage;

   @BindView(R.id.publish_voice_img_place)
   protected CircleImageView imgPlace;

   @BindView(R.id.publish_voice_progress)
   protected RecordProgressView recordProgressView;

   @BindView(R.id.publish_voice_rv_categories)
   protected RecyclerView rvCategories;

   /**
    * Caps the selection at three tags. Deselecting always goes through, but selecting a fourth is
    * refused with a toast. Example: with three selected, tapping an unselected tag shows the limit
    * message, while tapping one of the three toggles it off and leaves two.
    */
   private CategoryAdapter.CategoryClickListener tagSelectListener = new CategoryAdapter.CategoryClickListener() {


      @Override
      public void onCategoryClick(int position, Category category) {
         if (isAdded() && getActivity() != null && tagAdapter != null) {
            if (!category.isSelected() && tagAdapter.getSelectedCategories().size() >= 3) {
               Toast.makeText(getActivity(), getString(R.string.limit_selected_tag), Toast.LENGTH_SHORT).show();
            } else {
               tagAdapter.toggleCategory(position,category);
            }
         }
      }
   };

   /**
    * Receives the presenter's results. Each override calls the base method first and then touches
    * the UI only while the fragment is attached to an activity.
    */
   private UploadCallback uploadCallback = new UploadCallback() {
      @Override
      public void showError(int stringResource) {
         super.showError(stringResource);

         if (isAdded() && getActivity() != null) {
            Toast.makeText(getActivity(), getString(stringResource), Toast.LENGTH_SHORT).show();
         }
      }

      @Override
      public void setLoading(boolean visible) {
         super.setLoading(visible);

         if (isAdded() && getActivity() != null && progressPopup != null) {
            // Shows the popup only when asked to and it is not already showing. Every other call
            // dismisses it, including visible=true while it is showing.
            if (visible && !progressPopup.isShowing()) {
               progressPopup.show();
            } else {
               progressPopup.dismiss();
            }
         }
      }

      @Override
      public void onUploadSuccess() {
         super.onUploadSuccess();

         if (isAdded() && getActivity() != null) {
            // The success message reuses showError's toast, and the hosting activity is then
            // finished, which closes this screen.
            showError(R.string.success);
            getActivity().finish();
         }
      }

      @Override
      public void showCategories(ArrayList<Category> categories) {
         super.showCategories(categories);

         if (isAdded() && getActivity() != null) {
            // An empty list leaves the tags the adapter already has.
            if (categories.size() > 0) {
               if (tagAdapter != null) {
                  tagAdapter.setCategories(categories);
               }
            }
         }
      }
   };

   @Override
   protected int getLayoutId() {
      return R.layout.publish_voice;
   }

   @Override
   protected void initViews(View rootView, Bundle savedInstanceState) {
      if (isAdded() && getActivity() != null) {
         progressPopup = new LoadingDialog(getActivity());
         recordProgressView.setProgress(0);
         // Throws ClassCastException if the hosting activity does not implement SearchView.
         host = (SearchView)getActivity();
         host.setCurrentFragment(this);
         uploader = new VoicePresenter();
         // The view is set before loadTags so that the tag result has a callback to reach.
         uploader.setView(uploadCallback);
         uploader.loadTags("placeTags");
         GlideHelper.withContext(getActivity()).load(host.getImageLink()).into(imgPlace);
         tagAdapter = new CategoryAdapter();
         tagAdapter.setListener(tagSelectListener);
         rvCategories.setHasFixedSize(true);
         // Lays out the tags three per row.
         GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
         rvCategories.setLayoutManager(layoutManager);
         rvCategories.setItemAnimator(new DefaultItemAnimator());
         rvCategories.setAdapter(tagAdapter);
         setLanguageText(host.getLanguageName());
      }
   }

   public void setLanguageText(String languageName)
   {
      // The label is the localized prefix, one space, and the language name from the host.
      txtVoiLanguage.setText(getString(R.string.record_voice_language) + " " +languageName);
   }

   @Override
   protected void onCleanup() {

      if (progressPopup != null) {
         progressPopup.dismiss();
      }

      progressPopup = null;
      host = null;
      if (tagAdapter != null) {
         // Clearing the listener stops the adapter from calling tagSelectListener after this
         // screen is torn down.
         tagAdapter.clearListener();
      }

      tagAdapter = null;
   }

   @OnClick()
   public void clickBtnLanguage() {
      if (isAdded() && getActivity() != null) {
         // With an empty language list the click does nothing. Otherwise the host moves to its
         // next language and returns the name to show.
         if (host != null && host.getLanguages().size() > 0) {
            setLanguageText(host.selectNextLanguage());
         }
      }
   }

   @OnClick()
   public void clickBtnShare() {
      if (isAdded() && getActivity() != null) {
         // When offline, the error goes through uploadCallback.showError, so it is toasted like
         // presenter errors.
         if (AppUtils.isNetworkConnected(getActivity())) {
            String title = editTitle.getText().toString();
            // Only spaces are removed before counting, so at least three other characters are
            // needed: "a b" counts 2 and is rejected, while "ab c" counts 3 and is submitted.
            if (title.replace(" ", "").length() > 2) {
               // Passes the fixed 3 as given. The host supplies the place id and language code,
               // plus the file path and duration that RecordVoice's clickBtnNext stored on it.
               uploader.submitVoice(host.getPlaceId(), 3, title, host.getLanguageCode(), host.getFilePath(), tagAdapter.getSelectedCategories(), host.getDuration());
            } else {
               Toast.makeText(getActivity(), getString(R.string.voi_title_lenght_error), Toast.LENGTH_SHORT).show();
            }
         } else {
            uploadCallback.showError(R.string.error_network_connection);
         }
      }
   }
}
