/*
 * Shows the privacy policy or the end-user license agreement from bundled HTML assets in a web
 * view, with two buttons to switch between them and a back control. The web view is inflated from
 * a view stub in a task posted to the layout, so it does not exist yet when the init hooks return.
 * It starts on the privacy page, and a progress bar tracks each page load. Which asset variant
 * loads depends on the package name.
 */
package com.cyvoria.cgg.office.activity;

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

import com.cyvoria.cgg.office.base.activity.BaseActivity;
import com.cyvoria.cgg.share.free.R;

public class TermsActivity extends BaseActivity {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.bt_privacy)
    Button btPrivacy;
    @BindView(R.id.bt_eula)
    Button btEula;
    @BindView(R.id.viewStub)
    ViewStub viewStub;
    @BindView(R.id.layout)
    LinearLayout layout;
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivyt_terms;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // Posting defers inflating the web view until the layout has been attached and laid out.
        layout.post(new Runnable() {
            @Override
            public void run() {
                initWebView();
            }
        });
    }

    private void initWebView() {
        // A view stub can be inflated only once, so this method must run a single time per
        // activity.
        webView = (WebView) viewStub.inflate();
        // Shows the progress bar when a load starts and hides it when the load ends, so it is
        // visible across each page switch.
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
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        loadPolicyPage("Privacy",  webView);
    }

    /**
     * Picks the asset by type and package name. A name containing "pro" loads the VIP page, and it
     * is checked before "free", so a name with both gets VIP; any other name falls back to the
     * free page. Types other than Privacy and EULA load nothing.
     */
    private void loadPolicyPage(String type, WebView view) {
        if (type.equals("Privacy")) {
            if (getPackageName().contains("pro")) {
                view.loadUrl("file:///android_asset/CGG_VIP_Privacy.htm");
            } else if (getPackageName().contains("free")) {
                view.loadUrl("file:///android_asset/CGG_Free_Privacy.htm");
            } else {
                view.loadUrl("file:///android_asset/CGG_Free_Privacy.htm");
            }
        } else if (type.equals("EULA")) {
            if (getPackageName().contains("pro")) {
                view.loadUrl("file:///android_asset/CGG_VIP_EULA.htm");
            } else if (getPackageName().contains("free")) {
                view.loadUrl("file:///android_asset/CGG_Free_EULA.htm");
            } else {
                view.loadUrl("file:///android_asset/CGG_Free_EULA.htm");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.iv_back, R.id.bt_privacy, R.id.bt_eula})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The chosen button gets the deep green and the other gets the light background,
            // marking which document is shown.
            case R.id.bt_privacy:
                btPrivacy.setBackgroundColor(ContextCompat.getColor(this, R.color.green_deep));
                btEula.setBackgroundColor(ContextCompat.getColor(this, R.color.green_background));
                loadPolicyPage("Privacy", webView);
                break;
            case R.id.bt_eula:
                btPrivacy.setBackgroundColor(ContextCompat.getColor(this, R.color.green_background));
                btEula.setBackgroundColor(ContextCompat.getColor(this, R.color.green_deep));
                loadPolicyPage("EULA", webView);
                break;
        }
    }
}
