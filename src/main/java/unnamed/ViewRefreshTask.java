package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimerTask;

class ViewRefreshTask extends TimerTask {
	final ViewRefresher owner;
	ArrayList views;

	/**
	 * The views are copied into an ArrayList because Arrays.asList is fixed-size and removeView
	 * needs to remove from it.
	 */
	ViewRefreshTask(ViewRefresher owner, View... views) {
		this.owner = owner;
		this.views = new ArrayList(Arrays.asList(views));
	}

	public void removeView(View view){
		if(views.contains(view)){
			views.remove(view);
		}
	}

	@Override
	public void run() {
		// Runs on the Timer thread, so the refresh is posted to the owner's handler to run on that
		// handler's thread.
		owner.handler.post(new ViewRefreshAction(this));
	}
}
