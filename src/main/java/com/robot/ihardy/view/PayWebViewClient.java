/*
 * Watches page loads in the payment ProgressWebview and reacts to three kinds of URL, checked in
 * order. A result-data page has its body handed to JavaScript, a URL carrying ORDERID has its
 * value saved on the webview, and a URL containing "result" starts a server order-status check.
 * The third kind sends the order ID saved by the second, so the ORDERID page has to load first.
 */
package com.robot.ihardy.view;

import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.robot.ihardy.net.DelayedPayTask;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.PatternMatcher;

import java.util.HashMap;
import java.util.Map;

class PayWebViewClient extends WebViewClient {
  final ProgressWebview webview;
  PayWebViewClient(ProgressWebview webview) {
    this.webview = webview;
  }
  
  @Override
  public void onPageFinished(WebView view, String url) {
  	if (url.endsWith("/users/Washcar/OnlinePayDate")) {
      // Calls the page-side object window.payresult with the body HTML, so that object has to be
      // registered on the webview for this to do anything.
      view.loadUrl("javascript:window.payresult.show(document.body.innerHTML);");
    } else if (new PatternMatcher().matchesPattern("^.*ORDERID.*$", url)) {
      // Takes the text between "ORDERID=" and "&PAYMENT", or up to the end when "&PAYMENT" is
      // absent. For example, "...?ORDERID=A17&PAYMENT=2" gives orderId "A17".
      int start = url.indexOf("ORDERID=") + "ORDERID=".length();
      int end = url.indexOf("&PAYMENT");
      if (end == -1) end = url.length();
      webview.orderId = url.substring(start, end);
    } else if (new PatternMatcher().matchesPattern("^.*result.*$", url)) {
      // A URL that contains both ORDERID and result matches only the earlier branch, so no status
      // check starts for it.
      Handler handler = webview.app.getHandler();
      webview.loadingDialog = new MessageDialog(webview.context, "确认支付中");
      webview.loadingDialog.show();
      // Storing the dialog on the app lets other screens, such as WXPayEntryActivity, find it and
      // dismiss it.
      webview.app.setLoadingDialog(webview.loadingDialog);
      Map<String, String> params = new HashMap<String, String>();
      // The request carries the order ID captured earlier together with the phone, device serial
      // and token, and runs on a new thread. Its outcome returns through the app's handler.
      params.put("out_order_number", webview.orderId);
      // 向服务器查询订单状态
      (new Thread(new DelayedPayTask("https://online.washapp.example/users/Washcar/CheckOrder", params,
          webview.phone, webview.deviceSn, webview.token, handler))).start();
    }
    super.onPageFinished(view, url);
  }
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // 在当前view中跳转新链接
  	view.loadUrl(url);
    return super.shouldOverrideUrlLoading(view, url);
  }
}
