/*
 * Calls onTick about every period milliseconds, in 200 ms sleeps, until terminate. While paused,
 * the loop keeps counting and resetting but skips onTick; unpause restarts the wait from zero.
 */
package com.fenvavia.xinshoushu.utils;

public abstract class PeriodicTask extends Thread
{
	private static final int SLEEP_INTERVAL_MS = 200;
	
	private volatile boolean running = true;
	private volatile boolean paused = false;
	
	private int period = 0;
	private int elapsed = 0;
	
	private void resetElapsed() {
		elapsed = 0;
	}
	
	public abstract void onTick();

	public final boolean isRunning() {
		return isAlive();
	}
	
	public final void pause() {
		paused = true;
	}
	
	public final void unpause() {
		paused = false;
		resetElapsed();
	}

	public final void terminate() {
		running = false;
		interrupt();
	}
	
	@Override
	protected void finalize() throws Throwable {
		running = false;
		super.finalize();
	}
	
	
	@Override
	public void run() {
		super.run();
		
		 while( running ) {
			 // elapsed grows in 200 ms steps, so a period of 500 ticks every 600 ms, and a period
			 // of 0 ticks on every pass.
			 if( elapsed >= period ) {
				 
				if( !paused ) {
					onTick();
				}
				
				resetElapsed();
			 }
			 
			 elapsed += SLEEP_INTERVAL_MS;
			 
			 try {
				 Thread.sleep(SLEEP_INTERVAL_MS);
			 } catch (InterruptedException e) {
				e.printStackTrace();
			 }
		 }
	}
	
	public PeriodicTask(int period) {
		this.period = period;
	}
}
