package com.brirodex.charitable.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.pb;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.AppSettings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.AdConfigManager;
import android.widget.Toast;
import android.ScreenUtil;

import com.faucet.endurance.misdeed.R;
import com.brirodex.charitable.mob.bean.PostConfig;
import com.brirodex.charitable.mob.photo.ExpressAdView;
import com.umeng.analytics.MobclickAgent;

/**
 * Full-screen activity that shows the game page in a WebView. A banner ad is added only when an ad
 * code is configured.
 */
public class GameActivity extends AppCompatActivity {

    public WebView webView;
    public long lastBackPressTime = 0L;

    /**
     * Uses the configured game URL when it is non-empty. Null or "" falls back to the built-in
     * address.
     */
    private String getGameUrl() {
        if (!TextUtils.isEmpty(AppSettings.getInstance().getConfig().getGame_url())) {
            return AppSettings.getInstance().getConfig().getGame_url();
        }
        return "https://games.example/play/";
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = findViewById(R.id.web_view);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        //settings
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); //支持js
        settings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSupportZoom(false);  //支持缩放，默认为true。是下面那个的前提。
        settings.setBuiltInZoomControls(false); //自带的支持缩放控件
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局
        // Sets the user agent to its current value, so the default string stays unchanged.
        settings.setUserAgentString(settings.getUserAgentString());
        settings.setAllowFileAccess(true);  //设置可以访问文件
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setAppCacheEnabled(true);
        // Both paths are app-private directories. getDir creates them if they do not exist yet.
        String dir = this.getDir("database", Context.MODE_PRIVATE).getPath();
        String cacheDir = this.getDir("appcache", Context.MODE_PRIVATE).getPath();
        //设置定位的数据库路径
        settings.setGeolocationDatabasePath(dir);
        settings.setAppCachePath(cacheDir);
        settings.setDatabasePath(dir);

        // Every load skips the HTTP cache, so the game page is fetched fresh each time.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // API 21+ allows third-party cookies and persists them with flush(). Older releases sync
        // through CookieSyncManager instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of WebView content stays off. The call exists only from API 19.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Defers to the default handling, which cancels any load that hits a certificate
                // error.
                super.onReceivedSslError(view, handler, error);
            }
        });
        new JsBridge();
    }

    public class JsBridge {

        @JavascriptInterface
        public void onPostMessage(String json, String extra) {
            //do nothing
        }
    }

    private void logEvent(String event) {
    }

    /**
     * 处理双击退出
     *
     * @return true_退出，false_不退出
     */
    private boolean handleBackPress(String text) {
        // Two presses within 2000 ms exit. For example, a press at 10000 ms shows the hint and a
        // press at 11500 ms exits. A press at 13000 ms after one at 10000 ms shows the hint again.
        // Both branches store the time, so every press restarts the window.
        long currentTime = System.currentTimeMillis();
        boolean flag = ((0 == lastBackPressTime) | (currentTime - lastBackPressTime > 2000));
        if (flag) {
            lastBackPressTime = currentTime;
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            lastBackPressTime = currentTime;
        }
        return !flag;
    }

    @Override
    public void onBackPressed() {
        // The hint text comes from configuration. Only the confirming second press finishes.
        if (handleBackPress(AppSettings.getInstance().getText().getText_quit_tips())) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On API 21+ content draws behind a transparent status bar. setStatusBarColor has
            // effect only with the system-bar-backgrounds flag set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_full_game);
        // Must follow setContentView so findViewById can resolve the WebView.
        initWebView();

        PostConfig config = AdConfigManager.getInstance().getBannerConfig();
        // The banner is configured and loaded only when an ad code is present. Otherwise the ad
        // view is left untouched.
        if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
            ExpressAdView bannerAdView = findViewById(R.id.ad_view);
            bannerAdView.setAdPost(config.getAd_code());
            bannerAdView.setAdType(config.getAd_type());
            bannerAdView.setAdWidth(ScreenUtil.get().getScreenWidth());
            bannerAdView.setAdSource(config.getAd_source());
            bannerAdView.loadAd();
        }

        webView.loadUrl(getGameUrl());
        pb.a().e("TAG", "onCreate");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the first key-down, so holding Back does not run the exit check
        // repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics sessions rely on onPause and onResume being paired.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
