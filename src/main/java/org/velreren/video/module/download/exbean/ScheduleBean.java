/*
 * Serializable pair of integer priorities plus a public boolean flag, with all fields public.
 */
package org.velreren.video.module.download.exbean;

import java.io.Serializable;

public class ScheduleBean implements Serializable {
	private static final long serialVersionUID = 6878404336225862966L;

	public boolean flag;

	public int priority;

	public int groupPriority;
	

	@Override
	public String toString() {
		// Only the two priorities are printed; flag is left out.
		return "ScheduleBean{prority=" + priority + ", groupPriority="
				+ groupPriority + "}";
	}



}
