/*
 * Robolectric tests that drive MainActivity from its loading dialog through playing, copying and
 * applying tones. The helpers build on each other: waitFor pumps the main looper while the app's
 * real worker threads run, row waits for loading to end, copy presses a row's setting button and
 * waits until the progress dialog is replaced by the SettingDialog, and choose clicks one of its
 * options. The options are taken by position: 0 to 2 set the ringtone, alarm and notification
 * defaults, 3 picks a contact and 4 shares. Several tests read the static SettingDialog.filePath
 * that the copy leaves behind.
 */
package com.misarex.starling_sounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.SettingDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowContentResolver.UpdateStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * The order matches setting options 0 to 2, so a test can compare an index here with the chosen
   * position.
   */
  private static final String[] DEFAULTS = {
    Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND};

  private MainActivity activity;
  private ProgressDialog loading;
  private ListView list;

  @Before
  public void start() {
    // The loading dialog is still the latest dialog right after setup, so it is captured before
    // the worker dismisses it.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    loading = (ProgressDialog) ShadowDialog.getLatestDialog();
    list = activity.findViewById(R.id.main_grid_view);
  }

  /** Runs the main looper until the condition holds; the app's workers are real threads. */
  private static void waitFor(BooleanSupplier condition) {
    // The limit is ten seconds; each pass advances the main looper 10 ms so results posted by the
    // workers get run.
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
  }

  private View row(int position) {
    waitFor(() -> !loading.isShowing());
    // A null convertView forces a freshly inflated and bound row.
    return list.getAdapter().getView(position, null, list);
  }

  /** Presses the save/set button of a row and returns the SettingDialog that opens on the copy. */
  private Dialog copy(int position) {
    row(position).findViewById(R.id.btn_setting1).performClick();
    Dialog progress = ShadowDialog.getLatestDialog();
    // The progress dialog stays the latest until the copy ends and the settings dialog opens, so
    // any other dialog marks completion.
    waitFor(() -> ShadowDialog.getLatestDialog() != progress);
    assertFalse(progress.isShowing());
    TextView progressText = progress.findViewById(R.id.cur_pg_tv);
    // The last progress text must read 100%, e.g. "Downloaded 12KB / 12KB (100%)".
    assertTrue(progressText.getText().toString().matches("Downloaded \\d+KB / \\d+KB \\(100%\\)"));
    return ShadowDialog.getLatestDialog();
  }

  private void choose(Dialog settings, int position) {
    shadowOf((ListView) settings.findViewById(R.id.main_grid_view)).performItemClick(position);
  }

  @Test
  public void startShowsLoadingThenTheTwentyTonesInOrder() {
    assertEquals("Loading...", shadowOf(loading).getMessage());
    waitFor(() -> !loading.isShowing());
    ListAdapter adapter = list.getAdapter();
    assertEquals(20, adapter.getCount());
    for (int i = 0; i < 20; i++) {
      View row = adapter.getView(i, null, list);
      assertEquals("Starling " + (i + 1), ((TextView) row.findViewById(R.id.tv_title)).getText());
      assertTrue(row.findViewById(R.id.btn_play1).hasOnClickListeners());
      assertTrue(row.findViewById(R.id.btn_setting1).hasOnClickListeners());
    }
  }

  @Test
  public void playPlaysTheRowsOwnToneThenFreesThePlayer() {
    List<ShadowMediaPlayer> players = new ArrayList<>();
    // Shadows are recorded in creation order, so index 0 is row 0's player.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    // Every tone lasts 400 ms with no preparation delay, so the 500 ms idle below lets both
    // finish.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));

    row(0).findViewById(R.id.btn_play1).performClick();
    row(4).findViewById(R.id.btn_play1).performClick();

    assertEquals(2, players.size());
    // Rows are 0-based and tones 1-based: row 0 plays ringtone_1 and row 4 plays ringtone_5.
    String base = "android.resource://" + activity.getPackageName() + "/";
    assertEquals(DataSource.toDataSource(base + R.raw.ringtone_1), players.get(0).getDataSource());
    assertEquals(DataSource.toDataSource(base + R.raw.ringtone_5), players.get(1).getDataSource());
    // Before the looper is idled, the second player is still playing.
    assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    // END shows that the completion callback released each player.
    assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
  }

  @Test
  public void copyWritesTheRowsToneAndOpensTheSettings() throws Exception {
    Dialog settings = copy(2);

    File copy = new File(SettingDialog.filePath);
    assertTrue(copy.getName().matches("tone\\d+\\.mp3"));
    // Row 2's copy must equal ringtone_3 byte for byte.
    try (InputStream raw = activity.getResources().openRawResource(R.raw.ringtone_3)) {
      assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
    }
    assertTrue(settings.isShowing());
    ListAdapter options = ((ListView) settings.findViewById(R.id.main_grid_view)).getAdapter();
    assertEquals(5, options.getCount());
    assertEquals("Share", options.getItem(4));
  }

  @Test
  public void aFailingCopyShowsTheError() throws Exception {
    // A plain file used as the storage directory makes creating the copy beneath it fail.
    File notADirectory = File.createTempFile("storage", null);
    ShadowEnvironment.setExternalStorageDirectory(notADirectory.toPath());

    row(0).findViewById(R.id.btn_setting1).performClick();
    Dialog progress = ShadowDialog.getLatestDialog();

    waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
    // The failure must also dismiss the progress dialog.
    assertFalse(progress.isShowing());
  }

  @Test
  public void ringtoneAlarmAndNotificationEachSetTheirOwnDefault() {
    ContentResolver resolver = activity.getContentResolver();
    // Each pass copies a different row and chooses the matching option, clearing all three
    // defaults first so only the chosen one becomes non-null.
    for (int position = 0; position < 3; position++) {
      for (String name : DEFAULTS) {
        Settings.System.putString(resolver, name, null);
      }
      choose(copy(position), position);

      // Exactly one MediaStore insert per pass is expected, so the pass number indexes its
      // statement.
      InsertStatement insert = shadowOf(resolver).getInsertStatements().get(position);
      assertEquals(SettingDialog.filePath,
          insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
      for (int i = 0; i < 3; i++) {
        String value = Settings.System.getString(resolver, DEFAULTS[i]);
        if (i == position) {
          // The default points to a row under the inserted URI, which is why the prefix ends with
          // a slash.
          assertTrue(value.startsWith(insert.getUri().toString() + "/"));
        } else {
          assertNull(value);
        }
      }
      assertEquals("Set", ShadowToast.getTextOfLatestToast());
    }
  }

  /** System settings as for an app that may not write them. */
  @Implements(Settings.System.class)
  public static class SettingsWithoutWriteRight extends ShadowSettings.ShadowSystem {
    @Implementation
    protected static boolean putString(ContentResolver resolver, String name, String value) {
      throw new SecurityException("no WRITE_SETTINGS");
    }
  }

  @Test
  @Config(shadows = SettingsWithoutWriteRight.class)
  public void aDefaultThatCannotBeWrittenShowsTheErrorNotSet() {
    choose(copy(0), 0);

    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
  }

  @Test
  public void aMissingFileShowsError404() {
    Dialog settings = copy(0);
    // The copy is removed after the dialog opens, so setting the ringtone meets a missing file.
    assertTrue(new File(SettingDialog.filePath).delete());

    choose(settings, 0);

    assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
    // A missing file must leave the ringtone default untouched.
    assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
  }

  @Test
  public void shareStartsTheChooserWithTheCopy() {
    // Option 4 shares row 1's copy through a chooser that wraps a send intent with the file URI.
    choose(copy(1), 4);

    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("audio/*", send.getType());
    assertEquals(Uri.fromFile(new File(SettingDialog.filePath)),
        send.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  @Test
  public void thePickedContactGetsTheCopyAsRingtone() {
    choose(copy(3), 3);
    IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    assertEquals(SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, pick.requestCode);
    ContentResolver resolver = activity.getContentResolver();

    // A cancelled pick must not update any contact.
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
    assertTrue(shadowOf(resolver).getUpdateStatements().isEmpty());

    // Any contact URI works here, since the shadow resolver only records the update.
    Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
    UpdateStatement update = shadowOf(resolver).getUpdateStatements().get(0);
    assertEquals(contact, update.getUri());
    assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(),
        update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    assertEquals("Set", ShadowToast.getTextOfLatestToast());
  }
}
