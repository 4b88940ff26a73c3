/*
 * Fans the main looper's message log out to a list of Printers: once installed as the looper's
 * logger, each line goes to every non-null printer in the list. Add and remove Runnable tasks
 * change that shared list. The constructor installs the manager after five seconds, and the holder
 * class keeps one instance, created when the holder is first used.
 */
package org.velreren.basecore.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;

public class LooperPrinterManager implements Printer {

	/**
	 * Duplicates are allowed, and RemovePrinterTask removes only the first equal entry.
	 */
	List<Printer> printers = new ArrayList<>();


	/**
	 * Installs this manager as the main looper's message logger after a 5 second delay.
	 */
	public LooperPrinterManager() {
		final LooperPrinterManager manager = this;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// This replaces any message logger already set on the main looper.
				Looper.getMainLooper().setMessageLogging(manager);
			}
		}, 5 * 1000);
	}

	@Override
	public void println(String x) {
		if (printers != null) {
			for (Printer printer : printers) {
				if (printer != null) {
					printer.println(x);
				}
			}
		}
	}


	private static class LooperPrinterManagerHolder {
		private static final LooperPrinterManager instance
				= new LooperPrinterManager();
	}

	/**
	 * Both fields must be set before run; a null manager throws, while a null printer is skipped.
	 */
	static class AddPrinterTask implements Runnable {
		Printer printer;
		LooperPrinterManager manager;

		@Override
		public void run() {
			if (this.manager.printers != null && this.printer != null) {
				this.manager.printers.add(this.printer);
			}
		}
	}

	static class RemovePrinterTask implements Runnable {
		Printer printer;
		LooperPrinterManager manager;

		@Override
		public void run() {
			if (this.manager.printers != null && this.printer != null) {
				this.manager.printers.remove(this.printer);
			}
		}
	}
}
