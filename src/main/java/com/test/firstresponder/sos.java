/*
 * One button press drives the SOS flow. It posts a share notification, reads the last known
 * location and dials the emergency number. When the location lookup finishes, it puts the first
 * address into the message, texts the three typed numbers and registers a call-state listener that
 * forwards the message and the picked contacts' numbers to MySMSservice. Contacts come back from
 * the picker through onActivityResult into the static selectedContacts list, which that listener
 * reads later. The typed numbers are saved in onPause and restored in onResume. onCreate also
 * opens the accessibility settings while WhatAppAccessibilityService is not enabled.
 */
package com.test.firstresponder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import c.h.a.b_2;
import c.h.a.c_2;
import c.h.a.d_2;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.wafflecopter.multicontactpicker.MultiContactPickerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Screen that sends the SOS. A button press posts a share notification, calls the emergency number
 * and looks up the last known location to build the message; then it texts three typed numbers and
 * passes the picked contacts to MySMSservice as the call state changes.
 */
public class sos extends AppCompatActivity {

    /**
     * Request code the contact picker is started with; onActivityResult only handles results that
     * carry this code.
     */
    private static final int PICK_CONTACT_REQ = 202;

    /**
     * Variables declaration
     */
    public static TextView messageText;
    /**
     * Shows the picked contacts as one string joined with ", ", rebuilt on each picker result.
     */
    public static TextView mobileNumberText;
    /**
     * Read again on every SOS press. It is saved under the "name" key in onPause and restored from
     * that key in onResume.
     */
    public static EditText emergencyNumber;
    public Button sosButton;
    public Button chooseContactsButton;
    public FusedLocationProviderClient fusedLocationClient;
    /**
     * Holds the listener from the latest press whose location lookup finished, so the next press
     * and onDestroy can unregister it; stays null until then.
     */
    public PhoneStateListener phoneStateListener;
    /**
     * Assigned only when geocoding returns an address; the message actually sent is always read
     * from messageText.
     */
    public String lastMessage;
    /**
     * Static and starts empty, so until contacts are picked the call-state alerts carry an empty
     * number array. Each picker result replaces the whole list rather than adding to it.
     */
    public static List<b_2> selectedContacts = new ArrayList<b_2>();
    public static EditText phone1Input, phone2Input, phone3Input;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (PICK_CONTACT_REQ): {
                if (resultCode == Activity.RESULT_OK) {
                    // Replaces the shared list that the call-state listener reads when it builds
                    // its number array.
                    selectedContacts = data.getParcelableArrayListExtra("extra_result_selection");
                    String temp = selectedContacts.get(0).b;
                    for (int i = 0; i < selectedContacts.size(); i++) {
                        if (i != 0) {
                            temp += ", " + selectedContacts.get(i).b;
                        }
                    }
                    mobileNumberText.setText(temp);
                    Log.d("MyTag", selectedContacts.get(0).b);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Cancelling leaves the earlier selection and its displayed text unchanged.
                    System.out.println("User closed the picker without selecting items.");
                }
                break;
            }
        }

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        // Runs after setContentView, so the saved language applies to the strings fetched later
        // through getString, such as the toasts and the message prefix.
        applyLanguage();
        messageText = findViewById(R.id.txt_message);
        mobileNumberText = findViewById(R.id.txt_mobile_number);
        emergencyNumber = findViewById(R.id.txt_emergency_num);
        chooseContactsButton = findViewById(R.id.button_choose_contacts);
        sosButton = findViewById(R.id.btn_sos);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        phone1Input = findViewById(R.id.txt_phone1);
        phone2Input = findViewById(R.id.txt_phone2);
        phone3Input = findViewById(R.id.txt_phone3);

        // Both listener callbacks are empty, so the outcome is not acted on here. The SMS,
        // location and call paths each check their permission again before use.
        Dexter.withContext(this).withPermissions(
                Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.INTERNET, Manifest.permission.CALL_PHONE
        ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
            }
        }).check();


        /**
         * This code checks if the Accessibility Services are enabled or not. If not, redirects to
         * the settings of accessibility services.
         */
        final int ACCESSIBILITY_ENABLED = 1;
        Context mContext = getApplicationContext();
        int accessibilityEnabled = 0;
        // Built as the package name, a slash, then the service's canonical class name, to compare
        // against the entries of the enabled-services setting.
        String service = getApplicationContext().getPackageName() + "/" + WhatAppAccessibilityService.class.getCanonicalName();

        try {
            // If the setting is missing, the value stays 0, which counts as disabled, and the
            // settings screen is opened below.
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            // Flow unaffected
        }

        // The enabled-services setting is one colon-separated string, so it is split on ':' and
        // each entry is compared in turn.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        boolean mServiceAvailable = false;
        // The service list is scanned only when the global accessibility flag reads exactly 1.
        if (accessibilityEnabled == ACCESSIBILITY_ENABLED) {
            String settingValue = Settings.Secure.getString(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    // Case-insensitive match; the first hit ends the scan.
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        mServiceAvailable = true;
                        break;
                    }
                }
            }
        }

        // Runs on every onCreate while the service is not enabled, so the settings screen opens
        // each time this screen is created.
        if (!mServiceAvailable) {
            Intent myIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(myIntent);
        }

        // Order of work: notification, then the location permission gate, then the async location
        // lookup, then the emergency call, which runs before the lookup completes.
        sosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sos.this.applyLanguage(); //For language



                /**
                 * Pushes a notification inviting the user to share First Responder
                 * every time the sos button is clicked.
                 */
                sos.this.applyLanguage();
                sos.this.applyLanguage();
                sos.this.applyLanguage();
                //Pushing Notitification
                int notificationId = 01;
                String channelId = "channel_id01";
                String channelDescription = "Keep Your Friends and Family Safe by sharing First Responder";

                // Creating a channel whose id already exists does not make a duplicate; the
                // existing channel only takes the new name and description.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "Share First Responder", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(channelDescription);
                notificationChannel.enableLights(true);

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);

                Intent intent = new Intent(sos.this, share_notification.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Both pending intents target share_notification. Flags set with setFlags do not
                // count when matching pending intents, so the Share action takes request code 1 to
                // stay a one-shot intent of its own beside the tap's.
                PendingIntent pendingIntent = PendingIntent.getActivity(sos.this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                Intent intent1 = new Intent(sos.this, share_notification.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent pendingIntent1 = PendingIntent.getActivity(sos.this, 1, intent1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(sos.this, channelId);
                sos.this.applyLanguage();
                builder.setSmallIcon(R.drawable.share);
                builder.setContentTitle("Share First Responder");
                builder.setContentText("Keep Your Friends and Family Safe by sharing First Responder");
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                // Durations in milliseconds that alternate between off and on, starting with a
                // one-second wait.
                builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
                builder.setSound(uri);
                builder.setAutoCancel(true);
                builder.setContentIntent(pendingIntent);
                builder.addAction(R.drawable.share, "Share", pendingIntent1);
                NotificationManagerCompat managerCompat = NotificationManagerCompat.from(sos.this);
                managerCompat.notify(notificationId, builder.build());


                // When neither location permission is granted, the whole rest of the press is
                // skipped: no SMS, no call-state listener and no emergency call.
                if (ContextCompat.checkSelfPermission(sos.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(sos.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // This runs asynchronously, after onClick has returned. The SMS and the call-state
                // alerts wait for it, so they carry the message with the address just found; the
                // call below does not.
                fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        // A failed lookup counts as no location, so the SMS below still go out.
                        Location location = task.isSuccessful() ? task.getResult() : null;
                        // Without a location or an address, messageText keeps whatever text it
                        // already had, so the SMS below carries that older text.
                        Geocoder geocoder;
                        List<Address> addresses = null;
                        if (location != null) {
                            geocoder = new Geocoder(sos.this, Locale.getDefault());
                            try {
                                // Asks for at most one address. The message is the
                                // sos_text_message string followed by that address's first line.
                                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                // The geocoder may find no address for the location
                                if (addresses != null && !addresses.isEmpty()) {
                                    lastMessage = getString(R.string.sos_text_message) + addresses.get(0).getAddressLine(0);
                                    messageText.setText(lastMessage);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        String phone1, phone2, phone3;

                        // Trimmed, so input made only of spaces counts as empty below.
                        phone1 = phone1Input.getText().toString().trim();
                        phone2 = phone2Input.getText().toString().trim();
                        phone3 = phone3Input.getText().toString().trim();
                        //Sending message to contact 1
                        if (phone1.isEmpty() || phone2.isEmpty() || phone3.isEmpty()) {
                            Toast.makeText(sos.this, getString(R.string.toast_1_sos), Toast.LENGTH_LONG).show();
                        } else {
                            // When permission is missing it is only requested, with request code
                            // 1, and this press sends nothing.
                            if (checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.SEND_SMS}, 1);
                            } else {
                                try {

                                    // Each send reads messageText again. Any exception skips the
                                    // remaining sends and shows the failure toast instead.
                                    SmsManager.getDefault().sendTextMessage(phone1, null, messageText.getText().toString(), null, null);
                                    Toast.makeText(sos.this, getString(R.string.msg_send_to) + phone1, Toast.LENGTH_LONG).show();
                                    //Sending message to contact 2
                                    SmsManager.getDefault().sendTextMessage(phone2, null, messageText.getText().toString(), null, null);
                                    Toast.makeText(sos.this, getString(R.string.msg_send_to) + phone2, Toast.LENGTH_LONG).show();
                                    //Sending message to contact 3
                                    SmsManager.getDefault().sendTextMessage(phone3, null, messageText.getText().toString(), null, null);
                                    Toast.makeText(sos.this, getString(R.string.msg_send_to) + phone3, Toast.LENGTH_LONG).show();
                                    Toast.makeText(sos.this, getString(R.string.msg_send_to_all), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(sos.this, getString(R.string.fail_to_send_msg), Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        // The listener of an earlier press is replaced, so each call state alerts once.
                        if (phoneStateListener != null) {
                            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                        }

                        phoneStateListener = new PhoneStateListener() {
                            @Override
                            public void onCallStateChanged(int state, String phoneNumber) {
                                // Ringing and off-hook each start the SMS action, while idle
                                // starts the WHATSAPP action. Placing the emergency call reaches
                                // off-hook and then idle, so both actions can run, each with the
                                // message text as it is at that moment.
                                if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                                    Context context = getApplicationContext();
                                    String message = messageText.getText().toString();
                                    List<String> temp = new ArrayList<>();
                                    // Takes the b field of the first g entry of each selected
                                    // contact; the list is read at each state change, so later
                                    // picks are included.
                                    for (int i = 0; i < selectedContacts.size(); i++) {
                                        temp.add(selectedContacts.get(i).g.get(0).b);
                                    }
                                    // Passed as a String array extra under PARAM3, with the
                                    // message text under PARAM1.
                                    String[] phoneNumbers = temp.toArray(new String[0]);
                                    Intent intent2 = new Intent(context, MySMSservice.class);
                                    intent2.setAction("com.example.firstresponder.action.SMS");
                                    intent2.putExtra("com.example.firstresponder.extra.PARAM1", message);
                                    intent2.putExtra("com.example.firstresponder.extra.PARAM3", phoneNumbers);
                                    context.startService(intent2);
                                }
                                if (state == TelephonyManager.CALL_STATE_IDLE) {
                                    Context context = getApplicationContext();
                                    String message = messageText.getText().toString();
                                    List<String> temp = new ArrayList<>();
                                    for (int i = 0; i < selectedContacts.size(); i++) {
                                        temp.add(selectedContacts.get(i).g.get(0).b);
                                    }
                                    String[] phoneNumbers = temp.toArray(new String[0]);
                                    Intent intent2 = new Intent(context, MySMSservice.class);
                                    intent2.setAction("com.example.firstresponder.action.WHATSAPP");
                                    intent2.putExtra("com.example.firstresponder.extra.PARAM1", message);
                                    intent2.putExtra("com.example.firstresponder.extra.PARAM3", phoneNumbers);
                                    context.startService(intent2);
                                }
                            }
                        };
                        // Registering reports the current call state straight away. If no call has started
                        // yet, that state is idle, so the WHATSAPP action is sent at once.
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                });

                /**
                 * The below code calls the emergency number.
                 */
                String emergency_number;
                // Not trimmed, unlike the SMS numbers; it goes straight into the tel: URI.
                emergency_number = emergencyNumber.getText().toString();
                // Without CALL_PHONE, this press only requests it, also with request code 1, and
                // no call is placed.
                if (ContextCompat.checkSelfPermission(sos.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    /**
                     * If call permission is not granted, it asks for it.
                     */
                    ActivityCompat.requestPermissions(sos.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    /**
                     * If access permission is already granted than it runs the next code
                     */
                    if (emergency_number.isEmpty()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.please_enter_emergency_number), Toast.LENGTH_LONG).show();
                    } else {
                        // ACTION_CALL places the call directly instead of opening the dialer.
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + emergency_number));
                        startActivity(callIntent);
                    }
                }


            }
        });

        chooseContactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Configures the picker options object and launches MultiContactPickerActivity
                // with it as the "builder" extra. The selection returns to onActivityResult under
                // PICK_CONTACT_REQ.
                d_2 picker = new d_2(sos.this);
                picker.k = false;
                picker.l = true;
                picker.j = Color.WHITE;
                picker.m = 0;
                picker.d = ContextCompat.getColor(sos.this, R.color.purple_700);
                picker.b = ContextCompat.getColor(sos.this, R.color.purple_700);
                picker.c_4 = Color.WHITE;
                picker.p = getString(R.string.select_contacts);
                picker.n = 0;
                picker.i = c_2.NONE;
                picker.e = android.R.anim.fade_in;
                picker.f = android.R.anim.fade_out;
                picker.g = android.R.anim.fade_in;
                picker.h = android.R.anim.fade_out;
                if (picker.a == null) {
                    throw new RuntimeException("Unable to find a context for intent. Is there a valid activity or fragment passed in the builder?");
                }
                Intent pickerIntent = new Intent(picker.a, MultiContactPickerActivity.class);
                pickerIntent.putExtra("builder", picker);
                picker.a.startActivityForResult(pickerIntent, PICK_CONTACT_REQ);
                // e and f were set above to the fade-in and fade-out animations, so this
                // transition runs on launch.
                if (picker.e != null && picker.f != null) {
                    picker.a.overridePendingTransition(picker.e.intValue(), picker.f.intValue());
                }
            }
        });
        // Registered once per onCreate and unregistered in onDestroy; LocalBroadcastManager
        // delivers only broadcasts sent within this app's process.
        IntentFilter filter = new IntentFilter("my.own.broadcast");
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, filter);
    }

    /**
     * Shows the result sent with the local "my.own.broadcast" broadcast as a toast.
     */
    public BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("result");
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Apply User choosed language
     */
    public final void applyLanguage() {
        SharedPreferences pref = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String lang = pref.getString("My Lang", "");
        // No language chosen yet: the device's own stays.
        if (lang.isEmpty()) {
            return;
        }
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Writes the value it just read back.
        SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor.putString("My Lang", lang);
        editor.apply();

    }

    /**
     * Stops the call-state alerts and the result toasts along with the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        // Null until a press's location lookup has completed.
        if (phoneStateListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Decide what will happen on back pressed.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(sos.this, navigation.class));
        finish();
    }

    /**
     * This below function helps to save numbers to shared preferences, inorder for user not to type numbers again n again.
     */
    @Override
    public void onPause() {
        super.onPause();

        SharedPreferences sharedPreferences = getSharedPreferences("MySharedPref", MODE_APPEND);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        myEdit.putString("name", emergencyNumber.getText().toString());
        myEdit.putString("phone1", phone1Input.getText().toString());
        myEdit.putString("phone2", phone2Input.getText().toString());
        myEdit.putString("phone3", phone3Input.getText().toString());
        myEdit.apply();
        myEdit.commit();
    }

    @Override
    public void onResume() {
        // Runs after onCreate and on every return, so the saved values overwrite the fields; on
        // first run each key is missing and the field gets "".
        super.onResume();
        SharedPreferences sh = getSharedPreferences("MySharedPref", MODE_PRIVATE);
        String name = sh.getString("name", "");
        emergencyNumber.setText(name);
        //start
        String phone1 = sh.getString("phone1", "");
        phone1Input.setText(phone1);

        String phone2 = sh.getString("phone2", "");
        phone2Input.setText(phone2);

        String phone3 = sh.getString("phone3", "");
        phone3Input.setText(phone3);
    }
}
