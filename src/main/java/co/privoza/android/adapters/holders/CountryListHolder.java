/*
 * Binds one country row that can be shown as selected. bindCountry sets the check mark and text
 * color from the country's selected flag, picks the Turkish or English name by device language,
 * loads a flag image and forwards row taps to the adapter's listener.
 */
package co.privoza.android.adapters.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.privoza.android.R;
import co.privoza.android.adapters.CountryListAdapter;
import co.privoza.android.model.CountryDetail;
import co.privoza.android.utils.GlideHelper;

import java.util.Locale;

public class CountryListHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_country_content) protected RelativeLayout content;
    @BindView(R.id.item_country_display_name) protected TextView txtDisplayName;
    @BindView(R.id.item_country_iv_picture) protected ImageView ivPicture;
    @BindView(R.id.item_country_iv_check) protected ImageView ivCheck;
    private Context context = null;

    public CountryListHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void bindCountry(final CountryListAdapter.CountryClickListener listener, final int position, final CountryDetail country) {
        // Both branches set visibility and color, since a recycled row may still show the previous
        // country's state.
        if (country.isSelected()) {
            ivCheck.setVisibility(View.VISIBLE);
            txtDisplayName.setTextColor(this.itemView.getResources().getColor(R.color.color_orange_300));
        } else {
            txtDisplayName.setTextColor(this.itemView.getResources().getColor(R.color.color_black_300));
            ivCheck.setVisibility(View.GONE);
        }

        if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
            txtDisplayName.setText(country.getNameTr());
        } else {
            txtDisplayName.setText(country.getNameEn());
        }

        // The flag image address is built from the English name plus a .png suffix, so it stays
        // the same whatever the device language.
        GlideHelper.withContext(context)
                .load("http://media.example/flags/"+country.getNameEn()+".png")
                .into(ivPicture);

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes taps do nothing rather than fail.
                if (listener != null) {
                    listener.onCountryClick(position, country);
                }
            }
        });
    }
}
