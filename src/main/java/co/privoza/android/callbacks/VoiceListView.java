package co.privoza.android.callbacks;

import co.privoza.android.model.User;
import co.privoza.android.model.Voice;
import co.privoza.android.ui.voice.PlaceContent;

import java.util.ArrayList;

public interface VoiceListView {
    ArrayList<Voice> getVoices();

    /**
     * toggleLike likes or unlikes the voice at a given position, while playVoice takes none.
     */
    void toggleLike(int index, Voice voice);

    void playVoice(Voice voice);

    void showUser(User user);

    void addVoicesListener(PlaceContent.VoicesListener listener);

    void removeVoicesListener(PlaceContent.VoicesListener listener);
}
