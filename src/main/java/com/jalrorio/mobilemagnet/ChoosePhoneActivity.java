/*
 * Shows the phones that have backups and lets the user either pick one to restore from or tick
 * several and delete their backups. The intent extra "manage_devices" chooses the mode and decides
 * the layout, titles, header row, list choice mode and what the footer button does. In manage mode
 * LoadPhonesTask fetches devices in the background. Restore mode only calls
 * MainActivity.magnet.GetPhonesInfo(), and its list is filled whenever populatePhones or showAlert
 * is called. phoneList and checkedStates are parallel lists indexed by row, and both are cleared
 * and refilled together. The static instance and selectedPhone fields let other code reach the
 * live activity and the chosen phone.
 */
package com.jalrorio.mobilemagnet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.MagnetPhoneInfo;
import com.jalrorio.mediamagnet.MagnetDatabase;
import com.jalrorio.mediamagnet.MediaMagnet;

import java.util.ArrayList;
import java.util.List;

public class ChoosePhoneActivity extends BaseActivity{
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this
     * activity is alive.
     */
    static ChoosePhoneActivity instance;
    /**
     * Holds a copy of the phone chosen for restore. It is static and public, so it stays set after
     * this activity finishes.
     */
    public static MagnetPhoneInfo selectedPhone;

    /**
     * Reset to zero and counted up in populatePhones, one for each phone appended by that call.
     */
    private static int itemCount;
    /**
     * Index into phoneList with the header row already subtracted. Being a static int, it starts
     * at 0 and keeps its value across instances, so the first phone counts as selected until the
     * user taps another row.
     */
    private static int selectedIndex;
    /**
     * Set in populatePhones when this device's Android ID appears on more than one entry. getView
     * then uses it to label the rows "current" and "old".
     */
    private boolean hasDuplicateDevice = false;

    private LinearLayout containerLayout = null;
    /**
     * Backing list of the adapter, so adapter.add and adapter.clear change this same list.
     */
    private ArrayList<MagnetPhoneInfo> phoneList = null;
    /**
     * One flag per entry in phoneList, marking which phones are ticked for deletion in manage
     * mode.
     */
    private ArrayList<Boolean> checkedStates = null;
    public PhoneListAdapter adapter;
    /**
     * Inflated header row whose views hold the titles and storage meter. It stays null until
     * onCreate inflates it.
     */
    private View headerView = null;

    private boolean manageMode = false;
    public boolean listStyled;

    /**
     * Returns the live activity, or null once onDestroy has run or before any onCreate.
     */
    public static ChoosePhoneActivity createUsageFilter() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // Defaults to restore mode when the extra is absent.
        manageMode = this.getIntent().getBooleanExtra("manage_devices", false);
        if (manageMode) {
            setContentView(R.layout.hl_pref_manage_backups);
            TextView title = (TextView) this.findViewById(R.id.backup_status_0);
            title.setText(R.string.hl_manage_devices_settings);
            // Passes false because headerView is still null at this point, so the meter must be
            // looked up in the activity layout instead.
            updateStorageMeter(false);
        } else {
            setContentView(R.layout.hl_choose_phone);
            TextView stepNumber = (TextView) this.findViewById(R.id.backup_items_step);
            stepNumber.setText(R.string.hl_step_one);

            TextView header = (TextView) this.findViewById(R.id.backup_status_0);
            header.setText(R.string.hl_choose_phone);

            TextView subHeader = (TextView) this.findViewById(R.id.backup_status_1);
            subHeader.setText(R.string.hl_choose_phone_subtitle);
        }
        enableHomeButton();

        ActionBar actionBar = this.getSupportActionBar();
        if (manageMode) {
            actionBar.setTitle(R.string.hl_manage_devices_title);
        } else {
            actionBar.setTitle(R.string.hl_title_restore);
        }

        // Paired with unregisterUsageReceiver in onDestroy.
        this.registerUsageReceiver();

        // Must run before MainActivity.magnet is used below for GetPhonesInfo.
        MainActivity.initMagnet(this);

        // Both lists are emptied together so that they stay parallel.
        if (phoneList != null) {
            phoneList.clear();
        } else {
            phoneList = new ArrayList<MagnetPhoneInfo>();
        }

        if (checkedStates != null) {
            checkedStates.clear();
        } else {
            checkedStates = new ArrayList<Boolean>();
        }

