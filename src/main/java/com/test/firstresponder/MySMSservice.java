package com.test.firstresponder;

import android.app.IntentService;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Alerts the contacts picked on sos while a call goes on: by SMS when the phone rings or is off
 * the hook, by a WhatsApp chat per number when it is idle again. Each outcome goes back to sos as
 * the local broadcast "my.own.broadcast" with the extra "result".
 */
public class MySMSservice extends IntentService {

    public static final String ACTION_SMS = "com.example.firstresponder.action.SMS";
    public static final String ACTION_WHATSAPP = "com.example.firstresponder.action.WHATSAPP";
    public static final String EXTRA_MESSAGE = "com.example.firstresponder.extra.PARAM1";
    public static final String EXTRA_NUMBERS = "com.example.firstresponder.extra.PARAM3";

    public MySMSservice() {
        super("MySMSservice");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        String[] numbers = intent.getStringArrayExtra(EXTRA_NUMBERS);
        if (ACTION_SMS.equals(intent.getAction())) {
            sendSms(message, numbers);
        } else if (ACTION_WHATSAPP.equals(intent.getAction())) {
            sendWhatsApp(message, numbers);
        }
    }

    public void sendSms(String message, String[] numbers) {
        try {
            for (String number : numbers) {
                SmsManager.getDefault().sendTextMessage(number, null, message, null, null);
            }
            report(getString(R.string.msg_send_to) + TextUtils.join(", ", numbers));
        } catch (Exception e) {
            report(getString(R.string.fail_to_send_msg) + ": " + e.getMessage());
        }
    }

    /**
     * Opens a WhatsApp chat with the message for each number; WhatAppAccessibilityService then
     * presses its send button.
     */
    public void sendWhatsApp(String message, String[] numbers) {
        try {
            for (String number : numbers) {
                Uri chat = Uri.parse("https://api.whatsapp.com/send?phone=" + number.replaceAll("[^0-9]", "")
                        + "&text=" + Uri.encode(message));
                Intent intent = new Intent(Intent.ACTION_VIEW, chat);
                intent.setPackage("com.whatsapp");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            report(getString(R.string.whatsapp_sent_to) + TextUtils.join(", ", numbers));
        } catch (ActivityNotFoundException e) {
            report(getString(R.string.whatsapp_not_installed));
        }
    }

    public void report(String result) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("my.own.broadcast").putExtra("result", result));
    }
}
