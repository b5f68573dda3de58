package app.crypt;

// HILO CARGA
final class WaitThread extends Thread {
    final CryptAppFragment host;

    WaitThread(CryptAppFragment cryptAppFragment) {
        this.host = cryptAppFragment;
    }

    /**
     * Runs waitWhileProcessRunning on this thread, then posts the completion check to uiHandler.
     */
    public final void run() {
        host.waitWhileProcessRunning();

        host.uiHandler.post(host.reloadImageRunnable);
    }

}
