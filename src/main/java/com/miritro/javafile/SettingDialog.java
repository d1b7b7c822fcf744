/*
 * Shows a list dialog of actions for one copied tone file: make it the default ringtone, alarm or
 * notification sound, open a contact picker, or share it. The constructor stores the path in the
 * static filePath, and showDialog fills a ListView from a string-array resource with this object
 * as the click listener. onItemClick runs the action for the tapped row and then closes the
 * dialog. useToneAs registers the file with MediaStore first, then hands the returned content Uri
 * to RingtoneManager.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.misarex.starling_sounds.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener {

	private Dialog dialog;
	private Activity act;
	private String optionArray[];
	/**
	 * Static, so every instance reads the path given to the most recently constructed
	 * SettingDialog, not necessarily its own.
	 */
	public static String filePath;
	public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 0x00012001;

	public SettingDialog(Activity _act,String filepath) {
		act = _act;
		filePath = filepath;
		dialog = new Dialog(_act);
		dialog.setTitle("Save As a");
	}

	/**
	 * The order of R.array.setting_dialog decides which action each row triggers, because
	 * onItemClick switches on the row index.
	 */
	public void showDialog() {
		dialog.setContentView(R.layout.layout_listview);

		ListView lv = dialog.findViewById(R.id.main_grid_view);
		optionArray = act.getResources().getStringArray(R.array.setting_dialog);
		lv.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, optionArray));
		lv.setOnItemClickListener(this);
		lv.setBackgroundColor(Color.WHITE);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// useToneAs takes its flags in the order ring, notification, alarm, so row 1 sets the
		// alarm and row 2 the notification; a position above 4 runs nothing but still closes the
		// dialog.
		switch (position) {
		case 0:
			useToneAs(true, false, false);
			break;
		case 1:
			useToneAs(false, false, true);
			break;
		case 2:
			useToneAs(false, true, false);
			break;
		case 3:
			contactRingtone();
			break;
		case 4:
			shareRingtone();
			break;

		}

		dialog.dismiss();

	}

	/**
	 * Share ringtone
	 */
	public void shareRingtone() {
		File file = new File(filePath);
		 // A file: Uri of the copied path goes in EXTRA_STREAM, and the chooser lets the user pick
		 // the receiving app.
		 Uri audioUri = Uri.fromFile(file);
		Intent share = new Intent (Intent.ACTION_SEND);
		  share.setType("audio/*");
		  share.putExtra(Intent.EXTRA_STREAM, audioUri);
		  act.startActivity(Intent.createChooser(share, "Share Via"));
	}

	/**
	 * Contact ringtone
	 */
	public void contactRingtone() {
		Intent contactIntent = new Intent(Intent.ACTION_PICK);
		contactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		// The picked contact is delivered to the activity's onActivityResult under this request
		// code; this class does not read the result.
		act.startActivityForResult(contactIntent, CONTACT_CHOOSER_ACTIVITY_CODE);
	}

	public void useToneAs(boolean ring, boolean notification, boolean alarm) {

		 File ringFile = new File(filePath);
         // If the file is missing, the MediaStore insert is skipped, and only the path is logged
         // and an error toast shown.
         if( ringFile.exists() ){
             ContentValues values = new ContentValues();

             values.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
             values.put(MediaStore.MediaColumns.TITLE, "ring");
             values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
             values.put(MediaStore.MediaColumns.SIZE, ringFile.length());
             values.put(MediaStore.Audio.Media.ARTIST,"tone"+SystemClock.elapsedRealtime());
             // The row is flagged as ringtone, notification and alarm alike; the boolean arguments
             // decide only which default is changed.
             values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
             values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
             values.put(MediaStore.Audio.Media.IS_ALARM, true);
             values.put(MediaStore.Audio.Media.IS_MUSIC, false);

             //Insert it into the database
             Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringFile.getAbsolutePath());
             final Uri newUri = act.getContentResolver().insert(uri, values);

             try{
            	 // The first true flag wins; a Throwable from the setting call shows an error
            	 // toast and returns before the Set toast.
            	 if(ring){
            		 RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_RINGTONE, newUri);
                     Log.i("ring_path" , ""+ ringFile.getAbsolutePath());
            	 }else if(notification){
                         RingtoneManager.setActualDefaultRingtoneUri(act,RingtoneManager.TYPE_NOTIFICATION, newUri);
                         Log.i("notification_path" , ""+ ringFile.getAbsolutePath());
                     } else if(alarm){
                         RingtoneManager.setActualDefaultRingtoneUri(act,RingtoneManager.TYPE_ALARM, newUri);
                         Log.i("alarm_path" , ""+ ringFile.getAbsolutePath()); 
                     }
                }catch (Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(act, "Error : " + t, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
         }else {
                Log.i("file path" , ""+ ringFile.getAbsolutePath());
         	 Toast.makeText(act, "Error--404" , Toast.LENGTH_SHORT).show();
         }     
	}
}
