/*
 * Robolectric tests for the sos activity and the services it starts. Each test launches the screen
 * through launch(), types the four numbers into sos's static fields and presses the SOS button. It
 * then checks what reached the shadowed SmsManager, the started activities and services, the
 * toasts and the posted notification. Location comes from a proxy client that answers a chosen
 * task and from a geocoder shadow with one fixed street, so the expected message is the
 * sos_text_message string with that street appended. The SMS record is cleared before each test
 * and sos's static picked contacts are reset after it, so no test sees another's sends or picks.
 */
package com.test.firstresponder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import c.h.a.b_2;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The SOS screen: the press, the call-state alerts through MySMSservice, WhatsApp sending and the
 * kept numbers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SosTest.StreetGeocoder.class)
public class SosTest {

    /** Stands in for the platform geocoder: every location is at one street address. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Answering true lets code that checks Geocoder.isPresent() go on to a lookup instead of
         * skipping the address.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1 Main Street");
            return Collections.singletonList(address);
        }
    }

    /** Stands in for Play services' location provider, absent here: every lookup answers this task. */
    static FusedLocationProviderClient provider(Task<Location> lookup) {
        // The handler ignores which method was called and answers every call with the same task,
        // so the test holds whichever lookup method sos uses.
        return (FusedLocationProviderClient) Proxy.newProxyInstance(SosTest.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class},
                (proxy, method, args) -> lookup);
    }

    /** The provider with a fixed last location. */
    static FusedLocationProviderClient lastLocation(Location location) {
        return provider(Tasks.forResult(location));
    }

    /**
     * The Robolectric application, used for the permission, service and activity shadows that each
     * test reads.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantPermissions() {
        // Every permission the screen uses is granted up front, so a test that checks a refusal
        // denies just the one it needs.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.INTERNET,
                Manifest.permission.CALL_PHONE);
        // Clearing the last-sent record lets assertNull on getLastSentTextMessageParams prove that
        // this test sent nothing.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    @After
    public void clearPicked() {
        // selectedContacts is static on sos, so without this reset the contacts picked in one test
        // would still be alerted in the next.
        sos.selectedContacts = new ArrayList<>();
    }

    ActivityController<sos> controller;

    sos launch() {
        controller = Robolectric.buildActivity(sos.class).setup();
        sos screen = controller.get();
        // The client is replaced only after setup has run create, start and resume, so it serves
        // lookups made from the press onward.
        screen.fusedLocationClient = lastLocation(new Location("test"));
        return screen;
    }

    /**
     * The inputs are static fields reached through the class, so no screen instance is needed to
     * fill them.
     */
    static void type(String emergency, String phone1, String phone2, String phone3) {
        sos.emergencyNumber.setText(emergency);
        sos.phone1Input.setText(phone1);
        sos.phone2Input.setText(phone2);
        sos.phone3Input.setText(phone3);
    }

    /** The activities started since the last call, oldest first. */
    static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // Each call pops one intent until the queue is empty, so calling started() also discards
        // everything launched so far.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intents.add(0, i);
        }
        return intents;
    }

    /**
     * A picked contact in the stub's shape: the name, and a number list holding the one number.
     */
    static b_2 contact(String name, String number) {
        b_2 contact = new b_2(name);
        contact.g.add(new b_2.Number(number));
        return contact;
    }

    @Test
    public void sosPressTextsThreeNumbersCallsAndLocates() {
        sos screen = launch();
        type("112", "555 1", "555 2", "555 3");
        // Drains what the launch started, such as the accessibility settings screen, so that after
        // the press get(0) is the call.
        started();
        screen.sosButton.performClick();
        ScreensTest.idle();

        // The resource text and the geocoder's street are joined with no separator, for example
        // the message text followed directly by "1 Main Street".
        String located = screen.getString(R.string.sos_text_message) + "1 Main Street";
        assertEquals(located, sos.messageText.getText().toString());
        // The shadow keeps only the last text sent, so "555 3" shows the third number goes last;
        // the earlier sends are proved by the toasts below.
        assertEquals("555 3", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(located, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        for (String phone : new String[]{"555 1", "555 2", "555 3"}) {
            assertTrue(ShadowToast.showedToast(screen.getString(R.string.msg_send_to) + phone));
        }
        // Oldest first after the drain, so index 0 is the first activity the press started; the
        // test expects the call to the emergency field, tel:112, with the number left unchanged.
        Intent call = started().get(0);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:112", call.getDataString());
        // The notification posted on the press must open share_notification when tapped.
        assertEquals(share_notification.class.getName(), ScreensTest.className(ScreensTest.target(ScreensTest.posted().contentIntent)));
    }

    @Test
    public void aFailedLocationLookupStillTextsTheMessage() {
        sos screen = launch();
        // A lookup that fails, as without Play services.
        screen.fusedLocationClient = provider(Tasks.forException(new IllegalStateException("no location")));
        // The text is read before the press because a failed lookup must leave it unchanged, with
        // no street added.
        String message = sos.messageText.getText().toString();
        type("112", "1", "2", "3");
        screen.sosButton.performClick();
        ScreensTest.idle();
        assertEquals(message, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void missingNumbersAreToldAndNothingIsSentOrCalled() {
        sos screen = launch();
        // The emergency number and the second phone are blank, which the test expects to give both
        // warning toasts.
        type("", "555 1", "", "555 3");
        started();
        screen.sosButton.performClick();
        ScreensTest.idle();
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.toast_1_sos)));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.please_enter_emergency_number)));
        // Nothing was texted and, with the drain before the press, nothing was started, so no call
        // was placed either.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertTrue(started().isEmpty());
    }

    @Test
    public void sosPressAsksForSmsAndCallPermissionsItLacks() {
        sos screen = launch();
        type("112", "1", "2", "3");
        // Only SEND_SMS is revoked, so the request must name it alone and not the permissions
        // still granted.
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
        screen.sosButton.performClick();
        ScreensTest.idle();
        assertArrayEquals(new String[]{Manifest.permission.SEND_SMS}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        // Second round: SMS is allowed again and only CALL_PHONE is refused, so the press may text
        // but must request the call permission instead of starting the call.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        started();
        screen.sosButton.performClick();
        ScreensTest.idle();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertTrue(started().isEmpty());
    }

    /** The services started since the last call. */
    List<Intent> services() {
        List<Intent> intents = new ArrayList<>();
        // Unlike started(), the intents are kept in the order the shadow hands them out; this also
        // drains the queue.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            intents.add(i);
        }
        return intents;
    }

    @Test
    public void callStateAlertsThePickedContactsOnceWithTheLocation() {
        // Set before launch because the field is static; the ArrayList copy keeps the list
        // mutable, where List.of would not be.
        sos.selectedContacts = new ArrayList<>(List.of(contact("Ann", "111"), contact("Bob", "222")));
        sos screen = launch();
        type("112", "1", "2", "3");
        screen.sosButton.performClick();
        ScreensTest.idle();

        // The press while no call is in progress starts the WhatsApp action, carrying the located
        // message and the picked numbers in pick order.
        Intent idle = services().get(0);
        assertEquals(MySMSservice.ACTION_WHATSAPP, idle.getAction());
        assertEquals(screen.getString(R.string.sos_text_message) + "1 Main Street", idle.getStringExtra(MySMSservice.EXTRA_MESSAGE));
        assertArrayEquals(new String[]{"111", "222"}, idle.getStringArrayExtra(MySMSservice.EXTRA_NUMBERS));
        // A second press, then the queue is drained, so only what the call-state change starts is
        // counted below.
        screen.sosButton.performClick();
        ScreensTest.idle();
        services();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Setting the state notifies registered listeners. Despite two presses the test expects
        // exactly one SMS alert, so the second press adds no second listener.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        List<Intent> ringing = services();
        assertEquals(1, ringing.size());
        assertEquals(MySMSservice.ACTION_SMS, ringing.get(0).getAction());
        // The alert carries whatever the message field holds at ringing time.
        assertEquals(sos.messageText.getText().toString(), ringing.get(0).getStringExtra(MySMSservice.EXTRA_MESSAGE));
        assertArrayEquals(new String[]{"111", "222"}, ringing.get(0).getStringArrayExtra(MySMSservice.EXTRA_NUMBERS));

        // After the screen is destroyed a state change must start nothing, so its call-state
        // listening ends with the activity.
        controller.pause().stop().destroy();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(services().isEmpty());
    }

    static Intent alert(String action, String... numbers) {
        // Every alert carries the fixed text "Help me", so only the action and numbers vary
        // between cases.
        return new Intent(action).putExtra(MySMSservice.EXTRA_MESSAGE, "Help me")
                .putExtra(MySMSservice.EXTRA_NUMBERS, numbers);
    }

    @Test
    public void serviceTextsEachNumberAndSosToastsTheOutcome() {
        sos screen = launch();
        MySMSservice service = Robolectric.setupService(MySMSservice.class);
        // onHandleIntent is called directly, so the work runs on the test thread and the results
        // can be checked right after it.
        service.onHandleIntent(alert(MySMSservice.ACTION_SMS, "111", "222"));
        ScreensTest.idle();
        // The numbers are texted in order, so the last send is to "222".
        assertEquals("222", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Help me", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // The outcome toast joins all numbers with ", " after the msg_send_to text; the launched
        // screen is used here to read that string.
        assertEquals(screen.getString(R.string.msg_send_to) + "111, 222", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceOpensAWhatsAppChatPerNumberOrSaysItIsMissing() {
        sos screen = launch();
        started();
        MySMSservice service = Robolectric.setupService(MySMSservice.class);
        // One intent per number is expected, each aimed at the com.whatsapp package.
        service.onHandleIntent(alert(MySMSservice.ACTION_WHATSAPP, "+1 111", "222"));
        List<Intent> chats = started();
        assertEquals(2, chats.size());
        assertEquals("com.whatsapp", chats.get(0).getPackage());
        // "+1 111" becomes phone=1111 with the plus and the space dropped, and the message is
        // URL-encoded, a space becoming %20.
        assertEquals("https://api.whatsapp.com/send?phone=1111&text=Help%20me", chats.get(0).getDataString());
        assertEquals("222", chats.get(1).getData().getQueryParameter("phone"));

        // With activity checking on, a start that nothing resolves throws. No WhatsApp activity is
        // registered, so the service must fall back to the not-installed toast.
        shadowOf(app).checkActivities(true);
        service.onHandleIntent(alert(MySMSservice.ACTION_WHATSAPP, "111"));
        ScreensTest.idle();
        assertEquals(screen.getString(R.string.whatsapp_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accessibilityServicePressesWhatsAppsSendButton() {
        WhatAppAccessibilityService service = Robolectric.setupService(WhatAppAccessibilityService.class);
        // A window tree whose root has two children carrying WhatsApp's entry and send view ids.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo entry = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo send = AccessibilityNodeInfo.obtain();
        entry.setViewIdResourceName("com.whatsapp:id/entry");
        send.setViewIdResourceName("com.whatsapp:id/send");
        shadowOf(root).addChild(entry);
        shadowOf(root).addChild(send);
        shadowOf(service).setRootInActiveWindow(root);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED));
        // The content-changed event must click the send node exactly once and leave the entry
        // field untouched.
        assertEquals(List.of(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(send).getPerformedActions());
        assertTrue(shadowOf(entry).getPerformedActions().isEmpty());
    }

    @Test
    public void accessibilitySettingsOpenOnlyWhileTheServiceIsOff() {
        sos screen = launch();
        // With accessibility off, the launch opens the accessibility settings; the screen is
        // destroyed before the second launch.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started().get(0).getAction());
        controller.destroy();

        // ENABLED_ACCESSIBILITY_SERVICES is a colon-separated list of components; here the app's
        // service follows another entry, so the screen must find it inside the list, not only as
        // the whole value.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other/Service:com.test.firstresponder/com.test.firstresponder.WhatAppAccessibilityService");
        launch();
        assertTrue(started().isEmpty());
    }

    @Test
    public void numbersAreKeptAndBackGoesHome() {
        launch();
        type("112", "1", "2", "3");
        // The screen is torn down completely, so the values read after relaunch must have been
        // kept beyond the activity's life.
        controller.pause().stop().destroy();
        sos screen = launch();
        assertEquals("112", sos.emergencyNumber.getText().toString());
        assertEquals("3", sos.phone3Input.getText().toString());
        started();
        // Back must start navigation and finish this screen rather than return to the previous
        // one.
        screen.onBackPressed();
        assertEquals(navigation.class.getName(), ScreensTest.className(ScreensTest.nextStarted(screen)));
        assertTrue(screen.isFinishing());
    }
}
