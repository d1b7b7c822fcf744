package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.misarex.starling_sounds.R;

/**
 * One listener per list row. ringtoneid, a raw resource id, is passed to both the player and
 * the copier.
 */
public class ListviewBtnClickListner implements View.OnClickListener{
	
	Activity activity;
	int position;
	private RingtonePlayer player;
	int ringtoneid;
	
	public ListviewBtnClickListner(int ringtoneid, int pos, Activity act) {
		this.position = pos;
		this.activity = act;
		this.ringtoneid = ringtoneid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play1:
			player = new RingtonePlayer(ringtoneid,  activity);
			player.startPlaying();
			break;
	
		case R.id.btn_setting1:
			
			 FileDownloader downloader = new FileDownloader(activity,ringtoneid);
			 downloader.startDownload();
			
			break;
		}
	}

}
