package com.brirodex.charitable.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.AdConfigManager;
import android.ScreenUtil;

import com.faucet.endurance.misdeed.R;
import com.brirodex.charitable.base.BaseActivity;
import com.brirodex.charitable.mob.bean.PostConfig;
import com.brirodex.charitable.mob.photo.ExpressAdView;
import com.brirodex.charitable.widgets.ToolBar;

/**
 * In-app browser opened with a "url" extra and an optional "title" extra. It closes at once when
 * url is missing or empty.
 */
public class WebBaseActivity extends BaseActivity {

    public String url;
    public HtmlView webView;
    public SwipeRefreshLayout refreshLayout;
    public ToolBar toolBar;
    public ExpressAdView userAdView;

    @Override
    public void inInitData() {

    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                //页面有系统浏览器的下载链接则用系统浏览器打开
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Downloads go to an external browsable activity instead of being saved by the
                // WebView.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(downloadUrl));
                startActivity(intent);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslerror) {
                // Any certificate error cancels the load, and the page is not shown.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (refreshLayout != null) {
                    // The refresh spinner follows page progress: shown below 100, hidden at 100.
                    if (newProgress < 100) {
                        refreshLayout.setRefreshing(true);
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A received page title replaces the title taken from the intent.
                if (toolBar != null) {
                    toolBar.setTitle(title);
                }
                super.onReceivedTitle(view, title);
            }
        });
        // createInstance must come before getInstance, which throws otherwise.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    private void initAdView() {
        PostConfig config = AdConfigManager.getInstance().getBannerConfig();
        if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
            // Reuses the view once it has been looked up. The ad loads only when an ad code is
            // configured.
            if (userAdView == null) {
                userAdView = findViewById(R.id.user_ad_view);
            }
            userAdView.setAdPost(config.getAd_code());
            userAdView.setAdType(config.getAd_type());
            userAdView.setAdWidth(ScreenUtil.get().getScreenWidth());
            userAdView.setAdSource(config.getAd_source());
            userAdView.loadAd();
        }
    }

    @Override
    public void finish() {
        // Stops loading and detaches callbacks before finishing, so progress and title updates no
        // longer reach the toolbar or refresh layout.
        if (webView != null) {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
        }
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        if (view != null) {
            view.removeAllViews();
        }
        super.finish();
        // Hides the soft keyboard only while a focused view still holds a window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no URL, Back closes. Otherwise it walks back through WebView history and closes
        // only at the first page.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else if (webView.canGoBack()) {//是否可以返回

            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        url = getIntent().getStringExtra("url");
        // An empty url ends the activity before any view is set up. onDestroy therefore
        // null-checks every field.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // Order matters: onInitView assigns webView, which initWebView and loadUrl both need.
        onInitView();
        initWebView();
        initAdView();
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (userAdView != null) {
            userAdView.destroyAd();
        }
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
    }

    @Override
    public void onInitView() {
        // The toolbar's back button goes through history, while its close button finishes
        // directly.
        toolBar = findViewById(R.id.title_view);
        toolBar.setListener(new ToolBar.Listener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }

            @Override
            public void onCloseClick(View view) {
                finish();
            }
        });
        toolBar.setTitle(getIntent().getStringExtra("title"));

        webView = findViewById(R.id.web_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh reloads the current page.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the first key-down, so holding Back does not step back repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
