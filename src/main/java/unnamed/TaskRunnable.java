package unnamed;

import com.qo.logger.Log;

class TaskRunnable implements Runnable {
	final AppState appState;
	final Task task;

	public TaskRunnable(AppState appState, Task task) {
		this.appState = appState;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.execute();
		} catch (Exception e) {
			// Exceptions are logged with the task's origin and not rethrown. onTaskFinished runs
			// in every case, including when an Error propagates.
			Log.error(e);
			Log.error("\ntask was added to ThreadManager\n" + task.getOrigin());
		} finally {
			appState.onTaskFinished();
		}
	}
}
