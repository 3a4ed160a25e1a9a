/*
 * Shows the privacy policy or the EULA, both bundled as HTML assets, in a WebView, with two
 * buttons to switch between them. The WebView is not in the layout at first: initListeners posts a
 * task that inflates it from a ViewStub, sets it up and loads the privacy document. A
 * WebViewClient shows the progress bar while a page loads and hides it when the page finishes. A
 * button click recolours both buttons to mark the chosen one and calls loadDocument, which picks
 * the asset by the app's package name.
 */
package com.cyvoria.cgg.office.activity.navigation.content.aboutus;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvoria.cgg.office.base.fragment.BaseFragment;
import com.cyvoria.cgg.share.free.R;

public class AboutUsFragment extends BaseFragment {

    /**
     * Both button backgrounds are swapped in onClick, so the one drawn in green_deep marks the
     * document on screen.
     */
    @BindView(R.id.bt_privacy)
    Button btPrivacy;
    @BindView(R.id.bt_eula)
    Button btEula;

    @BindView(R.id.viewStub)
    ViewStub viewStub;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.layout)
    LinearLayout layout;

    /**
     * Set only by initWebView from the inflated stub, so it stays null until the posted task has
     * run.
     */
    private WebView webView;

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about_us;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
        // Puts initWebView on the main thread's message queue through the layout, so it runs after
        // initListeners returns rather than during it.
        layout.post(new Runnable() {
            @Override
            public void run() {
                initWebView();
            }
        });
    }

    private void initWebView() {
        // inflate swaps the stub for its layout and returns that layout's root, which the cast
        // takes to be a WebView; a ViewStub can be inflated only once, so this method must not run
        // twice.
        webView = (WebView) viewStub.inflate();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        WebSettings settings = webView.getSettings();
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // The privacy document is shown first, before any button is clicked.
        loadDocument("Privacy", webView);
    }

    @OnClick({R.id.bt_privacy, R.id.bt_eula})
    public void onClick(View view) {
        // Each case gives its own button green_deep and the other green_background, then loads the
        // matching document.
        switch (view.getId()) {
            case R.id.bt_privacy:
                btPrivacy.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_deep));
                btEula.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_background));
                loadDocument("Privacy", webView);
                break;
            case R.id.bt_eula:
                btPrivacy.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_background));
                btEula.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_deep));
                loadDocument("EULA", webView);
                break;
            default:
                break;
        }
    }

    /**
     * type is compared case-sensitively with "Privacy" and "EULA", and any other value loads
     * nothing. The edition test is a substring match anywhere in the package name, so a package
     * such as "com.example.pro" gets CGG_VIP_Privacy.htm for "Privacy".
     */
    private void loadDocument(String type, WebView webView) {
        if (type.equals("Privacy")) {
            if (getActivity().getPackageName().contains("pro")) {
                webView.loadUrl("file:///android_asset/CGG_VIP_Privacy.htm");
            } else {
                // Free, debug and any other build show the free edition's document
                webView.loadUrl("file:///android_asset/CGG_Free_Privacy.htm");
            }

        } else if (type.equals("EULA")) {
            if (getActivity().getPackageName().contains("pro")) {
                webView.loadUrl("file:///android_asset/CGG_VIP_EULA.htm");
            } else {
                // Free, debug and any other build show the free edition's document
                webView.loadUrl("file:///android_asset/CGG_Free_EULA.htm");
            }
        }
    }
}
