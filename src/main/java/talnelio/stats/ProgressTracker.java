package talnelio.stats;

/**
 * Progress of the one background job that runs at a time (pack, compress, encrypt, extract,
 * download), shared by the worker and the progress dialog that watches it.
 * Steps: 1 pack, 2 gzip, 3 encrypt, 4 decrypt, 5 gunzip, 6 unpack, 7 insert, 8 extract embedded;
 * 10 and -10 success, negatives errors (-4 wrong password). Pending actions: 0,
 * 1 copy attachment, 2 copy insert file, 4 download and extract, -1 open.
 */
public final class ProgressTracker {
	private static boolean cancelled = false;
	private static boolean paused = false;
	private static boolean running = false;
	private static boolean started = false;
	private static boolean failed = false;
	private static int currentStep = 0;
	private static int pendingAction = 0;
	private static long totalWork = 0;
	private static long doneWork = 0;
	private static double progressTotal = 0;
	private static double progressDone = 0;

	public static void reset() {
		cancelled = false;
		paused = false;
		running = false;
		started = false;
		failed = false;
		currentStep = 0;
		pendingAction = 0;
		totalWork = 0;
		doneWork = 0;
		progressTotal = 0;
		progressDone = 0;
	}

	public static void cancel() {
		cancelled = true;
	}

	public static boolean isCancelled() {
		return cancelled;
	}

	public static void setPaused(boolean value) {
		paused = value;
	}

	public static boolean isPaused() {
		return paused;
	}

	// True while a worker runs: set before it starts, cleared when it ends.
	public static void setRunning(boolean value) {
		running = value;
	}

	public static boolean isRunning() {
		return running;
	}

	// The start handshake: the worker raises it, the dialog that takes it over lowers it.
	public static void setStarted(boolean value) {
		started = value;
	}

	public static boolean isStarted() {
		return started;
	}

	public static void setFailed(boolean value) {
		failed = value;
	}

	public static boolean hasFailed() {
		return failed;
	}

	public static void setCurrentStep(int step) {
		currentStep = step;
	}

	public static int getCurrentStep() {
		return currentStep;
	}

	public static void setPendingAction(int action) {
		pendingAction = action;
	}

	public static int getPendingAction() {
		return pendingAction;
	}

	public static void setTotalWork(long total) {
		totalWork = total;
		doneWork = 0;
	}

	public static void setDoneWork(long done) {
		doneWork = done;
	}

	public static void setProgressTotal(double total) {
		progressTotal = total;
	}

	public static void setProgressDone(double done) {
		progressDone = done;
	}

	public static void addProgress(double amount) {
		progressDone += amount;
	}

	public static double getProgressDone() {
		return progressDone;
	}

	public static double getProgressTotal() {
		return progressTotal;
	}

	// From the work counters while a stage counts its work, else from the byte progress.
	public static int getAutoPercent() {
		if (totalWork > 0)
			return percent(doneWork, totalWork);
		return getPercent();
	}

	public static int getPercent() {
		return percent(progressDone, progressTotal);
	}

	private static int percent(double done, double total) {
		if (total <= 0)
			return 0;
		return (int) Math.min(100, done * 100 / total);
	}
}
