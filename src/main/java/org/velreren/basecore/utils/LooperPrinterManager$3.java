package org.velreren.basecore.utils;

import android.util.Printer;

class LooperPrinterManager$3 implements Runnable {
    Printer printer;
    LooperPrinterManager manager;

    @Override
    public void run() {
        if (this.manager.printers != null && this.printer != null) {
            // Removes only the first matching entry when a printer was added twice.
            this.manager.printers.remove(this.printer);
        }
    }
}
