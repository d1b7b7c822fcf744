package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.misarex.starling_sounds.R;

/**
 * One listener per list row. url holds a raw resource id, which is passed to both the player and
 * the copier.
 */
public class ListviewBtnClickListner implements View.OnClickListener{
	
	Activity activity;
	int position;
	private RingtonePlayer player;
	int url;
	
	public ListviewBtnClickListner(int url, int pos, Activity act) {
		this.position = pos;
		this.activity = act;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play1:
			player = new RingtonePlayer(url,  activity);
			player.startPlaying();
			break;
	
		case R.id.btn_setting1:
			
			 FileDownloader downloader = new FileDownloader(activity,url);
			 downloader.startDownload();
			
			break;
		}
	}

}
