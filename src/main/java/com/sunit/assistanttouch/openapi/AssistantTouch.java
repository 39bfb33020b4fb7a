/*
 * Gives the assistant's settings store, named assistant_touch, built each call on the context the
 * provider put in ObjectStore.
 */
package com.sunit.assistanttouch.openapi;

import com.ushareit.common.appertizers.Settings;
import com.ushareit.common.lang.ObjectStore;

public class AssistantTouch {
    /** The SDK's one settings store. */
    public static Settings getSettings() {
        return new Settings(ObjectStore.getContext(), "assistant_touch");
    }
}
