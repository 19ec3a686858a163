/*
 * Drives the webview's progress bar from the page load progress. It hides the bar when loading
 * reaches 100, and otherwise shows the bar and sets its level. Window creation is left to the base
 * class.
 */
package com.robot.ihardy.view;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient {
  final ProgressWebview webview;
  public ProgressChromeClient(ProgressWebview webview) {
    this.webview = webview;
  }
  @Override
  public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
  }
  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    if (newProgress == 100) {
      // 网页加载完毕,关闭进度条
      webview.progressBar.setVisibility(View.GONE);
    } else {
      // A new load that follows a finished one finds the bar hidden. For example, progress 30
      // after a completed page makes the bar visible again and then sets it to 30.
      if (webview.progressBar.getVisibility() == View.GONE) {
        webview.progressBar.setVisibility(View.VISIBLE);
      }
      webview.progressBar.setProgress(newProgress);
    }
    super.onProgressChanged(view, newProgress);
  }
}
