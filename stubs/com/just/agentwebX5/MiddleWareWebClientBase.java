// Stand-in for agentweb X5's WebViewClient middleware base (not served). The app passes none.
package com.just.agentwebX5;

public abstract class MiddleWareWebClientBase {
}
