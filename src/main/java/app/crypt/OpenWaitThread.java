package app.crypt;

final class OpenWaitThread extends Thread {
   final FileListFragment fragment;

    OpenWaitThread(FileListFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Waits off the UI thread, then posts redirectRunnable so it runs on the handler's thread.
    */
   public final void run() {
      FileListFragment.waitWhileBusy();

      this.fragment.handler.post(this.fragment.redirectRunnable);
   }
}
