/*
 * Raises its task's progress by 100 every 100 ms and calls onComplete on this background thread
 * once progress reaches maxProgress; after a cancel it skips onComplete and resets running.
 */
package com.fenvavia.xinshoushu.utils;

final class ProgressThread extends Thread
{
	private ProgressTask owner;
	
	ProgressThread(ProgressTask task) {
		owner = task;
	}

	@Override
	public final void run() 
	{
		super.run();
		
		owner.progress = 0;
		while(owner.running && owner.progress < owner.maxProgress) {
			owner.progress += 100;
			
			try {
				sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		if( !owner.running ) {
			owner.running = true;
		}
		else {
			owner.onComplete();
		}
	}
}
