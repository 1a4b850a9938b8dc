/* Stand-in for AgentWeb 4.x's com.just.agentweb.WebViewClient (not the library's code): the client a caller hands to
 * AgentWeb; AgentWeb passes the page events of its android.webkit.WebView on to it. */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
