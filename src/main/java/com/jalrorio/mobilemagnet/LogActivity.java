/*
 * Shows the text of an error log file on screen, read off the UI thread. onCreate sets the
 * optional title, wires the back button, clears the log view and starts LogLoader. LogLoader shows
 * a modal progress dialog, reads the file line by line on a worker thread into its own string,
 * then puts that string in the view and dismisses the dialog. Leaving the screen, by the button or
 * the system back key, reopens BackupProgressActivity.
 */
package com.jalrorio.mobilemagnet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardania.mediaextractor.utils.BackupDirUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hl_log);
		enableHomeButton();
		registerUsageReceiver();
		// The title is replaced only when the launching intent carries a "summary" extra;
		// otherwise the layout's own text stays.
		String settingName = getIntent().getStringExtra("summary");
		if(settingName != null){
			TextView settingTitle = (TextView)findViewById(R.id.setting_title);
			settingTitle.setText(settingName);
		}
		// hook back button
		Button backButton = (Button)findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Routed through onBackPressed so the on-screen button and the system back key
				// both return to BackupProgressActivity.
				onBackPressed();
			}
		});
		
		TextView logText = (TextView)findViewById(R.id.log_text);
		logText.setText("");
		
		new LogLoader().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerUsageReceiver in onCreate.
		unregisterUsageReceiver();
		super.onDestroy();
	}
	class LogLoader extends AsyncTask<String, Void, Integer>{

		ProgressDialog progressDialog;
		/**
		 * Built up on the worker thread and read in showLog on the UI thread; it starts empty, so
		 * a missing or unreadable file shows an empty log.
		 */
		String logText = "";
		
		public LogLoader()
		{
			
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(LogActivity.this);
			progressDialog.setTitle(R.string.hl_please_wait);
			progressDialog.setMessage(getString(R.string.hl_loading));
			// The user cannot dismiss the dialog while the file is read; only showLog closes it.
			progressDialog.setCancelable(false);
			progressDialog.show();		
		}

		@Override
		protected Integer doInBackground(String... params) {
			// The log is always the file "ErrorLog.txt" directly inside the backup base directory.
			String fileName = BackupDirUtils.getBaseDir(getApplicationContext()) + File.separator + "ErrorLog.txt";
			File f = new File(fileName);
			FileInputStream fin;
			try {
				fin = new FileInputStream(f);
				BufferedReader reader = new BufferedReader(new InputStreamReader(fin));
		        String line;
				// readLine strips line endings, so each line gets "\n" back; a file holding
				// "a\r\nb" is shown as "a\nb\n".
				while ((line = reader.readLine()) != null) {
					logText += line+"\n";
				}
			} catch (FileNotFoundException e) {
				// Read errors are reported and swallowed, so whatever text was read before the
				// failure is still shown.
				ContentTypeUtils.reportException(getApplicationContext(), "Failed to read error log "+fileName, e);
				e.printStackTrace();
			} catch (IOException e) {
				ContentTypeUtils.reportException(getApplicationContext(), "Failed to read error log "+fileName, e);
				e.printStackTrace();
			}
			// The result is always 1 and showLog does not use it.
			return 1;
		}
		
		protected void onPostExecute(Integer result) {
			showLog(result);
		}
		
		protected void showLog(Integer result) {
			TextView logText = (TextView)findViewById(R.id.log_text);
			// this.logText is the task's accumulated string, not the local TextView of the same
			// name.
			logText.setText(this.logText);
			progressDialog.dismiss();
			super.onPostExecute(result);
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, BackupProgressActivity.class);
		// SINGLE_TOP reuses an instance already at the top of the task instead of stacking a new
		// one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		super.onBackPressed();
	}
}
