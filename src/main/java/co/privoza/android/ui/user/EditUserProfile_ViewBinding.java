/*
 * Connects EditUserProfile's view fields and click handlers to the views inside source. Each
 * clickable view is found and, where the fragment has a field for it, stored there. The binder
 * also keeps its own reference to the view and gives it a DebouncingOnClickListener that calls the
 * matching fragment method. The text fields are only looked up and cast. unbind clears the
 * fragment's fields and every listener, and it works only once.
 */
package co.privoza.android.ui.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.CustomEdittext;
import co.privoza.android.component.FontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditUserProfile_ViewBinding implements Unbinder
{
	/**
	 * Non-null until unbind runs; it also serves as the marker that unbinding has already
	 * happened.
	 */
	private EditUserProfile target;

	/**
	 * These references let unbind remove the listeners, including those on buttons the fragment
	 * has no field for.
	 */
	private View viewCivUserPicture;
	private View viewTxtCountry;
	private View viewBtnChangeUserPicture;
	private View viewBtnClose;
	private View viewBtnCommit;

	public EditUserProfile_ViewBinding(final EditUserProfile target, View source)
	{
		this.target = target;

		View view;
		
		// The description string names the field and the method, and is used in the error raised
		// when the view is missing or has the wrong type.
		view = Utils.findRequiredView(source, R.id.edit_user_profile_civ_user_picture, "field 'ivUserPicture' and method 'clickCivUserPicture'");
		// castView checks that the view found is a CircleImageView before it is stored in the
		// fragment.
		target.ivUserPicture = Utils.castView(view, R.id.edit_user_profile_civ_user_picture, "field 'ivUserPicture'", CircleImageView.class);
		viewCivUserPicture = view;
		// The debouncing listener drops a click that comes right after an accepted one, so a
		// double tap does not run the handler twice.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.clickCivUserPicture();
			}
		});
		view = Utils.findRequiredView(source, R.id.edit_user_profile_txt_country, "field 'txtCountry' and method 'clickTxtCountry'");
		target.txtCountry = Utils.castView(view, R.id.edit_user_profile_txt_country, "field 'txtCountry'", FontTextView.class);
		viewTxtCountry = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.clickTxtCountry();
			}
		});

		// The form fields are bound without listeners; clickBtnCommitData only reads their text.
		target.editUserName = Utils.findRequiredViewAsType(source, R.id.edit_user_profile_edit_username, "field 'editUserName'", CustomEdittext.class);
		target.editUserEmail = Utils.findRequiredViewAsType(source, R.id.edit_user_profile_edit_email, "field 'editUserEmail'", CustomEdittext.class);
		target.editUserNickName = Utils.findRequiredViewAsType(source, R.id.edit_user_profile_edit_nickname, "field 'editUserNickName'", FontTextView.class);
		target.editUserPassword = Utils.findRequiredViewAsType(source, R.id.edit_user_profile_edit_password, "field 'editUserPassword'", CustomEdittext.class);
		
		// Both the change-picture button and the picture view lead to requestStoragePermission.
		view = Utils.findRequiredView(source, R.id.edit_user_profile_btn_change_user_picture, "method 'clickChangeUserPicture'");
		viewBtnChangeUserPicture = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.clickChangeUserPicture();
			}
		});
		view = Utils.findRequiredView(source, R.id.edit_user_profile_btn_close, "method 'clickBtnClose'");
		viewBtnClose = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.clickBtnClose();
			}
		});
		// The commit button sends the form through clickBtnCommitData.
		view = Utils.findRequiredView(source, R.id.edit_user_profile_btn_commit, "method 'clickBtnCommitData'");
		viewBtnCommit = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.clickBtnCommitData();
			}
		});
	}

	@Override
	public void unbind()
	{
		EditUserProfile target = this.target;
		// A second call throws instead of working on references that have already been cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// The fragment's fields are nulled so it holds no views from the destroyed layout.
		target.ivUserPicture = null;
		target.txtCountry = null;
		target.editUserName = null;
		target.editUserEmail = null;
		target.editUserNickName = null;
		target.editUserPassword = null;

		// The listeners are removed so the views no longer point back at the fragment through the
		// click handlers.
		viewCivUserPicture.setOnClickListener(null);
		viewCivUserPicture = null;
		viewTxtCountry.setOnClickListener(null);
		viewTxtCountry = null;
		viewBtnChangeUserPicture.setOnClickListener(null);
		viewBtnChangeUserPicture = null;
		viewBtnClose.setOnClickListener(null);
		viewBtnClose = null;
		viewBtnCommit.setOnClickListener(null);
		viewBtnCommit = null;
	}
}
