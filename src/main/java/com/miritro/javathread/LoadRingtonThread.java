/*
 * Supplies the fixed catalogue of twenty bundled tones to the hosting activity as an AsyncTask.
 * The constructor runs on the UI thread, casts the activity to ResultLoadListner and shows a
 * loading dialog. doInBackground builds the list through getRingtoneDetails and publishes each
 * entry separately, so onProgressUpdate hands the entries to the listener one at a time, on the UI
 * thread, in list order. onPostExecute closes the dialog after every entry has been published.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.misarex.starling_sounds.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void> {
  /**
   * Display titles, paired one-to-one with R.raw.ringtone_1 to ringtone_20 in getRingtoneDetails;
   * changing a shown title needs only the constant changed.
   */
  private static final String RINGTONE_TITLE_1 = "Starling 1";
  private static final String RINGTONE_TITLE_2 = "Starling 2";
  private static final String RINGTONE_TITLE_3 = "Starling 3";
  private static final String RINGTONE_TITLE_4 = "Starling 4";
  private static final String RINGTONE_TITLE_5 = "Starling 5";
  private static final String RINGTONE_TITLE_6 = "Starling 6";
  private static final String RINGTONE_TITLE_7 = "Starling 7";
  private static final String RINGTONE_TITLE_8 = "Starling 8";
  private static final String RINGTONE_TITLE_9 = "Starling 9";
  private static final String RINGTONE_TITLE_10 = "Starling 10";
  private static final String RINGTONE_TITLE_11 = "Starling 11";
  private static final String RINGTONE_TITLE_12 = "Starling 12";
  private static final String RINGTONE_TITLE_13 = "Starling 13";
  private static final String RINGTONE_TITLE_14 = "Starling 14";
  private static final String RINGTONE_TITLE_15 = "Starling 15";
  private static final String RINGTONE_TITLE_16 = "Starling 16";
  private static final String RINGTONE_TITLE_17 = "Starling 17";
  private static final String RINGTONE_TITLE_18 = "Starling 18";
  private static final String RINGTONE_TITLE_19 = "Starling 19";
  private static final String RINGTONE_TITLE_20= "Starling 20";
  /**
   * Set by casting the activity, so an activity that does not implement ResultLoadListner makes
   * the constructor throw ClassCastException.
   */
  private ResultLoadListner resultLoadListner;
  private ProgressDialog dialog;

  /**
   * The dialog is shown here, before execute, so the constructor must run on the UI thread; each
   * load needs a new task, because an AsyncTask instance executes only once.
   */
  public LoadRingtonThread(Activity activity) {
    resultLoadListner = (ResultLoadListner)activity;
    dialog = new ProgressDialog(activity);
    dialog.setMessage("Loading...");
    dialog.show();
  }

  @Override
  protected Void doInBackground(String... uri) {
    // The uri arguments are never read; the list is fixed and built entirely in memory.
    List<RingtoneDetails> _details = getRingtoneDetails();

    int length = _details.size();
    for(int i = 0; i<length; i++) {
      // Each call passes one entry, so with twenty entries the listener receives twenty separate
      // one-element arrays.
      publishProgress(_details.get(i));
    }
    return null;
  }


  @Override
  protected void onProgressUpdate(RingtoneDetails... progress) {
    // The varargs array is passed straight through, so the listener sees the entries in list
    // order.
    resultLoadListner.onResultLoad(progress);
    super.onProgressUpdate(progress);
  }

  @Override
  protected void onPostExecute(Void result) {
    // The isShowing check keeps a dialog that was already closed elsewhere from being dismissed a
    // second time.
    if(dialog.isShowing())
      dialog.dismiss();
    super.onPostExecute(result);
  }


  public List<RingtoneDetails> getRingtoneDetails(){

    // A fresh RingtoneDetails is created for each tone, so no two list entries share an object;
    // the order 1 through 20 is the order published to the listener.
    List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();
    RingtoneDetails _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_1);
    _detail.setTitle(RINGTONE_TITLE_1);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_2);
    _detail.setTitle(RINGTONE_TITLE_2);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_3);
    _detail.setTitle(RINGTONE_TITLE_3);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_4);
    _detail.setTitle(RINGTONE_TITLE_4);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_5);
    _detail.setTitle(RINGTONE_TITLE_5);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_6);
    _detail.setTitle(RINGTONE_TITLE_6);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_7);
    _detail.setTitle(RINGTONE_TITLE_7);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_8);
    _detail.setTitle(RINGTONE_TITLE_8);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_9);
    _detail.setTitle(RINGTONE_TITLE_9);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_10);
    _detail.setTitle(RINGTONE_TITLE_10);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_11);
    _detail.setTitle(RINGTONE_TITLE_11);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_12);
    _detail.setTitle(RINGTONE_TITLE_12);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_13);
    _detail.setTitle(RINGTONE_TITLE_13);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_14);
    _detail.setTitle(RINGTONE_TITLE_14);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_15);
    _detail.setTitle(RINGTONE_TITLE_15);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_16);
    _detail.setTitle(RINGTONE_TITLE_16);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_17);
    _detail.setTitle(RINGTONE_TITLE_17);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_18);
    _detail.setTitle(RINGTONE_TITLE_18);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_19);
    _detail.setTitle(RINGTONE_TITLE_19);
    details.add(_detail);

    _detail = new RingtoneDetails();
    _detail.setRingtoneid(R.raw.ringtone_20);
    _detail.setTitle(RINGTONE_TITLE_20);
    details.add(_detail);

    // A new list is built on every call, so a caller may change it without affecting later loads.
    return details;
  }
}
