/*
 * Polls an EditText every 100 ms on a background thread and reports through the callback: 1 when
 * the trimmed text changes after an idle stretch, 0 once ten polls pass with no change. counter
 * counts polls since the last change, is capped at 99, and starts at 99, meaning idle.
 */
package com.fenvavia.xinshoushu.utils;

import android.widget.EditText;

import com.fenvavia.xinshoushu.callback.InputCallback;

public final class InputWatcher
{
	private EditText inputView;
	private InputCallback callback;
	private volatile boolean running = true;
	private int counter = 99;
	
	public InputWatcher(EditText target) {
		inputView = target;
	}
	
	public final void deactivate() {
		running = false;
	}
	
	public final void setCallback(InputCallback listener) {
		callback = listener;
	}
	

	public final void startWatching()
	{
		Thread task = new Thread(new Runnable() {
			@Override
			public void run() {
				int old_counter = 0;
				String lastText = ""; // 上次输入后文本内容
				
				while(running) {
					
					try {
						old_counter = counter;
						
						if( counter < 99 ) {
							counter++;
						}
						
						String current = inputView.getText().toString().trim();
						if( !current.equals(lastText) ) {	
							lastText = current;
							
							counter = 0;
						}
						
						// Example: idle at 99, the user types, so old is 99 and counter drops to
						// 0, which fires 1; ten quiet polls later old is 9, counter reaches 10,
						// and 0 fires.
						if( old_counter == 99  && counter == 0 ) {
							if( callback != null ) {
								callback.onCallback(1);
							}
						}
						else if( old_counter < 10 && counter == 10 ) {
							if( callback != null ) {
								callback.onCallback(0);
							}
						}
						
						Thread.sleep(100);
						
					} catch (Exception ex) {}
				}}
			});
		
		task.start();
	}
}
