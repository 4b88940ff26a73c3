package org.velreren.basecore.utils;

import android.util.Printer;

class LooperPrinterManager$2 implements Runnable {
    Printer printer;
    LooperPrinterManager manager;

    @Override
    public void run() {
        // A null printer is ignored. The list may hold the same printer twice.
        if (this.manager.printers != null && this.printer != null) {
            this.manager.printers.add(this.printer);
        }
    }
}
