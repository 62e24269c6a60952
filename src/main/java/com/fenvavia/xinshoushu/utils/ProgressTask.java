/*
 * Base for a task whose subclass sets the result; a ProgressThread calls onComplete once progress
 * reaches maxProgress, unless cancel is called first.
 */
package com.fenvavia.xinshoushu.utils;

public abstract class ProgressTask
{	
	/**
	 * Package-private so ProgressThread can read it and reset it after a cancel.
	 */
	volatile boolean running = true;
	
	private Object result;
	private int interval;
	
	float progress = 0;
	float maxProgress;
	
	protected void setResult( Object value ) {
		result = value;
	}
	
	public boolean done;
	
	
	public ProgressTask( float maxProgress ) {
		this.maxProgress = maxProgress;
	}
	

	private synchronized void resetProgress() {
		progress = 0;
	}

	
	public final void cancel() {
		running = false;
	}
	
	
	public final Object getResult() {
		return result;
	}

	
	public abstract void onComplete();
	
	
	public final void startAnimating() {
		final ProgressThread task = new ProgressThread(this);
		task.start();
	}	
}
