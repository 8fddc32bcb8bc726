/*
 * Connects the Browser fragment to its layout. The constructor finds the WebView and the close
 * button in source, stores the WebView into the fragment and routes close clicks to clickBtnClose.
 * unbind undoes both and may run only once.
 */
package co.privoza.android.ui.tools;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.privoza.android.R;

public class Browser_ViewBinding implements Unbinder
{
	private Browser target;

	private View viewBtnClose;

	public Browser_ViewBinding(final Browser target, View source)
	{
		this.target = target;

		View view;
		
		target.webView = Utils.findRequiredViewAsType(source, R.id.browser_webview, "field 'webView'", WebView.class);
		
		view = Utils.findRequiredView(source, R.id.browser_btn_close, "method 'clickBtnClose'");
		viewBtnClose = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.clickBtnClose();
			}
		});
	}

	@Override
	public void unbind()
	{
		Browser target = this.target;
		// A null target means unbind has already run, so a second call throws instead of touching
		// cleared views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.webView = null;

		viewBtnClose.setOnClickListener(null);
		viewBtnClose = null;
	}
}
