/*
 * Shows one publishing category as an icon and a label and reports taps on it. bind picks the
 * label by device language. It then uses the category's selected flag to choose between the active
 * and inactive icon sets and between orange and gray text. The two lookup methods map the numeric
 * category id to a drawable.
 */
package co.privoza.android.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.privoza.android.R;
import co.privoza.android.adapters.CategoryAdapter;
import co.privoza.android.component.FontTextView;
import co.privoza.android.model.Category;

import java.util.Locale;

public class PublishCategoryHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_publish_category_content)
    protected LinearLayout content;

    @BindView(R.id.item_publish_category_img_category)
    protected ImageView imgTag;

    @BindView(R.id.item_publish_category_txt_category)
    protected FontTextView txtTag;

    public PublishCategoryHolder(View itemView) {
        super(itemView);
        // Fills content, imgTag and txtTag before any bind call uses them.
        ButterKnife.bind(this, itemView);
    }

    // Category ids 17-22 map to their icons; unknown ids fall back to the first icon.
    private int getInactiveIcon(int categoryID) {
        switch (categoryID) {
            case 17:
                return R.drawable.icon_tarihi_voice_inactive;
            case 18:
                return R.drawable.icon_atmosfer_voice_inactive;
            case 19:
                return R.drawable.icon_fiyatlar_voice_inactive;
            case 20:
                return R.drawable.icon_yeme_icme_voice_inactive;
            case 21:
                return R.drawable.icon_yol_konum_voice_inactive;
            case 22:
                return R.drawable.icon_alisveris_voice_inactive;
        }
        return R.drawable.icon_tarihi_voice_inactive;
    }

    /**
     * Takes the same ids as getInactiveIcon but returns the active drawables. Unknown ids get the
     * active form of the first icon, so id 30 shows icon_tarihi_voice_active.
     */
    private int getActiveIcon(int categoryID) {
        switch (categoryID) {
            case 17:
                return R.drawable.icon_tarihi_voice_active;
            case 18:
                return R.drawable.icon_atmosfer_voice_active;
            case 19:
                return R.drawable.icon_fiyatlar_voice_active;
            case 20:
                return R.drawable.icon_yeme_icme_voice_active;
            case 21:
                return R.drawable.icon_yol_konum_voice_active;
            case 22:
                return R.drawable.icon_alisveris_voice_active;
        }
        return R.drawable.icon_tarihi_voice_active;
    }

    public void bind(final int position, final Category category, final CategoryAdapter.CategoryClickListener listener) {
        // A device language of "tr" shows getName(), and any other language shows getLabel(); for
        // "en" the label is used.
        String appLanguage = Locale.getDefault().getLanguage();
        if (appLanguage.equalsIgnoreCase("tr")) {
            txtTag.setText(category.getName());
        } else {
            txtTag.setText(category.getLabel());
        }

        if (category.isSelected()) {
            // getCategoryId() must hold a decimal integer, or Integer.parseInt throws
            // NumberFormatException. For example, "17" works, but "17a" or null fails.
            imgTag.setImageResource(getActiveIcon(Integer.parseInt(category.getCategoryId())));
            txtTag.setTextColor(itemView.getContext().getResources().getColor(R.color.color_orange_100));
        } else {
            // When unselected, id "20" gives icon_yeme_icme_voice_inactive with gray text. When
            // selected, the same id gives the active icon in orange.
            imgTag.setImageResource(getInactiveIcon(Integer.parseInt(category.getCategoryId())));
            txtTag.setTextColor(itemView.getContext().getResources().getColor(R.color.color_gray_110));
        }

        // A new listener on every bind replaces the old one, so a recycled row reports the
        // category and position of its latest bind.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(position, category);
                }
            }
        });
    }
}
