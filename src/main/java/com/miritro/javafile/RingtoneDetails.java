/*
 * Holds one tone's raw resource id and title, which the list rows display and pass to their button
 * listener.
 */
package com.miritro.javafile;

/**
 * One bundled tone: its raw resource id and display title.
 */
public class RingtoneDetails {

	private int ringtoneid;
	private String title;

	public int getRingtoneid() {
		return ringtoneid;
	}

	public void setRingtoneid(int ringtoneid) {
		this.ringtoneid = ringtoneid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
