/*
 * Lets the signed-in user edit their name, email, password, country and picture, then send the
 * changes. initViews fills the form from the session's stored User and replaces the country with
 * one picked on the country list screen, if the host reports one. A picture change goes through a
 * storage permission check and the gallery activity, and the gallery result sets pictureFile.
 * clickBtnCommitData hands the form values and the picture to AccountPresenter. Results come back
 * on profileCallback, which drives the loading dialog, shows errors, and on success saves the user
 * and closes the screen.
 */
package co.privoza.android.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.account.AccountPresenter;
import co.privoza.android.ui.view.ApiCallback;
import co.privoza.android.audio.PermissionHelper;
import co.privoza.android.component.CustomEdittext;
import co.privoza.android.component.FontTextView;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.core.FragmentFactory;
import co.privoza.android.model.GalleryImage;
import co.privoza.android.model.User;
import co.privoza.android.session.SessionStore;
import co.privoza.android.ui.AppGallery;
import co.privoza.android.ui.popup.LoadingDialog;
import co.privoza.android.utils.AppUtils;
import co.privoza.android.utils.GlideHelper;
import co.privoza.android.utils.Logger;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.iid.FirebaseInstanceId;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Locale;

public class EditUserProfile extends BaseFragment
{
	@BindView (R.id.edit_user_profile_civ_user_picture) protected CircleImageView ivUserPicture;
	@BindView (R.id.edit_user_profile_txt_country) protected FontTextView txtCountry;
	@BindView (R.id.edit_user_profile_edit_username) protected CustomEdittext editUserName;
	@BindView (R.id.edit_user_profile_edit_email) protected CustomEdittext editUserEmail;
	@BindView (R.id.edit_user_profile_edit_nickname) protected FontTextView editUserNickName;
	@BindView (R.id.edit_user_profile_edit_password) protected CustomEdittext editUserPassword;
	/**
	 * Created in initViews, so clicks are expected only after the views have been set up.
	 */
	private AccountPresenter userProfileTask = null;
	private LoadingDialog progressPopup = null;
	/**
	 * Stays null until a picture is picked in the gallery; a non-null value is what marks a new
	 * image on commit.
	 */
	private File pictureFile = null;
	/**
	 * Starts as the stored image link. A gallery pick replaces it with the file name, and commit
	 * replaces it again with the user id plus the file extension.
	 */
	private String pictureName = "";
	/**
	 * An empty string means the user has no country set.
	 */
	private String countryCode = "";
	private String countryName = "";

	@Override
	protected int getLayoutId()
	{
		return R.layout.edit_user_profile;
	}

	@Override
	protected void initViews(View parent, Bundle savedInstanceState)
	{
		if (isAdded() && (getActivity() != null))
		{
			this.listener.setCurrentFragment(this);
			this.userProfileTask = new AccountPresenter();
			// The callback is attached before any upload can start, so every presenter result
			// reaches this fragment.
			this.userProfileTask.setView(profileCallback);

			// The stored user, its country and its image link are read without null checks, so the
			// session must hold a user here.
			User user = SessionStore.getInstance(getActivity().getApplicationContext()).getUser();
			this.progressPopup = new LoadingDialog(getActivity());

			// An empty stored country shows the placeholder label and leaves both country fields
			// empty.
			if (user.getCountry().equalsIgnoreCase(""))
			{
				this.countryCode = "";
				this.countryName = "";
				this.txtCountry.setText(getString(R.string.lived_country));
			}
			else
			{
				this.countryCode = user.getCountry();
				this.countryName = user.getCountryNameEn();

				// A Turkish locale shows the stored country value; any other locale shows its
				// English name.
				if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr"))
					txtCountry.setText(user.getCountry());
				else
					txtCountry.setText(user.getCountryNameEn());
			}

			// A country picked in the country list overrides the stored one
			if (listener.isCountryPicked() && (listener.getCountryDetail() != null))
			{
				this.countryCode = listener.getCountryDetail().getNameTr();
				this.countryName = listener.getCountryDetail().getNameEn();

				if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr"))
					txtCountry.setText(listener.getCountryDetail().getNameTr());
				else
					txtCountry.setText(listener.getCountryDetail().getNameEn());
			}

			// The flag is cleared after it is read, so a later rebuild of these views falls back
			// to the stored country unless a new pick is made.
			listener.setCountryPicked(false);

			this.editUserEmail.setText(user.getEmail());
			this.editUserName.setText(user.getFullName());
			this.editUserNickName.setText(user.getUsername());
			this.editUserPassword.setText(user.getPassword());
			this.pictureName = user.getImageLink();

			if (!user.getImageLink().startsWith("http"))
			{
				GlideHelper.
						withContext(getActivity()).
						load("http://" + user.getImageLink()).
						diskCacheStrategy(DiskCacheStrategy.NONE).
						skipMemoryCache(true).
						into(ivUserPicture);
			}
			else
			{
				GlideHelper.
						withContext(getActivity()).
						load(user.getImageLink()).
						diskCacheStrategy(DiskCacheStrategy.NONE).
						skipMemoryCache(true).
						into(ivUserPicture);
			}
		}
	}

	@Override
	protected void onCleanup()
	{
		// The dialog is dismissed so it does not outlive the fragment. Nulling it makes
		// showLoading ignore any results that arrive later.
		if (this.progressPopup != null)
			this.progressPopup.dismiss();

		this.progressPopup = null;
	}

