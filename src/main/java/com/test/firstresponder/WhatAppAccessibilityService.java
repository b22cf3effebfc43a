package com.test.firstresponder;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Presses the send button of the WhatsApp chat that MySMSservice opened with the SOS message.
 */
public class WhatAppAccessibilityService extends AccessibilityService {

    public static final String SEND_BUTTON_ID = "com.whatsapp:id/send";

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        pressSend(getRootInActiveWindow());
    }

    /** Walks the window's nodes and clicks the one with the send button's id. */
    public void pressSend(AccessibilityNodeInfo node) {
        if (node == null) {
            return;
        }
        if (SEND_BUTTON_ID.equals(node.getViewIdResourceName())) {
            node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            return;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            pressSend(node.getChild(i));
        }
    }

    @Override
    public void onInterrupt() {
    }
}
