/*
 * Shows a web page in a WebView inside a fragment, taking the address from the "url" argument
 * given to newInstance. initViews registers the fragment with its host as the current one,
 * configures the WebView and loads the page. If there are no arguments, or the close button is
 * tapped, it backs out through the activity's back handling.
 */
package co.privoza.android.ui.tools;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import co.privoza.android.R;
import co.privoza.android.core.BaseFragment;

public class Browser extends BaseFragment
{
	@BindView (R.id.browser_webview) protected WebView webView;

	/**
	 * The bundle is stored as the fragment's arguments, so initViews can read its "url" key later.
	 */
	public static synchronized Browser newInstance(Bundle data)
	{
		Browser instance = new Browser();
		instance.setArguments(data);

		return instance;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.browser;
	}

	@Override
	protected void initViews(View parent, Bundle savedInstanceState)
	{
		// Views are set up only while the fragment is attached, because getActivity() is null
		// otherwise.
		if (isAdded() && (getActivity() != null))
		{
			listener.setCurrentFragment(this);

			// Without arguments there is no address to load, so the fragment closes itself through
			// the activity.
			if (getArguments() != null)
			{
				String url = getArguments().getString("url");

				WebSettings webSettings = webView.getSettings();
				webSettings.setDomStorageEnabled(true);
				webSettings.setDomStorageEnabled(true);
				webSettings.setJavaScriptEnabled(true);
				webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
				webSettings.setAppCacheEnabled(true);
				webSettings.setAppCacheMaxSize(100000000);
				webView.setWebChromeClient(new WebChromeClient());
				// Links followed inside the page are passed back to this same WebView through
				// loadUrl.
				webView.setWebViewClient(new WebViewClient()
				{
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url)
					{
						view.loadUrl(url);
						return false;
					}
				});

				webView.loadUrl(url);
			}
			else
				getActivity().onBackPressed();
		}
	}

	@Override
	protected void onCleanup() { }

	@OnClick public void clickBtnClose()
	{
		if (isAdded() && (getActivity() != null))
			getActivity().onBackPressed();
	}
}
