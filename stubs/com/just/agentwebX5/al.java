// Stand-in for agentweb X5's WebChromeClient middleware base (obfuscated name al). The app passes none.
package com.just.agentwebX5;

public abstract class al {
}