        TextView progressLabel = (TextView) this.findViewById(R.id.progress_label);
        if (progressLabel != null) {
            progressLabel.setText(R.string.hl_getting_phone_info);
        }

        final ListView listView = (ListView)this.findViewById(R.id.PhoneSelectionListView);
        // Wraps phoneList directly rather than a copy, so rows and phoneList indexes match.
        adapter = new PhoneListAdapter(this, phoneList);
        if (manageMode) {
            // Add footer button for primary action
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.hl_primary_button, null, false);
            listView.addFooterView(view);

            Button bdelete = (Button)this.findViewById(R.id.primary_button);
            bdelete.setText(R.string.hl_delete_selected);

            // Add account status header
            LayoutInflater headerInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            headerView = headerInflater.inflate(R.layout.hl_header_account, null, false);
            // The header is added as not selectable and takes list position 0. Click positions are
            // therefore one higher than phoneList indexes.
            listView.addHeaderView(headerView, null, false);

            TextView title = (TextView) headerView.findViewById(R.id.backup_status_0);
            title.setText(R.string.hl_manage_devices_settings);
            // headerView now exists, so the meter inside the header is the one updated.
            updateStorageMeter(true);

            // The empty String array becomes the background task's parameters; loadPhones ignores
            // them.
            new LoadPhonesTask().execute(new String[0]);
        } else {
            listView.addFooterView(((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hl_primary_button, null, false));

            headerView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hl_header_setup, null, false);
            listView.addHeaderView(headerView, null, false);

            TextView stepNumber = (TextView) headerView.findViewById(R.id.backup_items_step);
            stepNumber.setText(R.string.hl_step_one);

            TextView header = (TextView) headerView.findViewById(R.id.backup_status_0);
            header.setText(R.string.hl_choose_phone);

            TextView subHeader = (TextView) headerView.findViewById(R.id.backup_status_1);
            subHeader.setText(R.string.hl_choose_phone_subtitle);

            // Restore mode only requests the phone info here; the list stays on its loading view
            // until populatePhones or showAlert is called.
            MainActivity.magnet.GetPhonesInfo();
        }

        listView.setAdapter(adapter);

        if (!manageMode) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Removes the header offset. For example, a tap on list position 1 (the first
                    // phone) stores selectedIndex 0, and the redraw makes getView check that row's
                    // radio button.
                    selectedIndex = i - 1;
                    listView.setItemChecked(selectedIndex, true);
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Removes the header offset so i indexes checkedStates and phoneList. The flag
                    // is then toggled, and it is this flag, not the ListView check state, that
                    // getView and the delete logic read.
                    i--;

                    if (checkedStates.get(i)) {
                        checkedStates.set(i, false);
                    } else {
                        checkedStates.set(i, true);
                    }
                    listView.setItemChecked(i, true);

                    // If no phones checked, disable delete button
                    String phoneToDelete = adapter.getSelectedPhoneNames();
                    Button bDelete = (Button)findViewById(R.id.primary_button);
                    if (phoneToDelete.isEmpty()) {
                        bDelete.setEnabled(false);
                    } else {
                        bDelete.setEnabled(true);
                    }

                    adapter.notifyDataSetChanged();
                }
            });
        }

        // In restore mode populatePhones enables the button. In manage mode only the row click
        // handler turns it on or off.
        Button b = (Button)this.findViewById(R.id.primary_button);
        if (b != null) {
            b.setEnabled(false);   //this button will be enabled when the phone list is loaded in populatePhones()
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (manageMode) {
                        // Deleting is refused while a backup is running, and a message is shown
                        // instead.
                        if (MainActivity.isBackingUp()) {
                            showBackupInProgress(R.string.hl_delete_a_backup);
                            return;
                        }

                        // Deletion needs the network, so the user is told and nothing is deleted
                        // when there is no connection.
                        if (!ContentTypeUtils.hasNetworkConnection(ChoosePhoneActivity.this, true)) {
                            new AlertDialog.Builder(ChoosePhoneActivity.this)
                                    .setMessage(R.string.hl_no_internet_connection)
                                    .setTitle(R.string.hl_no_internet_title)
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                }
                                            })
                                    .show();
                            return;
                        }

                        final String phoneToDelete = adapter.getSelectedPhoneNames();
                        if (phoneToDelete.isEmpty()) {
                            new AlertDialog.Builder(ChoosePhoneActivity.this)
                                    .setMessage(R.string.hl_nothing_to_delete)
                                    .setTitle(R.string.hl_confirm_delete_title)
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                }
                                            })
                                    .show();
                        } else {
                            // The confirmation text embeds the quoted, separator-joined names from
                            // getSelectedPhoneNames.
                            final String confirmMsg = String.format(getString(R.string.hl_confirm_delete), phoneToDelete);
                            new AlertDialog.Builder(ChoosePhoneActivity.this)
                                    .setMessage(confirmMsg)
                                    .setTitle(R.string.hl_confirm_delete_title)
                                    .setPositiveButton(R.string.hl_delete,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();

                                                    // Walks the parallel lists, so checkedStates must
                                                    // have one entry per phone. Each ticked phone is
                                                    // removed through both DeletePhoneBackup and
                                                    // DeleteDevice. isOldPhone is true when the entry's
                                                    // udid equals this device's Android ID. A failed
                                                    // DeleteDevice is reported, and the loop goes on
                                                    // with the remaining phones.
                                                    for (int i = 0; i < phoneList.size(); i++) {
                                                        MagnetPhoneInfo phoneInfo = phoneList.get(i);
                                                        if (checkedStates.get(i)) {
                                                            boolean isOldPhone = phoneInfo.udid.equals(MainActivity.getAndroidId(ChoosePhoneActivity.this));
                                                            MainActivity.magnet.DeletePhoneBackup(phoneInfo, isOldPhone);

                                                            // Delete mediaBackups for this device
                                                            int result = MediaMagnet.hasData.DeleteDevice(phoneInfo.deviceid);
                                                            if (result != 0) {
                                                                ErrorStatus status = ErrorStatus.fromInt(ChoosePhoneActivity.this, result);
                                                                ContentTypeUtils.reportError(ChoosePhoneActivity.this, "DeleteDevice failed:" + status.msg);
                                                            }
                                                        }
                                                    }

                                                    // Reloads the list. The task's onPreExecute clears
                                                    // the adapter and the flags, so the old ticks do not
                                                    // carry over to the new rows. Quota, usage and the
                                                    // meter are then refreshed.
                                                    new LoadPhonesTask().execute(new String[0]);
                                                    LoginProgressActivity.refreshQuotaAndUsage(ChoosePhoneActivity.this);
                                                    updateStorageMeter(true);
                                                }
                                            }
                                    )
                                    .setNegativeButton(R.string.hl_cancel_popup_btn,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                }
                                            })
                                    .show();
                        }

                        return;
                    } else if (selectedIndex >= 0 && selectedIndex < phoneList.size() && phoneList.get(selectedIndex) != null) {
                        // A copy is stored, so later changes to phoneList do not alter
                        // selectedPhone.
                        selectedPhone = new MagnetPhoneInfo(phoneList.get(selectedIndex));
                        // Restoring onto the same device asks for confirmation first. OK opens
                        // ContentType and finishes; Cancel leaves the user on this screen.
                        if (selectedPhone.udid.equals(MainActivity.getAndroidId(ChoosePhoneActivity.this))) {
                            new AlertDialog.Builder(ChoosePhoneActivity.this)
                                    .setMessage(R.string.hl_restore_same_phone)
                                    .setTitle(R.string.hl_restore_same_phone_title)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.hl_ok,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(ChoosePhoneActivity.this, ContentType.class);
                                                    startActivity(intent);
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            })
                                    .setNegativeButton(R.string.hl_popup_cancel,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                }
                                            })
                                    .show();
                            return;
                        } else {
                            // A different phone goes straight to ContentType, and the code then
                            // falls through to finish() below.
                            Intent intent = new Intent();
                            intent.setClass(ChoosePhoneActivity.this, ContentType.class);
                            startActivity(intent);
                        }
                    } else if (phoneList.size() > 0) {
                        new AlertDialog.Builder(ChoosePhoneActivity.this)
                                .setMessage(R.string.hl_choose_phone_msg)
                                .setTitle(R.string.hl_choose_phone_title)
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();

                                            }
                                        })
                                .show();
                        return;
                    }

                    finish();
                }
            });
        }

        Button backButton = (Button)this.findViewById(R.id.back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Posts to the UI thread, so it may be called from the background task. It hides the loading
     * view, shows the content, and appends each phone along with a false flag, keeping both lists
     * the same length. Entries are appended, so callers clear first. For example, udids [X, me,
     * me] set currentInList at the second entry and hasDuplicateDevice at the third.
     */
    public void populatePhones(final List<MagnetPhoneInfo> loadedPhoneList) {
        runOnUiThread(new Runnable() {
            public void run() {
                findViewById(R.id.loading_layout).setVisibility(View.GONE);

                View contentPane = findViewById(R.id.content);
                if (contentPane != null) {
                    contentPane.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.PhoneSelectionListView).setVisibility(View.VISIBLE);
                }

                Button b = (Button)findViewById(R.id.primary_button);
                // Only restore mode enables the button here; in manage mode it waits until a row
                // is ticked.
                if (b != null && !manageMode) {
                    b.setEnabled(true);
                }

                String myPhoneId = MainActivity.getAndroidId(ChoosePhoneActivity.this);
                boolean currentInList = false;
                itemCount = 0;
                for(MagnetPhoneInfo phoneInfo: loadedPhoneList){
                    if (phoneInfo.udid.equals(myPhoneId)) {
                        if (!currentInList) {
                            currentInList = true;
                        } else {
                            hasDuplicateDevice = true;
                        }
                    }
                    adapter.add(phoneInfo);
                    checkedStates.add(false);
                    itemCount++;
                }
            }
        });
    }

    /**
     * Posts to the UI thread. It empties the list, shows the message in place of the progress
     * text, hides the spinner, and hides the primary button.
     */
    public void showAlert(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                if(adapter != null) {
                    adapter.clear();
                }
                TextView tv = (TextView) findViewById(R.id.progress_label);
                if (tv != null) {
                    tv.setText(message);
                    tv.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.pbExtracting).setVisibility(View.GONE);

                Button b = (Button) findViewById(R.id.primary_button);
                if (b != null) {
                    b.setText(R.string.hl_close);
                    b.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // instance is cleared so createUsageFilter no longer returns a destroyed activity.
        this.unregisterUsageReceiver();
        instance = null;

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Always passes true, so the meter inside headerView is the one refreshed on each resume,
        // in both modes.
        updateStorageMeter(true);

        // The flag makes the padding and divider changes happen once per instance rather than on
        // every resume.
        if (!listStyled) {
            ListView listView = (ListView) this.findViewById(R.id.PhoneSelectionListView);
            listView.setPadding(0, 0, 0, 0);
            listView.setDividerHeight(0);
            listStyled = true;
        }
    }

    /**
     * Repeats the restore branch of the primary button's listener. In manage mode it skips
     * straight to finish().
     */
    public void onClick(View v) {
        if (!manageMode && selectedIndex >= 0 && selectedIndex < phoneList.size() && phoneList.get(selectedIndex) != null) {
            selectedPhone = new MagnetPhoneInfo(phoneList.get(selectedIndex));
            if (selectedPhone.udid.equals(MainActivity.getAndroidId(this))) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.hl_restore_same_phone)
                        .setTitle(R.string.hl_restore_same_phone_title)
                        .setCancelable(false)
                        .setPositiveButton(R.string.hl_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent intent = new Intent();
                                        intent.setClass(ChoosePhoneActivity.this, ContentType.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                        .setNegativeButton(R.string.hl_popup_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                })
                        .show();
                return;
            } else {
                Intent intent = new Intent();
                intent.setClass(this, ContentType.class);
                startActivity(intent);
            }
        } else if (!manageMode && phoneList.size() > 0) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.hl_choose_phone_msg)
                    .setTitle(R.string.hl_choose_phone_title)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();

                                }
                            })
                    .show();
            return;
        }

        finish();
    }

    /**
     * Raw AsyncTask, so all of its parameters and results are plain Objects.
     */
    class LoadPhonesTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            // execute(new String[0]) hands that String[] itself over as the varargs array, so this
            // cast succeeds.
            return loadPhones((String[])objects);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the list and flags are empty before
            // new rows arrive.
            super.onPreExecute();

            if(adapter != null) {
                adapter.clear();
            }
            checkedStates.clear();
        }

        /**
         * Runs on the background thread; populatePhones and showAlert post their UI work back. A
         * zero result with no devices shows the "no phones" message. A nonzero result is reported
         * and its status message shown. It returns 0 in all cases.
         */
        protected Integer loadPhones(String... urls) {
            ArrayList<MagnetPhoneInfo> allPhones = new ArrayList<>();
            int result = MediaMagnet.hasData.GetAllDevices(allPhones);
            ErrorStatus status = ErrorStatus.fromInt(ChoosePhoneActivity.this, result);
            if (result == 0) {
                ArrayList<MagnetPhoneInfo> backedUpPhones = new ArrayList<>();
                for (MagnetPhoneInfo phoneInfo: allPhones) {
                    backedUpPhones.add(phoneInfo);
                }

                if (backedUpPhones.size() > 0) {
                    populatePhones(backedUpPhones);
                } else {
                    showAlert(getString(R.string.hl_no_phones_found_manage));
                }
            } else {
                ContentTypeUtils.reportError(ChoosePhoneActivity.this, "GetAllDevices failed:" + status.msg);
                showAlert(status.msg);
            }
            return 0;
        }
    }

    /**
     * The parameter shadows the field of the same name and picks where the meter is looked up:
     * inside headerView when true, or in the activity layout when false.
     */
    protected void updateStorageMeter(boolean manageMode) {
        ProgressBar pb;
        if (manageMode) {
            pb = (ProgressBar) headerView.findViewById(R.id.storage_meter);
        } else {
            pb = (ProgressBar) this.findViewById(R.id.storage_meter);
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Plan and usage are read as floats from default preferences, with 0 when they are absent.
        float quotaFloat = sharedPreferences.getFloat("userPlan", 0);
        float usageFloat = sharedPreferences.getFloat("userUsage", 0);
        // Both values are scaled by 1024 and truncated to int for the progress bar. For example, a
        // plan of 2.5 and usage of 0.75 give max 2560 and progress 768.
        int quotaInGb = (int)(quotaFloat * 1024);
        long quotaInBytes = (long)(quotaInGb * BaseActivity.MEGA_BYTE_UNIT);
        int usageInGb = (int)(usageFloat * 1024);
        long usageInBytes = (long)(usageFloat * BaseActivity.GIGA_BYTE_UNIT);
        // Nothing is updated unless the meter exists and is visible, so layouts without it are
        // left alone.
        if (pb != null && pb.getVisibility() == View.VISIBLE) {
            TextView tvStorageMeter;
            if (manageMode) {
                tvStorageMeter = (TextView) headerView.findViewById(R.id.backup_status_1);
            } else {
                tvStorageMeter = (TextView) this.findViewById(R.id.backup_status_1);
            }

            pb.setMax(quotaInGb);
            pb.setProgress(usageInGb);
            tvStorageMeter.setText(String.format(getString(R.string.hl_formatted_usage_manage), formatBytes(this, usageInBytes), formatBytes(this, quotaInBytes)));
        }
    }

    /**
     * Draws each phone row with its usage text, a "this phone" label and a radio button or
     * checkbox depending on the mode. It reads phoneList, checkedStates and selectedIndex from the
     * activity directly.
     */
    public class PhoneListAdapter extends ArrayAdapter<MagnetPhoneInfo>{

        LayoutInflater inflater;
        final Context context;

        public PhoneListAdapter(Context context, ArrayList<MagnetPhoneInfo> objects) {
            super(context, R.layout.hl_has_phone_info, objects);
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, so the state of every view is set from
            // scratch below.
            View inflatedView = inflater.inflate(R.layout.hl_has_phone_info, null);

            // Reads phoneList by adapter position. Adapter positions exclude the header, so no
            // offset is needed.
            MagnetPhoneInfo pinfo = phoneList.get(position);
            if(pinfo != null) {
                CheckedTextView tvName = (CheckedTextView)inflatedView.findViewById(R.id.tvPhoneName);
                boolean isCurrentPhone = pinfo.udid.equals(MainActivity.getAndroidId(context));

                TextView tvUsage = (TextView) inflatedView.findViewById(R.id.tvPhoneUsage);
                tvName.setText(pinfo.phoneName);

                // A value of -1 means usage is unknown, and the usage line is hidden.
                if (pinfo.usage_in_gb != -1) {
                    long usageBytes = (long) (pinfo.usage_in_gb * BaseActivity.GIGA_BYTE_UNIT);
                    String suffix = "";
                    if (isCurrentPhone) {
                        // When this device appears more than once, the entry whose deviceid
                        // matches the one stored under deviceIdKey is labelled current and the
                        // other is labelled old. The database is opened and released on each such
                        // row.
                        if (hasDuplicateDevice) {
                            MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);
                            String currentBackupDeviceId = MediaMagnet.GetKeyValue(db, HLMobileMagnetPlugin.deviceIdKey);
                            MediaMagnet.releaseDatabaseInstance(db);
                            if (pinfo.deviceid.equals(currentBackupDeviceId)) {
                                suffix = getString(R.string.hl_this_phone_current);
                            } else {
                                suffix = getString(R.string.hl_this_phone_old);
                            }
                        } else {
                            suffix = getString(R.string.hl_this_phone);
                        }
                    }
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                    String formattedUsage = "";
                    // A phone with no positive usage shows the "no usage" text and its row is
                    // drawn disabled.
                    if (usageBytes > 0) {
                        formattedUsage = String.format(ChoosePhoneActivity.this.getString(R.string.hl_used_space), BaseActivity.formatBytes(ChoosePhoneActivity.this, usageBytes));
                        inflatedView.setEnabled(true);
                    } else {
                        formattedUsage = ChoosePhoneActivity.this.getString(R.string.hl_no_usage);
                        inflatedView.setEnabled(false);
                    }
                    spannableStringBuilder.append(formattedUsage);
                    if (isCurrentPhone) {
                        // The +1 skips the space appended next, so only the suffix is bold. For
                        // example, a usage text of length 11 makes the bold span start at 12.
                        int start = formattedUsage.length() + 1;
                        spannableStringBuilder.append(" ");
                        spannableStringBuilder.append(suffix);
                        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tvUsage.setText(spannableStringBuilder);
                } else {
                    tvUsage.setVisibility(View.GONE);
                }


                ImageView tv = (ImageView)inflatedView.findViewById(R.id.ivPhoneType);
                Drawable wrappedDrawable = DrawableCompat.wrap(tv.getDrawable());
                // Tints the phone icon through a color state list, so its color follows the row's
                // selected state.
                DrawableCompat.setTintList(wrappedDrawable, getResources().getColorStateList(R.color.hl_list_item));

                RadioButton rb = (RadioButton)inflatedView.findViewById(R.id.CheckMark);
                CheckBox cb = (CheckBox)inflatedView.findViewById(R.id.CheckMark2);
                // Manage mode shows a checkbox mirroring checkedStates; restore mode shows a radio
                // button instead.
                if (manageMode){
                    rb.setVisibility(View.GONE);
                    cb.setVisibility(View.VISIBLE);

                    if (checkedStates.get(position)){
                        tvName.setChecked(true);
                        tv.setSelected(true);
                        cb.setChecked(true);
                    } else {
                        tvName.setChecked(false);
                        tv.setSelected(true);
                        cb.setChecked(false);
                    }
                }else{
                    // Only the row matching selectedIndex is checked. Other rows start unchecked
                    // because each row is freshly inflated.
                    if (position == selectedIndex) {
                        tvName.setChecked(true);
                        rb.setChecked(true);
                    }

                    tv.setSelected(true);
                    rb.setVisibility(View.VISIBLE);
                    cb.setVisibility(View.GONE);
                }
            }

            return inflatedView;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            MagnetPhoneInfo pinfo = phoneList.get(position);
            if(pinfo != null) {
                return pinfo.usage_in_gb > 0;
            }
            return false;
        }

        /**
         * Joins the ticked phones' names, each in single quotes, with the separator string, then
         * trims the trailing separator. For example, ticked "A" and "B" with separator ", " give
         * 'A', 'B'. With nothing ticked it returns an empty string.
         */
        public String getSelectedPhoneNames() {
            String comma = ChoosePhoneActivity.this.getString(R.string.hl_phone_separator);
            String phoneNames = "";
            for (int i = 0; i < phoneList.size(); i++) {
                if (checkedStates.get(i)) {
                    phoneNames += "'" + phoneList.get(i).phoneName + "'";
                    phoneNames += comma;
                }
            }

            if(!phoneNames.isEmpty()){
                phoneNames = phoneNames.substring(0, phoneNames.length() - comma.length());
            }
            return phoneNames;
        }
    }
}
