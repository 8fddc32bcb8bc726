/*
 * Binds one language row with a selected state: bindLanguage shows a check mark and orange text
 * for the selected language, black text without the mark otherwise, sets the display name and
 * forwards row taps to the adapter's listener.
 */
package co.privoza.android.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.privoza.android.R;
import co.privoza.android.adapters.LanguageListAdapter;
import co.privoza.android.component.FontTextView;
import co.privoza.android.model.Language;

public class LanguageListHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_language_content)
    protected RelativeLayout content;
    @BindView(R.id.item_language_display_name)
    protected FontTextView txtDisplayName;
    @BindView(R.id.item_language_iv_check)
    protected ImageView ivCheck;
    /**
     * Kept from the item view so colors can be read from its resources while binding.
     */
    View rootView = null;

    public LanguageListHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bindLanguage(final LanguageListAdapter.LanguageClickListener listener, final int position, final Language language) {
        // Both branches reset visibility and color, so a recycled row does not keep an earlier
        // language's selected look.
        if (language.isSelected()) {
            ivCheck.setVisibility(View.VISIBLE);
            txtDisplayName.setTextColor(this.rootView.getResources().getColor(R.color.color_orange_300));
        } else {
            txtDisplayName.setTextColor(this.rootView.getResources().getColor(R.color.color_black_300));
            ivCheck.setVisibility(View.GONE);
        }

        txtDisplayName.setText(language.getDisplayName());

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves the tap with no effect.
                if (listener != null) {
                    listener.onLanguageClick(position, language);

                }
            }
        });
    }
}
