/*
 * Lazily created, process-wide holder for one mutable list of CallbackContextLists entries,
 * reached through getInstance.
 */
package com.fenrimex.cxthb.beans;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CallbackContextlistDTO {
	private static CallbackContextlistDTO instance = null;
	private CallbackContextlistDTO(Context context){
		this.context = context;
	}
	private static Context context = null;
	private List<CallbackContextLists> list = new ArrayList<>();
	/**
	 * Not synchronized; only the first call's Context is stored, and later calls return the same
	 * instance and ignore their argument.
	 */
	public static CallbackContextlistDTO getInstance(Context context){
		if(instance == null){
			instance = new CallbackContextlistDTO(context);
		}
		return instance;
	}
	/**
	 * Returns the live list, so callers' changes are shared; clearList empties whichever list
	 * setList last installed.
	 */
	public List<CallbackContextLists> getList() {
		return list;
	}

	public void setList(List<CallbackContextLists> list) {
		this.list = list;
	}
	
	public void clearList(){
		list.clear();
	}
}
