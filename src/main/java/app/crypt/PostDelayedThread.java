package app.crypt;

final class PostDelayedThread extends Thread {
   final FileListFragment fragment;

    PostDelayedThread(FileListFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Waits off the UI thread, then posts refreshRunnable so it runs on the handler's thread.
    */
   public final void run() {
      FileListFragment.waitWhileBusy();

      this.fragment.handler.post(this.fragment.refreshRunnable);
   }
}
