package bank.auth.page;

/**
 * Posted work that opens the upload ID card dialog later.
 */
class DeferredRefreshRunnable implements Runnable {
    final BaseBankCardAuthFragment owner;

    DeferredRefreshRunnable(BaseBankCardAuthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showUploadIdCardDialog();
    }
}
