/*
 * Connects a UserProfile's annotated view fields to the views of its inflated layout and removes
 * those links again. The constructor looks up each view by id in the source view, casts it to the
 * field's type and assigns it. For the settings and back buttons it also installs click listeners
 * that call clickBtnToolbarSetting and clickBtnBack. unbind nulls every field and detaches both
 * listeners, and it can succeed only once per binding.
 */
package co.privoza.android.ui.user;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;
import co.privoza.android.component.AutofitTextView;
import co.privoza.android.component.FontTextView;

import com.github.siyamed.shapeimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfile_ViewBinding implements Unbinder
{
    /**
     * The fragment whose fields are filled; unbind sets it to null, which marks the bindings as
     * already released.
     */
    private UserProfile target;

    /**
     * The two clickable views are kept so unbind can remove their listeners after the fragment's
     * fields are cleared.
     */
    private View btnSettingView;
    private View btnBackView;

    /**
     * Every lookup is required, so a layout missing any of these ids or holding a view of another
     * type fails here instead of leaving a null field in the fragment.
     */
    public UserProfile_ViewBinding(final UserProfile target,
                                   View source)
    {
        this.target = target;

        View view;
        // The description string names the field so a failed lookup can say which binding broke.
        target.coordinatorLayout = Utils.findRequiredViewAsType(
                source,
                R.id.user_profile_container,
                "field 'coordinatorLayout'",
                CoordinatorLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(
                source,
                R.id.user_profile_toolbar,
                "field 'toolbar'",
                Toolbar.class);
        // The settings view is looked up once and then used both for the field and for the click
        // listener.
        view = Utils.findRequiredView(
                source,
                R.id.user_profile_toolbar_btn_setting,
                "field 'btnSetting' and method 'clickBtnToolbarSetting'");
        target.btnSetting = Utils.castView(
                view,
                R.id.user_profile_toolbar_btn_setting,
                "field 'btnSetting'",
                ImageView.class);
        btnSettingView = view;
        // The debouncing listener filters out quick repeat clicks, so a fast double tap runs the
        // handler once.
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View clickedView)
                    {
                        target.clickBtnToolbarSetting();
                    }
                });
        // The back view is looked up once and then used both for the field and for the click
        // listener.
        view = Utils.findRequiredView(
                source,
                R.id.user_profile_img_back,
                "field 'btnBack' and method 'clickBtnBack'");
        target.btnBack = Utils.castView(
                view,
                R.id.user_profile_img_back,
                "field 'btnBack'",
                ImageView.class);
        btnBackView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View clickedView)
                    {
                        target.clickBtnBack();
                    }
                });
        target.imgHeader = Utils.findRequiredViewAsType(
                source,
                R.id.user_profile_collapsing_toolbar_img,
                "field 'imgHeader'",
                ImageView.class);
        target.txtToolbarUsername = Utils.findRequiredViewAsType(
                source,
                R.id.user_profile_toolbar_txt_username,
                "field 'txtToolbarUsername'",
                TextView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(
                source,
                R.id.user_profile_appbar_layout,
                "field 'appBarLayout'",
                AppBarLayout.class);

        // main contents
        target.imgUser = Utils.findRequiredViewAsType(
                source,
                R.id.user_profile_img_user,
                "field 'imgUser'",
                CircleImageView.class);
        target.imgLanguage = Utils.findRequiredViewAsType(
                source,
                R.id.user_profile_img_language,
                "field 'imgLanguage'",
                RoundedImageView.class);
        target.txtUserName = Utils.findRequiredViewAsType(
                source,
                R.id.user_profile_txt_name,
                "field 'txtUserName'",
                AutofitTextView.class);
        target.txtLocation = Utils.findRequiredViewAsType(
                source,
                R.id.user_profile_txt_location,
                "field 'txtLocation'",
                FontTextView.class);
        target.txtVoiceCount = Utils.findRequiredViewAsType(
                source,
                R.id.user_profile_txt_voice_count,
                "field 'txtVoiceCount'",
                FontTextView.class);
        target.txtCountryCount = Utils.findRequiredViewAsType(
                source,
                R.id.user_profile_txt_country_count,
                "field 'txtCountryCount'",
                FontTextView.class);
        target.txtCityCount = Utils.findRequiredViewAsType(
                source,
                R.id.user_profile_txt_city_count,
                "field 'txtCityCount'",
                FontTextView.class);
        target.rvRecordList = Utils.findRequiredViewAsType(
                source,
                R.id.user_profile_rv_recordList,
                "field 'rvRecordList'",
                RecyclerView.class);
    }

    /**
     * Throws IllegalStateException on a second call; the first call clears target before nulling
     * every bound field.
     */
    @Override
    public void unbind()
    {
        UserProfile target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coordinatorLayout = null;
        target.toolbar = null;
        target.btnSetting = null;
        target.btnBack = null;
        target.imgHeader = null;
        target.txtToolbarUsername = null;
        target.appBarLayout = null;
        target.imgUser = null;
        target.imgLanguage = null;
        target.txtUserName = null;
        target.txtLocation = null;
        target.txtVoiceCount = null;
        target.txtCountryCount = null;
        target.txtCityCount = null;
        target.rvRecordList = null;

        // Removing the listeners stops the views from holding references back to the fragment
        // after the fields are cleared.
        btnSettingView.setOnClickListener(null);
        btnSettingView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
