/*
 * Shows one web page taken from the launching intent's "url" extra, with the "title" extra in the
 * head bar. onCreate runs initViews, which finds the WebView and applies its settings, before
 * loadIntentData, so the page loads into an already configured view. The back key walks web
 * history first. When there is no history, or the head-bar back icon is tapped, the WebView's
 * cache is cleared and the view is destroyed and nulled before leaving, which is why the later
 * lifecycle methods check it for null. Link handling goes through the inner client.
 */
package com.welvonix.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvonix.car.R;
import com.umeng.analytics.MobclickAgent;

public class SimpleWebViewActivity extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout headBar;
	private ImageButton menuButton;
	private ImageButton notificationButton;
	private ImageView backIcon;
	private TextView titleView;
	private WebView webView;

	private void initWebSettings()
	{
		// Installed before any loadUrl, so every navigation, including the first redirect, passes
		// through WebLinkClient.
		WebViewClient wvc = new WebLinkClient();
		webView.setWebViewClient(wvc);

		WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
	}

	private void loadIntentData()
	{
		Intent intent = getIntent();
		if(intent != null)
		{
			String title = intent.getStringExtra("title");
			String url = intent.getStringExtra("url");
			// A null or empty url leaves the page blank, but the title is still applied.
			if(url != null && url.length() > 0)
			{
				webView.loadUrl(url);
			}
			// A null title keeps whatever text the layout gives the head bar.
			if(title != null)
			{
				titleView.setText(title);
			}
		}
	}

	private void initViews()
	{
		backIcon = (ImageView) findViewById(R.id.headBar_ib_backs);
		backIcon.setVisibility(View.VISIBLE);
		menuButton = (ImageButton) findViewById(R.id.headBar_ib_menu);
		menuButton.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.headBar_tv_title);
		notificationButton = (ImageButton) findViewById(R.id.headBar_ib_notification);
		notificationButton.setVisibility(View.GONE);

		headBar = (RelativeLayout) findViewById(R.id.head_bar);

		webView = (WebView) findViewById(R.id.simple_webView_wv);
		initWebSettings();

		backIcon.setOnClickListener(this);
	}


	@Override
	public void onBackPressed()
	{
		// History is used up one page per press. For example, after following two links, two
		// presses return to the first page and a third leaves the screen.
		if (webView.canGoBack())
		{
			webView.goBack();
		}
		else
		{
			if(webView != null)
			{
				// Passing true also removes the disk cache, not just the in-memory one.
				webView.clearCache(true);
				webView.destroy();
				webView = null;
			}
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.headBar_ib_backs:
				if(webView != null)
				{
					webView.clearCache(true);
					webView.destroy();
					webView = null;
				}
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_webview_act);
		initViews();
		loadIntentData();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// webView is already null here when the back path destroyed it, so the view is only torn
		// down once.
		if(webView != null)
		{
			webView.setVisibility(View.GONE);
			webView.destroy();
			webView = null;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if(webView != null)
		{
			webView.onPause();
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if(webView != null)
		{
			webView.onResume();
		}
		MobclickAgent.onResume(this);
	}

	private class WebLinkClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Returns true on both branches, so the WebView never navigates by itself. tel: links
			// go to whatever app handles ACTION_VIEW for that scheme, and startActivity throws if
			// none does. Every other URL loads in this same WebView.
			if (url.startsWith("tel:"))
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
			else
			{
				view.loadUrl(url);
			}

			return true;
		}
	}
}
