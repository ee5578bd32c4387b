/*
 * Shows a title bar with a back button and renders the HTML string passed in the "about" extra
 * inside a WebView.
 */
package com.ixrotra.sportguru.ui.event;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.ui.GenericActivity;

public class ActivityHomepageDetail extends GenericActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage_detail);
	}
	
	@Override
	protected void initialLayout() {
		titleText.setText(R.string.title_activity_homepage_detail);
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		webView = (WebView) findViewById(R.id.webView_content);
		String about = getIntent().getStringExtra("about");
        // The string becomes the page body, with UTF-8 declared in the MIME type; a null encoding
        // means it is not treated as base64.
        webView.loadData(about, "text/html; charset=UTF-8", null);
	}

}
