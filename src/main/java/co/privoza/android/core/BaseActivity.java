/*
 * Base activity that fixes the order of setup and teardown: onCreate sets the layout from
 * getLayoutId, binds views, then calls initialize, and onDestroy unbinds views before calling
 * onCleanup. setFullscreen toggles the action bar and window flags together.
 */
package co.privoza.android.core;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends AppCompatActivity {

    /* UNBINDER */
    protected Unbinder unbinder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds, or the views to bind would not exist
        // yet.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initialize(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset make unbind run at most once.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        onCleanup();
    }

    // to be implemented by sub classes
    protected abstract void initialize(Bundle savedInstanceState);
    protected abstract int getLayoutId();
    protected abstract void onCleanup();

    protected void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            ActionBar actionBar = getSupportActionBar();
            if ( actionBar != null ){
                actionBar.hide();
            }
            // Fullscreen also sets FLAG_ALLOW_LOCK_WHILE_SCREEN_ON; leaving fullscreen clears both
            // flags.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            ActionBar actionBar = getSupportActionBar();
            if ( actionBar != null ){
                actionBar.show();
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
