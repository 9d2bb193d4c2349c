// Stand-in for the WeChat pay demo's WeChatConfig (net.sourceforge.simcpux): the pay key the server hands out.
package net.sourceforge.simcpux;

public class WeChatConfig {
    public static String key;
}
