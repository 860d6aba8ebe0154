/*
 * Screen where the user picks which content types to restore from the phone chosen earlier in
 * ChoosePhoneActivity.selectedPhone. onCreate builds a hidden list with a header and a
 * restore-button footer, then asks the magnet for that phone's file types. populateFileTypes gets
 * a list of types and, on the UI thread, fills the adapter and shows the list. onClick checks the
 * selection, and for SMS or MMS also checks the default SMS app state, before startRestore starts
 * the restore service and opens the progress screen.
 */
package com.jalrorio.mobilemagnet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.gardania.mediaextractor.constant.SecurityTypes;
import com.gardania.mediaextractor.utils.DefaultSmsApp;
import com.gardania.mediaextractor.utils.ShellExecutor;

import java.util.ArrayList;
import java.util.List;

public class ContentType extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
     * exists.
     */
    public static ContentType instance = null;
    /**
     * Returns the current instance, or null between onDestroy and the next onCreate.
     */
    public static ContentType createUsageFilter() {
        return instance;
    }
    private ContentTypeAdapter adapter;
    private ArrayList<FileType> fileTypes = null;
    private ListView contentListView;
    /**
     * Initialised at construction to this activity; the dialog builders use it.
     */
    private Context context = this;
    private boolean initialized = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hl_content_type);
        enableHomeButton();
        registerUsageReceiver();
        // Set before the phone check, so a screen that finishes at once stays reachable here until
        // onDestroy runs.
        instance = this;
        TextView tv = (TextView) findViewById(R.id.backup_items_step);
        tv.setText(R.string.hl_step_two);
        tv = (TextView) findViewById(R.id.backup_status_1);
        tv.setText(R.string.hl_select_content_types_to_copy);
        tv = (TextView) findViewById(R.id.backup_status_0);
        tv.setText(R.string.hl_select_content_types_to_copy_title);

        // No phone chosen: close before building the list or querying the magnet.
        if (ChoosePhoneActivity.selectedPhone == null) {
            finish();
            return;
        }

        // Returns an empty list; the entries come later from populateFileTypes.
        fileTypes = createFileTypeList(this);

        contentListView = (ListView) findViewById(R.id.lvContentType);
        // Hidden while the loading layout shows; populateFileTypes or showContentList reveals it.
        contentListView.setVisibility(View.GONE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.hl_primary_button, null, false);

        Button button = (Button) view.findViewById(R.id.primary_button);
        button.setText(R.string.hl_restore_label);

        // Footer and header are added before setAdapter, which older Android versions require.
        contentListView.addFooterView(view);

        LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater2.inflate(R.layout.hl_header_setup, null, false);
        // False makes the header row unselectable.
        contentListView.addHeaderView(header, null, false);
        tv = (TextView) header.findViewById(R.id.backup_items_step);
        tv.setText(R.string.hl_step_two);
        tv = (TextView) header.findViewById(R.id.backup_status_0);
        tv.setText(R.string.hl_select_content_types_to_copy_title);
        tv = (TextView) header.findViewById(R.id.backup_status_1);
        tv.setText(R.string.hl_select_content_types_to_copy);

        contentListView.setCacheColorHint(0);
        contentListView.setSelector(android.R.color.transparent);
        contentListView.setDividerHeight(1);

        adapter = new ContentTypeAdapter(this, fileTypes);
        contentListView.setAdapter(adapter);

        // The magnet is initialised before GetFileTypes is called for the chosen phone.
        MainActivity.initMagnet(context);
        MainActivity.magnet.GetFileTypes(ChoosePhoneActivity.selectedPhone);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null)
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        Button baseButton = (Button) findViewById(R.id.primary_button);
        // Stays disabled until populateFileTypes enables it, so no restore can begin before the
        // types are listed.
        baseButton.setEnabled(false);

        // Back may be missing from the layout, hence the null check.
        Button backButton = (Button) findViewById(R.id.back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    returnToPhoneChoice();
                }
            });
        }
    }

    public static ArrayList<FileType> createFileTypeList(Context ctx) {
        ArrayList<FileType> result = new ArrayList<FileType>();
        return result;
    }

    /**
     * Adds types in a fixed order, not the input order. For example, an input of [SMS, PHOTO] adds
     * PHOTO, then SMS. Each type is added only if the input contains it. Types in the input that
     * none of these checks name are never shown.
     */
    public void populateFileTypes(List<FileType> fileTypeList) {
        runOnUiThread(new Runnable() {
            public void run() {
                findViewById(R.id.loading_layout).setVisibility(View.GONE);
                findViewById(R.id.lvContentType).setVisibility(View.VISIBLE);
                Button baseButton = (Button) findViewById(R.id.primary_button);
                baseButton.setEnabled(true);
                if (fileTypeList.contains(FileType.PHOTO)) {
                    new StringBuilder("adding file type ").append(FileType.PHOTO);
                    adapter.add(FileType.PHOTO);
                }
                if (fileTypeList.contains(FileType.MUSIC)) {
                    new StringBuilder("adding file type ").append(FileType.MUSIC);
                    adapter.add(FileType.MUSIC);
                }
                if (fileTypeList.contains(FileType.VIDEO)) {
                    new StringBuilder("adding file type ").append(FileType.VIDEO);
                    adapter.add(FileType.VIDEO);
                }
                if (fileTypeList.contains(FileType.DOCUMENT)) {
                    new StringBuilder("adding file type ").append(FileType.DOCUMENT);
                    adapter.add(FileType.DOCUMENT);
                }
                if (fileTypeList.contains(FileType.CONTACTS)) {
                    new StringBuilder("adding file type ").append(FileType.CONTACTS);
                    adapter.add(FileType.CONTACTS);
                }
                if (fileTypeList.contains(FileType.EVENTS)) {
                    new StringBuilder("adding file type ").append(FileType.EVENTS);
                    adapter.add(FileType.EVENTS);
                }
                if (fileTypeList.contains(FileType.SMS)) {
                    new StringBuilder("adding file type ").append(FileType.SMS);
                    adapter.add(FileType.SMS);
                }
                if (fileTypeList.contains(FileType.MMS)) {
                    new StringBuilder("adding file type ").append(FileType.MMS);
                    adapter.add(FileType.MMS);
                }
                if (fileTypeList.contains(FileType.CALLOG)) {
                    new StringBuilder("adding file type ").append(FileType.CALLOG);
                    adapter.add(FileType.CALLOG);
                }
                if (fileTypeList.contains(FileType.WALLPAPER)) {
                    new StringBuilder("adding file type ").append(FileType.WALLPAPER);
                    adapter.add(FileType.WALLPAPER);
                }
                // The five types below also need the superuser_features resource flag and a
                // positive ShellExecutor.isRoot() check. isRoot is called again for each such type
                // present.
                boolean superuserFeatures = getResources().getBoolean(R.bool.superuser_features);
                if (fileTypeList.contains(FileType.APK) && superuserFeatures) {
                    if (ShellExecutor.isRoot()) {
                        new StringBuilder("adding file type ").append(FileType.APK);
                        adapter.add(FileType.APK);
                    }
                }
                if (fileTypeList.contains(FileType.ACCOUNTS) && superuserFeatures) {
                    if (ShellExecutor.isRoot()) {
                        new StringBuilder("adding file type ").append(FileType.ACCOUNTS);
                        adapter.add(FileType.ACCOUNTS);
                    }
                }
                if (fileTypeList.contains(FileType.BLUETOOTH) && superuserFeatures) {
                    if (ShellExecutor.isRoot()) {
                        new StringBuilder("adding file type ").append(FileType.BLUETOOTH);
                        adapter.add(FileType.BLUETOOTH);
                    }
                }
                if (fileTypeList.contains(FileType.WIFI_SETTINGS) && superuserFeatures) {
                    if (ShellExecutor.isRoot()) {
                        new StringBuilder("adding file type ").append(FileType.WIFI_SETTINGS);
                        adapter.add(FileType.WIFI_SETTINGS);
                    }
                }
                if (fileTypeList.contains(FileType.LOCALE) && superuserFeatures) {
                    if (ShellExecutor.isRoot()) {
                        new StringBuilder("adding file type ").append(FileType.LOCALE);
                        adapter.add(FileType.LOCALE);
                    }
                }
                // Called after every add so it works on the complete list.
                adapter.deselectUnpermitted();
            }
        });
    }

    /**
     * Reveals the list without adding types or enabling the button.
     */
    public void showContentList() {
        runOnUiThread(new Runnable() {
            public void run() {
                findViewById(R.id.loading_layout).setVisibility(View.GONE);
                findViewById(R.id.lvContentType).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Order: the selection is read, fresh counters are created and initialised, and the restoring
     * flag is set before the service starts. Then the progress screen opens and this screen
     * finishes, so back does not return here.
     */
    private void startRestore() {
        ArrayList<FileType> restoreTypes = adapter.getSelectedTypes();
        RestoreManager restoreManager = new RestoreManager(restoreTypes, ChoosePhoneActivity.selectedPhone, this);
        // A new TransferCounters object for each restore.
        MainActivity.deviceStore = new TransferCounters(MainActivity.magnet);
        MainActivity.setRestoring(true);
        MainActivity.deviceStore.initialize();
        restoreManager.startRestoreService();
        //show a progress page
        Intent intent = new Intent();
        intent.setClass(this, RestoreProgressActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver before super.onDestroy; instance is cleared last.
        unregisterUsageReceiver();
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the default-SMS-app request that onClick sends; other request codes are
        // ignored.
        if (requestCode == SecurityTypes.securityTypeOne) {
            // Checks the app's actual status again instead of reading resultCode. If it is still
            // not the default, a dialog that cannot be cancelled appears, and its OK button closes
            // the screen.
            if (DefaultSmsApp.isDefaultSmsApp(this)) {
                startRestore();
            } else {
                // The app name fills the format slot in the message.
                String message = String.format(getString(R.string.hl_cant_restore), getString(R.string.app_name));
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setMessage(message);
                alertDialogBuilder.setTitle(R.string.hl_copy_sms_mms);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton(
                        android.R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                alertDialogBuilder.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the phone choice screen and finishes; super then handles back on an activity that
        // is already finishing.
        returnToPhoneChoice();
        super.onBackPressed();
    }

    /**
     * Used by both the back button and the system back key.
     */
    private void returnToPhoneChoice() {
        Intent intent = new Intent();
        intent.setClass(this, ChoosePhoneActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Both known codes recheck permitted selections and refresh the list; any other code does
        // nothing.
        switch (requestCode) {
            case 1000: {
                // If request is cancelled, the result arrays are empty.
                for (int i = 0; i < grantResults.length; i++) {
                    new StringBuilder("permission ").append(permissions[i]).append(" granted? ")
                            .append(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }
                adapter.deselectUnpermitted();
                adapter.notifyDataSetChanged();
                return;
            }
            case 1001: {
                // If request is cancelled, the result arrays are empty.
                for (int i = 0; i < grantResults.length; i++) {
                    new StringBuilder("permission ").append(permissions[i]).append(" granted? ")
                            .append(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }
                // A first permission that is denied with no rationale to show is, by Android's
                // rules, denied for good, so the user is directed to settings. With empty result
                // arrays this check is skipped.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setMessage(R.string.hl_allow_access_go_to_settings);
                    alertDialogBuilder.setTitle(R.string.hl_allow_access);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton(R.string.hl_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    alertDialogBuilder.show();
                }
                // Runs whether or not the dialog was shown.
                adapter.deselectUnpermitted();
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * An empty selection only shows a dialog. SMS or MMS below API 19, or when the app is
     * already the default SMS app, restores directly; else its dialog's OK asks the system to make
     * the app the default SMS app, and onActivityResult restores. Any other selection restores at
     * once.
     */
    public void onClick(View v) {
        ArrayList<FileType> restoreTypes = adapter.getSelectedTypes();
        // An empty selection only shows a dialog, and the restore does not start.
        if (restoreTypes.size() == 0) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setMessage(R.string.hl_choose_content_type);
            alertDialogBuilder.setTitle(R.string.hl_choose_content_title);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(
                    android.R.string.ok,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialogBuilder.show();
        } else if (restoreTypes.contains(FileType.SMS) || restoreTypes.contains(FileType.MMS)) {
            // Below KitKat there is no default SMS app role, so the restore proceeds.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || DefaultSmsApp.isDefaultSmsApp(this)) {
                startRestore();
            } else {
                String message = String.format(getString(R.string.hl_Need_to_change_Default_SMS_App), getString(R.string.app_name));
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setMessage(message);
                alertDialogBuilder.setTitle(R.string.Sms_Default_App_Change_Title);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton(
                        android.R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Checked again at click time: if the app is already the default,
                                // OK only closes the dialog.
                                if (!DefaultSmsApp.isDefaultSmsApp(ContentType.this))
                                    startActivityForResult(new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
                                            .putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName()),
                                            SecurityTypes.securityTypeOne);
                                dialog.dismiss();
                            }
                        });
                alertDialogBuilder.show();
            }

        } else {
            startRestore();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem finish) {
        // Home closes the screen; returning true for every item marks all items as handled.
        if (finish.getItemId() == android.R.id.home) {
            this.finish();
        }
        return true;
    }
}
