// Stand-in for agentweb X5's WebViewClient middleware base (obfuscated name am). The app passes none.
package com.just.agentwebX5;

public abstract class am {
}
