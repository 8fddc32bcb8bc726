/*
 * Binds one card of a horizontal place strip: the place image with a placeholder, the name in
 * Turkish or English by device language, and a tap that is passed to the strip's listener.
 */
package co.privoza.android.adapters.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.privoza.android.R;
import co.privoza.android.adapters.HorizontalPlaceAdapter;
import co.privoza.android.component.AutofitTextView;
import co.privoza.android.model.Place;
import co.privoza.android.utils.GlideHelper;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Locale;

public class HorizontalPlaceHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_place_horizontal_content) protected LinearLayout content;
    @BindView(R.id.item_place_horizontal_img_city) protected RoundedImageView imgCity;
    @BindView(R.id.item_place_horizontal_txt_title) protected AutofitTextView txtTitle;

    private Context context = null;

    public HorizontalPlaceHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void bindHorizontalPlace(final int position, final Place place, final HorizontalPlaceAdapter.HorizontalPlaceClickListener listener) {
        // The placeholder covers both loading and failure, so an empty or bad image link still
        // shows the default art.
        GlideHelper.withContext(context)
                .load(place.getImageLink())
                .placeholder(R.drawable.placeholder_voi_dikdortgen)
                .error(R.drawable.placeholder_voi_dikdortgen)
                .into(imgCity);
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
            txtTitle.setText(place.getNameTr());
        } else {
            txtTitle.setText(place.getNameEn());
        }

        // Removes any long-click handler left on the reused content view, so only the short tap
        // set below is active.
        content.setOnLongClickListener(null);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured at bind time, not one looked up when the tap
                    // happens.
                    listener.onPlaceClick(position, place);
                }
            }
        });
    }
}
