package com.test.firstresponder;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * Presses the send button of the WhatsApp chat that MySMSservice opened with the SOS message.
 */
public class WhatAppAccessibilityService extends AccessibilityService {

    public static final String SEND_BUTTON_ID = "com.whatsapp:id/send";

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        List<AccessibilityNodeInfo> sendButtons = root.findAccessibilityNodeInfosByViewId(SEND_BUTTON_ID);
        for (AccessibilityNodeInfo button : sendButtons) {
            button.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
    }

    @Override
    public void onInterrupt() {
    }
}
