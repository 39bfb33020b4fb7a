/*
 * Checks the state that the setup in SdkTest leaves: ObjectStore holds app,
 * AssistantZygoteProvider reports host as the activity in front, settings give back a stored
 * value, and the SDK's string and drawable resources resolve through app and host.
 */
package com.sunit.assistanttouch.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.ImageView;

import com.sunit.assistanttouch.R;
import com.ushareit.common.lang.ObjectStore;

import org.junit.Test;

import app.assistant.SdkTest;

public class StartTest extends SdkTest {

    @Test
    public void startHandsOnContextHostActivitySettingsAndResources() {
        assertSame(app, ObjectStore.getContext());
        assertSame(host, AssistantZygoteProvider.getHostActivity());

        AssistantTouch.getSettings().set("key", "value");
        assertEquals("value", AssistantTouch.getSettings().get("key", null));

        assertEquals("Share", app.getString(R.string.at_share));
        ImageView view = new ImageView(host);
        view.setImageResource(R.drawable.at_entrance);
        assertEquals(48, view.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void pausedHostIsNoLongerInFront() {
        // Pausing is enough for getHostActivity to give null; the host is not stopped or
        // destroyed.
        hostController.pause();
        assertNull(AssistantZygoteProvider.getHostActivity());
    }
}
