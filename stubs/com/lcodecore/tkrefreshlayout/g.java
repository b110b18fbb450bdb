// Stand-in for tkrefreshlayout's RefreshListenerAdapter under its obfuscated class name g (the name CartFragment imports).
package com.lcodecore.tkrefreshlayout;

public abstract class g extends RefreshListenerAdapter {
}
