/*
 * List adapter with one row per file type, each showing an icon, a name and a switch, that tracks
 * which types stay selected. Each toggle writes the selected flag for that position. When a type
 * is turned on, the shared MainActivity.extractor is checked for permission; if it is missing,
 * AppPreferences.requestPermissions is called, and if that returns false the switch is turned back
 * off and an alert is shown. getSelectedTypes and deselectUnpermitted read and change the same
 * flags, so positions in fileTypes and in selected must stay aligned.
 */
package com.jalrorio.mobilemagnet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.gardania.mediaextractor.AppPreferences;

import java.util.ArrayList;

public class ContentTypeAdapter extends ArrayAdapter {

	/**
	 * The same list is handed to the superclass; rows index into it by position.
	 */
	ArrayList<FileType> fileTypes;
	Context context;
	LayoutInflater inflater;
	/**
	 * Ten flags indexed by row position, all true at first.
	 */
	boolean[] selected;

	public Object getItem(int position) {
		return getFileType(position);
	}

	public long getItemId(int position) {
		// The position also serves as the item id.
		return position;
	}

	public ContentTypeAdapter(Context context,  ArrayList<FileType> fileTypes) {
		super(context, R.layout.hl_content_type_cell, fileTypes);
		this.fileTypes = fileTypes;
		selected = new boolean[]{true,true,true,true,true,true,true,true, true, true};
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	public FileType getFileType(int position) {

	    return null;
	}

	public int getCount() {
		// A null list gives zero rows.
		if (fileTypes != null)
			return fileTypes.size();
		else
			return 0;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so the listener
		// below is always bound to this position.
		View fileTypeCell = inflater.inflate(R.layout.hl_content_type_cell, null);

		ImageView iconImageView = (ImageView) fileTypeCell.findViewById(R.id.ivContentType);
		iconImageView.setImageResource(ContentTypeUtils.getFileTypeIconRes(fileTypes.get(position)));

		CheckedTextView tv = (CheckedTextView) fileTypeCell.findViewById(R.id.tvContentTypeName);
		tv.setText("" + this.context.getString(ContentTypeUtils.getFileTypeStringRes(fileTypes.get(position))));
		SwitchCompat mySwitch = (SwitchCompat) fileTypeCell.findViewById(R.id.mySwitch);
		mySwitch.setId(position);

		// The flag drives the switch, icon and text state together; the text of a deselected row
		// is also disabled.
		if ( selected[position] ) {
			mySwitch.setChecked(true);
		 	iconImageView.setSelected(true);
			tv.setChecked(true);
			tv.setSelected(true);
			tv.setEnabled(true);
		}
		else {
			mySwitch.setChecked(false);
			iconImageView.setSelected(false);
			tv.setChecked(false);
			tv.setSelected(false);
			tv.setEnabled(false);
		}

		mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {

				if ( isChecked) {
					// Only this row's type is checked, so the list holds at most one entry.
					ArrayList<FileType> missingPermissions = new ArrayList<FileType>();
					if ( !MainActivity.extractor.hasPermission(fileTypes.get(position))) {
						missingPermissions.add(fileTypes.get(position));
					}
					if (missingPermissions.size() > 0) {
						// If the request returns true, the type is marked selected. Otherwise
						// resetting the switch to off calls this listener again with false, which
						// clears the flag, and the alert then tells the user to grant access in
						// settings.
						if (AppPreferences.requestPermissions((Activity)context, missingPermissions)) {
							selected[position] = true;
						} else {
							buttonView.setChecked(false);
							new AlertDialog.Builder(context).setMessage(R.string.hl_allow_access_go_to_settings)
									.setTitle(R.string.hl_allow_access)
									.setCancelable(false)
									.setPositiveButton(R.string.hl_ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											dialog.dismiss();
										}
									}).show();
						}
					} else {
						selected[position] = true;
					}
				}
				else {
					selected[position] = false;
				}
				// Rebuilds every row so each one reads the updated flags.
				ContentTypeAdapter.this.notifyDataSetChanged();
			}
		});

	    return fileTypeCell;
	 }

	/**
	 * Returns the types whose flags are set, in list order.
	 */
	public ArrayList<FileType> getSelectedTypes() {
		ArrayList selectedTypes = new ArrayList<>();
		for (int i = 0; i < fileTypes.size(); i++) {
			if (selected[i]) {
				selectedTypes.add(fileTypes.get(i));
			}
		}
		return selectedTypes;
	}

	/**
	 * Clears the flag of each type the extractor has no permission for. The list is not refreshed
	 * here, so the switches change only on the next redraw.
	 */
	public void deselectUnpermitted() {
		for (int i = 0; i < fileTypes.size(); i++) {
			if (!MainActivity.extractor.hasPermission(fileTypes.get(i))) {
				selected[i] = false;
			}
		}
	}
}
