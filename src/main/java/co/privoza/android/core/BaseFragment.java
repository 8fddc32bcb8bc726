/*
 * Base fragment that inflates getLayoutId, binds views with ButterKnife once the view exists,
 * casts the host activity to MainView as listener, then hands the view to initViews. View bindings
 * are released in onDestroyView, while onCleanup runs later in onDestroy.
 */
package co.privoza.android.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.privoza.android.callbacks.MainView;
import co.privoza.android.ui.voice.PlaceContent;
import co.privoza.android.ui.voice.RecordVoiceAndPublish;

public abstract class BaseFragment extends Fragment {

    /* UNBINDER */
    protected Unbinder unbinder = null;

    /* MAIN CALLBACK */
    protected MainView listener = null;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to parent
        // itself.
        return layoutInflater.inflate(getLayoutId(), parent, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onCleanup();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding here rather than in onDestroy drops view references when only the view is
        // destroyed, as on a back-stack transition, while the fragment itself lives on.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


    /**
     * Any host other than RecordVoiceAndPublish or PlaceContent must implement MainView or the
     * cast throws ClassCastException. For those two hosts listener stays null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        /* CAST THE POINTERS */
        if (  !(getActivity() instanceof RecordVoiceAndPublish) && !(getActivity() instanceof PlaceContent) ) {
            listener = (MainView) getActivity();
        }

        // Called after binding and the cast, so subclasses can use bound views and listener.
        initViews(view, savedInstanceState);
    }


    protected abstract int getLayoutId();
    protected abstract void onCleanup();
    protected abstract void initViews(View view, Bundle savedInstanceState);
}
