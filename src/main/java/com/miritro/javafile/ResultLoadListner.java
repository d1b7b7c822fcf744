/*
 * Declares the callback that hands loaded tones to their consumer.
 */
package com.miritro.javafile;

/**
 * Receives the tones that LoadRingtonThread publishes, on the UI thread.
 */
public interface ResultLoadListner {

	void onResultLoad(RingtoneDetails... details);
}
