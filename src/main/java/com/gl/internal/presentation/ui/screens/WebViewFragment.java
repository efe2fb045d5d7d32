/*
 * Shows the URL passed to newInstance in a WebView under the app toolbar. The URL is the toolbar
 * title, and the toolbar's back arrow goes through the activity's back handling.
 */
package com.gl.internal.presentation.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.ui.base.BaseFragment;
import com.gl.internal.presentation.ui.views.AppToolbar;
import com.gl.internal.utils.ClickBindingListener;

public class WebViewFragment extends BaseFragment {

    private WebView webView;
    public static WebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        // Read back under the same key in onViewCreated.
        args.putString("url", url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ClickBindingListener backListener = new ClickBindingListener() {
        @Override
        public void onClick(View target) {
            getActivity().onBackPressed();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateWithToolbar(inflater, container, R.layout.f_webview);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String url = getArguments().getString("url");

        AppToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackNavigation(backListener);
        toolbar.setTitle(url);

        webView = view.findViewById(R.id.web_content);
        // With a WebViewClient set, links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript is on for every page loaded here.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
