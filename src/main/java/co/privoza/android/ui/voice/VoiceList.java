/*
 * Shows the voices held by the hosting activity as a vertical list, filtered by the record type
 * and tag passed in the arguments. initViews casts the activity to VoiceListView, registers this
 * fragment as its voices listener and builds the adapter. Each onVoicesChanged call marks which
 * voices the signed-in user has liked, picks which of them to show, and switches between the list
 * and an empty view. Taps on a row, its user or its like are handed back to the host, and
 * onCleanup unregisters before dropping the host.
 */
package co.privoza.android.ui.voice;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import co.privoza.android.R;
import co.privoza.android.adapters.RecordAdapter;
import co.privoza.android.callbacks.VoiceListView;
import co.privoza.android.core.BaseFragment;
import co.privoza.android.model.Voice;
import co.privoza.android.session.SessionStore;

import java.util.ArrayList;

public class VoiceList extends BaseFragment implements PlaceContent.VoicesListener {
    @BindView(R.id.voice_list_rv_voices)
    protected RecyclerView rvVoices;
    @BindView(R.id.voice_list_empty_container)
    protected LinearLayout contentEmpty;
    private String placeId = "";
    private String userId = "";
    private String recordType = "";
    private String tagId = "";
    private RecordAdapter adapter = null;
    private VoiceListView host = null;
    /**
     * Each handler calls the host only while the fragment is attached and the host is set, so taps
     * that arrive during teardown are ignored.
     */
    private RecordAdapter.OnRecordActionListener adapterListener = new RecordAdapter.OnRecordActionListener() {
        @Override
        public void onRecordUserClick(int position, Voice record) {
            if (isAdded() && getActivity() != null) {
                if (host != null) {
                    host.showUser(record.getUser());
                }
            }
        }

        @Override
        public void onRecordPlaceClick(int position, Voice record) {

        }

        @Override
        public void onRecordClick(int position, Voice record) {
            if (isAdded() && getActivity() != null) {
                if (host != null) {
                    host.playVoice(record);
                }
            }
        }

        @Override
        public void onRecordLikeClick(int position, Voice record) {
            if (isAdded() && getActivity() != null) {
                if (host != null) {
                    host.toggleLike(position, record);
                }
            }
        }
    };

    public static VoiceList newInstance(Bundle params) {
        VoiceList fragment = new VoiceList();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.voice_list;
    }

    /**
     * Unlike the other update paths, this one requires the fragment to be resumed, so like changes
     * that arrive while it is paused are not applied here.
     */
    public void updateVoice(int position, Voice record) {
        if (isResumed() && getActivity() != null) {
            adapter.updateRecordLikes(position, record);
        }
    }

    @Override
    protected void initViews(View root, Bundle args) {
        if (isAdded() && getActivity() != null) {
            // The activity must implement VoiceListView, or this cast throws.
            host = (VoiceListView) getActivity();
            host.addVoicesListener(this);
            // onVoicesChanged matches the user id against each voice's comma-separated likes.
            userId = SessionStore.getInstance(getActivity()).getUserId();
            placeId = getArguments().getString("place_id");
            recordType = getArguments().getString("record_type");
            tagId = getArguments().getString("tag_id");
            rvVoices.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            rvVoices.setItemAnimator(new DefaultItemAnimator());
            adapter = new RecordAdapter();
            adapter.setListener(adapterListener);
            rvVoices.setAdapter(adapter);
            // The empty view shows until the first onVoicesChanged call brings voices.
            contentEmpty.setVisibility(View.VISIBLE);
            rvVoices.setVisibility(View.GONE);
        }
    }

    public void selectVoice(Voice voice) {
        if (isAdded() && getActivity() != null) {
            // Plays the voice the adapter returns for the given one; when it returns null, nothing
            // is played.
            Voice result = adapter.findNextRecord(voice);
            if (result != null) {
                host.playVoice(result);
            }
        }
    }

    @Override
    public void onVoicesChanged(ArrayList<Voice> voices) {
        if (isAdded() && getActivity() != null) {
            if (voices != null && voices.size() > 0) {
                // TOP10 shows every voice. Any other type keeps only voices whose first, second or
                // third tag equals tagId ignoring case; for example, tagId "x" matches a voice
                // tagged "a", "X", "b".
                if (recordType.equalsIgnoreCase("TOP10")) {
                    for (Voice voice : voices) {
                        // A voice is marked selected when any comma-separated liker id equals the
                        // user id ignoring case. With likes "a,b" and user "b", "a" sets the flag
                        // false, then "b" sets it true and stops the loop.
                        String[] likers = voice.getLikes().split(",");
                        if (likers != null && likers.length > 0) {
                            for (String s : likers) {
                                if (userId.equalsIgnoreCase(s)) {
                                    voice.setSelected(true);
                                    break;
                                } else {
                                    voice.setSelected(false);
                                }
                            }
                        } else {
                            voice.setSelected(false);
                        }
                    }

                    if (voices.size() > 0) {
                        rvVoices.setVisibility(View.VISIBLE);
                        contentEmpty.setVisibility(View.GONE);
                    } else {
                        contentEmpty.setVisibility(View.VISIBLE);
                        rvVoices.setVisibility(View.GONE);
                    }

                    adapter.setRecords(true, voices);
                } else {
                    ArrayList<Voice> results = new ArrayList<Voice>();
                    for (Voice voice : voices) {

                        if (voice.getFirstTag().equalsIgnoreCase(tagId)
                                || voice.getSecondTag().equalsIgnoreCase(tagId)
                                || voice.getThirdTag().equalsIgnoreCase(tagId)) {
                            String[] likers = voice.getLikes().split(",");
                            if (likers != null && likers.length > 0) {
                                for (String s : likers) {
                                    if (userId.equalsIgnoreCase(s)) {
                                        voice.setSelected(true);
                                        break;
                                    } else {
                                        voice.setSelected(false);
                                    }
                                }
                            } else {
                                voice.setSelected(false);
                            }

                            results.add(voice);
                        }
                    }

                    // When no voice carries the tag, the empty view is shown while the adapter
                    // still receives the empty result list.
                    if (results.size() > 0) {
                        rvVoices.setVisibility(View.VISIBLE);
                        contentEmpty.setVisibility(View.GONE);
                    } else {
                        contentEmpty.setVisibility(View.VISIBLE);
                        rvVoices.setVisibility(View.GONE);
                    }

                    adapter.setRecords(true, results);
                }
            } else {
                // A null or empty list shows the empty view and leaves the adapter's records as
                // they were.
                contentEmpty.setVisibility(View.VISIBLE);
                rvVoices.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCleanup() {
        // Unregistering first stops the host from calling onVoicesChanged on a fragment whose
        // views are going away.
        host.removeVoicesListener(this);
        host = null;

        if (adapter != null) {
            adapter.clearListener();
            adapter = null;
        }

    }

    public void updateViewCount(int index, Voice voice) {
        if (isAdded() && getActivity() != null && adapter != null) {
            adapter.updateRecordViewCount(index, voice);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (host != null) {
            // Each resume rebuilds the list and like marks from the host's current voices.
            onVoicesChanged(host.getVoices());
        }
    }
}
