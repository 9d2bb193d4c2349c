// Stand-in for Umeng push's PushAgent: no push service here; it keeps the aliases, tags and message handler the app sets.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;

    private final Map<String, String> aliases = new HashMap<String, String>();
    private final TagManager tagManager = new TagManager();
    private UmengNotificationClickHandler messageHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    /**
     * The callback runs at once on the caller's thread here; the library answers later, after
     * asking the push server.
     */
    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.put(type, alias);
        callBack.onMessage(true, alias);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        if (alias != null && alias.equals(aliases.get(type))) {
            aliases.remove(type);
        }
        callBack.onMessage(true, alias);
    }

    public String getAlias(String type) {
        return aliases.get(type);
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setMessageHandler(UmengNotificationClickHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public UmengNotificationClickHandler getMessageHandler() {
        return messageHandler;
    }
}
