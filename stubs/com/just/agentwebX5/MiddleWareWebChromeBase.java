// Stand-in for agentweb X5's WebChromeClient middleware base (not served). The app passes none.
package com.just.agentwebX5;

public abstract class MiddleWareWebChromeBase {
}
