/*
 * Replacement, written from its callers, for the contact picker of a library that no registry
 * serves: lists the phone's contacts with their numbers, narrows them by the search box, and
 * returns the picked ones as "extra_result_selection" (RESULT_CANCELED on Back).
 */
package com.wafflecopter.multicontactpicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.contacts.picker.SuggestionSource;
import app.search.widget.SuggestionAdapter;

import c.h.a.b_2;
import c.h.a.d_2;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.test.firstresponder.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MultiContactPickerActivity extends AppCompatActivity implements MaterialSearchView.f_2 {

    public d_2 builder;
    public MaterialSearchView searchView;
    /** The contacts listed. */
    public SuggestionSource u;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_contact_picker);
        builder = (d_2) getIntent().getSerializableExtra("builder");
        ((TextView) findViewById(R.id.picker_title)).setText(builder.p);

        List<b_2> contacts = readContacts();
        u = new SuggestionSource(this, contacts);
        ListView list = findViewById(R.id.picker_list);
        list.setAdapter(u);
        list.setOnItemClickListener((parent, view, position, id) -> u.toggle(position));

        String[] names = new String[contacts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = contacts.get(i).b;
        }
        searchView = findViewById(R.id.picker_search);
        searchView.o = this;
        searchView.p = this;
        searchView.q = new SuggestionAdapter(this, names, null, true);
        findViewById(R.id.picker_search_open).setOnClickListener(v -> searchView.showSearch());
        findViewById(R.id.picker_done).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_selection", u.selection()));
            finish();
        });
    }

    /** Each contact with a phone number, in name order, with all its numbers. */
    public List<b_2> readContacts() {
        Map<Long, b_2> contacts = new LinkedHashMap<>();
        try (Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                b_2 contact = contacts.get(cursor.getLong(0));
                if (contact == null) {
                    contact = new b_2(cursor.getString(1));
                    contacts.put(cursor.getLong(0), contact);
                }
                contact.g.add(new b_2.Number(cursor.getString(2)));
            }
        }
        return new ArrayList<>(contacts.values());
    }

    /** The search has closed: the whole list shows again. */
    @Override
    public void a() {
        searchView.h.setText(null);
    }

    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (builder.g != null && builder.h != null) {
            overridePendingTransition(builder.g, builder.h);
        }
    }
}