	private void requestStoragePermission()
	{
		if (isAdded() && (getActivity() != null))
		{
			String[] permissions = {
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE};

			// With both permissions granted, AppGallery opens under request code 1881, which
			// onActivityResult matches. Otherwise permissions are only requested; this method does
			// not open the gallery after that request.
			if (PermissionHelper.getInstance().hasPermissions(getActivity(), permissions))
				startActivityForResult(new Intent(getActivity(), AppGallery.class), 1881);
			else
				PermissionHelper.getInstance().requestPermissions(getActivity(), permissions);
		}
	}

	@OnClick public void clickBtnClose()
	{
		if (isAdded() && (getActivity() != null))
			getActivity().onBackPressed();
	}

	@OnClick public void clickBtnCommitData()
	{
		if (isAdded() && (getActivity() != null))
		{
			// When offline, the network error is shown through the same callback path and the
			// presenter is never called.
			if (AppUtils.isNetworkConnected(getActivity()))
			{
				// This tells the presenter whether pictureFile holds a new image to upload.
				boolean isNewImageSet = false;

				// A newly picked picture is uploaded under the user's id, keeping its extension
				if (pictureFile != null)
				{
					isNewImageSet = true;
					// The picked file's name must contain a dot; the part from the last dot onward
					// is kept. For example, user id "42" with file "IMG_1.jpg" gives "42.jpg".
					pictureName = SessionStore.getInstance(getActivity().getApplicationContext()).getUserId() + pictureFile.getName().substring(pictureFile.getName().lastIndexOf("."));
				}

				String token = FirebaseInstanceId.getInstance().getToken();
				// This local countryName, read from the session, is a different value from the
				// field this.countryName, which is also passed later in the same call.
				String countryName = SessionStore.getInstance(getActivity().getApplicationContext()).getCountry();

				userProfileTask.uploadProfile(
						editUserName.getText().toString(),
						editUserNickName.getText().toString(), countryName, editUserEmail.getText().toString(), token, editUserPassword.getText().toString(),
						this.countryName, pictureName, pictureFile, isNewImageSet);
			}
			else
				profileCallback.showError(R.string.error_network_connection);
		}
	}

	@OnClick public void clickChangeUserPicture()
	{
		if (isAdded() && (getActivity() != null))
			requestStoragePermission();
	}

	@OnClick public void clickCivUserPicture()
	{
		if (isAdded() && (getActivity() != null))
			requestStoragePermission();
	}

	@OnClick public void clickTxtCountry()
	{
		if (isAdded() && (getActivity() != null))
		{
			Bundle arguments = new Bundle();
			arguments.putString("title", getString(R.string.lived_country));
			// The country list is added to the back stack, so going back returns here. The pick
			// reaches this screen through the host's country-picked flag, which initViews reads.
			listener.showFragmentList(FragmentFactory.FragmentList.COUNTRY_LIST, arguments, true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (isAdded() && (getActivity() != null))
		{
			// Only a successful result for the gallery request, with extras attached, is handled.
			if ((requestCode == 1881) && (resultCode == Activity.RESULT_OK) && (data != null) && (data.getExtras() != null))
			{
				try
				{
					// The picked image arrives as a GalleryImage parcelable under "image". If the
					// image or its path is missing, the previous selection is kept.
					GalleryImage image = data.getExtras().getParcelable("image");

					if ((image != null) && (image.getPath() != null))
					{
						pictureFile = new File(image.getPath());
						pictureName = pictureFile.getName();

						// The preview is loaded from the local file, before anything is uploaded.
						GlideHelper.
								withContext(getActivity()).
								load(pictureFile).
								into(ivUserPicture);
					}
				}
				catch (Exception e)
				{
					// Any failure while reading the result is logged and shown as a toast, and the
					// current picture stays in place.
					Logger.logMessage(e.toString());
					profileCallback.showError(R.string.error_response_null);
				}
			}
		}
	}

	/**
	 * Each override calls its super method first, then acts only while the fragment is attached.
	 */
	private ApiCallback profileCallback = new ApiCallback()
	{
		@Override
		public void showError(int message)
		{
			super.showError(message);

			if (isAdded() && (getActivity() != null))
			{
				// The dialog is hidden before the toast, so it does not stay up after a failed
				// request.
				showLoading(false);
				Toast.makeText(getActivity(), getString(message), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void showLoading(boolean isLoading)
		{
			super.showLoading(isLoading);

			// progressPopup is null before initViews and after onCleanup, so loading calls at
			// those times are ignored.
			if (isAdded() && (getActivity() != null) && (progressPopup != null))
			{
				if (isLoading)
				{
					// The isShowing checks make repeated show or hide calls harmless.
					if (!progressPopup.isShowing())
						progressPopup.show();
				}
				else
				{
					if (progressPopup.isShowing())
						progressPopup.dismiss();
				}
			}
		}

		@Override
		public void onProfileUpdated(User result)
		{
			super.onProfileUpdated(result);

			if (isAdded() && (getActivity() != null))
			{
				// Saving the returned user means the next read from SessionStore, including the
				// next initViews, sees the updated values.
				SessionStore.getInstance(getActivity().getApplicationContext()).saveUser(result);
				getActivity().onBackPressed();
			}
		}
	};
}
