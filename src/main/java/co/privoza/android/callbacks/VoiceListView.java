package co.privoza.android.callbacks;

import co.privoza.android.model.User;
import co.privoza.android.model.Voice;
import co.privoza.android.ui.voice.PlaceContent;

import java.util.ArrayList;

public interface VoiceListView {
    ArrayList<Voice> getVoices();

    /**
     * insertVoice puts a voice at a given position, while addVoice takes none.
     */
    void insertVoice(int index, Voice voice);

    void addVoice(Voice voice);

    void showUser(User user);

    void addVoicesListener(PlaceContent.VoicesListener listener);

    void removeVoicesListener(PlaceContent.VoicesListener listener);
}
