/*
 * Shows one region's voice card: a title that depends on the locale, a description, and a nested
 * vertical list of up to two voices, or an empty panel that invites a first recording. The
 * constructor wires one RecordAdapter, reused across binds, whose row actions pass through
 * adapterListener to the container listener that bind stores; the two header taps reach the same
 * listener. updateVoice only acts after a bind has stored a non-empty voice list.
 */
package co.privoza.android.adapters.holders;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.adapters.ContainerAdapter;
import co.privoza.android.adapters.RecordAdapter;
import co.privoza.android.component.FontTextView;
import co.privoza.android.model.Country;
import co.privoza.android.model.Voice;
import co.privoza.android.utils.Logger;

import java.util.ArrayList;
import java.util.Locale;

public class RecordContainerHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.catalog_rv_voices)
    protected RecyclerView rvVoices;
    @BindView(R.id.catalog_empty_voi)
    protected RelativeLayout contentEmptyVoi;
    @BindView(R.id.empty_voice_txt_title)
    protected FontTextView txtEmptyVoi;
    @BindView(R.id.item_record_container_txt_title)
    protected FontTextView txtTitle;
    @BindView(R.id.catalog_description)
    protected FontTextView txtDescription;
    /**
     * Set by the first bind given a non-null value and never replaced after that; every click path
     * checks it, so taps before then are dropped.
     */
    private ContainerAdapter.ContainerListener listener;
    private Country region = null;
    private ArrayList<Voice> voices;
    private RecordAdapter adapter = null;

    public RecordContainerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // adapterListener is already assigned here, because field initializers run before the
        // constructor body.
        adapter = new RecordAdapter();
        adapter.setListener(adapterListener);

        rvVoices.setVisibility(View.GONE);
        rvVoices.setEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);
        rvVoices.setLayoutManager(layoutManager);
        rvVoices.setItemAnimator(new DefaultItemAnimator());
        rvVoices.setLayoutManager(layoutManager);
        rvVoices.setAdapter(adapter);
    }

    /**
     * Passes position unchanged to the nested adapter, whose list holds at most the first two
     * voices; does nothing until a bind stores a non-empty list.
     */
    public void updateVoice(int position, Voice voice) {
        if (voices != null && voices.size() > 0) {
            adapter.updateRecordLikes(position, voice);
        }
    }

    public void bind(Country region, ArrayList<Voice> voices, ContainerAdapter.ContainerListener listener) {

        // Stored before the null check below, so even a bind that returns early can supply the
        // listener.
        if (this.listener == null)
            this.listener = listener;

        // With a null region or list, the views keep what the previous bind showed.
        if (region == null || voices == null) {
            return;
        }

        this.voices = voices;
        Logger.logMessage(Locale.getDefault().getLanguage());
        // Turkish puts the region name before the heading string; any other language appends the
        // English name after it.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr"))
            txtTitle.setText(region.getNameTr() + " " + itemView.getResources().getString(R.string.the_most_listened_voi));
        else
            txtTitle.setText(itemView.getResources().getString(R.string.the_most_listened_voi) + " " + region.getNameEn());
        this.region = region;
        txtDescription.setText(region.getDescriptionTr());

        if (voices.size() > 0) {
            contentEmptyVoi.setVisibility(View.GONE);
            contentEmptyVoi.setEnabled(false);
            rvVoices.setVisibility(View.VISIBLE);
            rvVoices.setEnabled(true);

            // Show at most the first two voices
            if (voices.size() >= 2) {
                // For example, five voices yield a new list holding indices 0 and 1, while a
                // single voice is passed as the original list.
                ArrayList<Voice> voiceList = new ArrayList<>();
                for (int i = 0; i < 2; i++)
                    voiceList.add(voices.get(i));
                adapter.setRecords(true, voiceList);
            } else
                adapter.setRecords(true, voices);

            rvVoices.scrollTo(0, 0);
        } else {
            contentEmptyVoi.setVisibility(View.VISIBLE);
            contentEmptyVoi.setEnabled(true);

            // Like the title, the message and the region name follow the language code.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr"))
                txtEmptyVoi.setText("Fikirlerini gezginlerle paylaş, " + region.getNameTr() + " bölgesi hakkında ilk Voi’yi kaydet");
            else
                txtEmptyVoi.setText("Share your ideas with travellers, record the first Voi about " + region.getNameEn() + " region");
            rvVoices.setVisibility(View.GONE);
            rvVoices.setEnabled(false);
        }
    }

    @OnClick(R.id.catalog_look_all_of_voices)
    public void clickAllOfThem() {
        if (listener != null)
            listener.onSeeAllVoicesClick();
    }

    @OnClick(R.id.catalog_empty_voi)
    public void clickEmptyVoi() {
        if (listener != null)
            listener.onEmptyVoicesClick();
    }

    /**
     * Forwards all four row actions with index and voice unchanged; each is dropped while listener
     * is null.
     */
    private RecordAdapter.OnRecordActionListener adapterListener = new RecordAdapter.OnRecordActionListener() {
        @Override
        public void onRecordUserClick(int index, Voice voice) {
            if (listener != null)
                listener.onRecordUserClick(index, voice);
        }

        @Override
        public void onRecordClick(int index, Voice voice) {
            if (listener != null)
                listener.onRecordClick(index, voice);
        }

        @Override
        public void onRecordLikeClick(int index, Voice voice) {
            if (listener != null)
                listener.onRecordLikeClick(index, voice);
        }

        @Override
        public void onRecordPlaceClick(int index, Voice voice) {
            if (listener != null)
                listener.onRecordPlaceClick(index, voice);
        }
    };
}
