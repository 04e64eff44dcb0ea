package com.jalverel.helpontour.Misc;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A WebViewClient that reports page starts and finishes (with the page's URL) to callbacks. Written
 * in Java so Kotlin callers can use both the property and the setter form.
 */
public class CustomWebViewClient extends WebViewClient {

    private Function0<Unit> onPageStarted = () -> Unit.INSTANCE;
    private Function1<String, Unit> onPageFinished = url -> Unit.INSTANCE;

    public Function0<Unit> getOnPageStarted() {
        return onPageStarted;
    }

    public void setOnPageStarted(Function0<Unit> onPageStarted) {
        this.onPageStarted = onPageStarted;
    }

    public Function1<String, Unit> getOnPageFinished() {
        return onPageFinished;
    }

    public void setOnPageFinished(Function1<String, Unit> onPageFinished) {
        this.onPageFinished = onPageFinished;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        onPageStarted.invoke();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        onPageFinished.invoke(url);
    }
}
