package com.test.firstresponder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import app.search.widget.SuggestionAdapter;

import c.h.a.b_2;
import c.h.a.d_2;

import com.wafflecopter.multicontactpicker.MultiContactPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Choosing contacts from sos through the picker and its search, and the search suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** The phone's contacts, put in the provider: Bob has two numbers. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1L, "Ann", "111"});
            cursor.addRow(new Object[]{2L, "Bob", "222"});
            cursor.addRow(new Object[]{2L, "Bob", "223"});
            cursor.addRow(new Object[]{3L, "Carl", "333"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ScreensTest.idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    sos screen;
    ShadowActivity.IntentForResult pick;

    @Before
    public void openPickerFromSos() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(sos.class).setup().get();
        screen.fusedLocationClient = SosTest.lastLocation(new android.location.Location("test"));
        sos.mobileNumberText.setText("none yet");
        screen.chooseContactsButton.performClick();
        pick = shadowOf(screen).getNextStartedActivityForResult();
    }

    MultiContactPickerActivity picker() {
        return Robolectric.buildActivity(MultiContactPickerActivity.class, pick.intent).setup().get();
    }

    @Test
    public void pickedContactsReturnToSosAndItsAlerts() {
        assertEquals(MultiContactPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(202, pick.requestCode);
        assertEquals(screen.getString(R.string.select_contacts), ((d_2) pick.intent.getSerializableExtra("builder")).p);

        MultiContactPickerActivity picker = picker();
        assertEquals(screen.getString(R.string.select_contacts),
                ((TextView) picker.findViewById(R.id.picker_title)).getText().toString());
        ListView list = picker.findViewById(R.id.picker_list);
        assertEquals(3, list.getCount());
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        picker.findViewById(R.id.picker_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        ArrayList<b_2> picked = result.getParcelableArrayListExtra("extra_result_selection");
        assertEquals(2, picked.get(1).g.size());

        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, result);
        assertEquals("Ann, Bob", sos.mobileNumberText.getText().toString());
        sos.phone1Input.setText("");
        screen.sosButton.performClick();
        ScreensTest.idle();
        Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("[111, 222]", java.util.Arrays.toString(alert.getStringArrayExtra(MySMSservice.EXTRA_NUMBERS)));
    }

    @Test
    public void searchNarrowsTheListAndBackClosesItThenCancels() throws Exception {
        MultiContactPickerActivity picker = picker();
        picker.searchView.h.setText("b");
        until(() -> picker.u.getCount() == 1);
        assertEquals("Bob", ((b_2) picker.u.getItem(0)).b);
        until(() -> picker.searchView.suggestions.getVisibility() == View.VISIBLE);
        assertEquals("Bob", picker.searchView.q.getItem(0));

        picker.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, picker.searchView.getVisibility());
        until(() -> picker.u.getCount() == 3);

        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("none yet", sos.mobileNumberText.getText().toString());
    }

    @Test
    public void suggestionsKeepPrefixMatchesInOrderAndTheLastListOnAnEmptyQuery() throws Exception {
        SuggestionAdapter adapter = new SuggestionAdapter(screen, new String[]{"Apple", "Banana", "apricot"}, null, false);
        Filter filter = adapter.getFilter();
        boolean[] done = {false};
        filter.filter("AP", count -> done[0] = true);
        until(() -> done[0]);
        assertEquals(2, adapter.getCount());
        assertEquals("Apple", adapter.getItem(0));
        assertEquals("apricot", adapter.getItem(1));
        TextView row = adapter.getView(1, null, new ListView(screen)).findViewById(R.id.suggestion_text);
        assertEquals("apricot", row.getText().toString());

        done[0] = false;
        filter.filter("", count -> done[0] = true);
        until(() -> done[0]);
        assertEquals(2, adapter.getCount());
    }
}
