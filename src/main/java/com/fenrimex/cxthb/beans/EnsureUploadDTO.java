/*
 * Lazily created, process-wide holder for one mutable list of PictureDTO entries, reached through
 * getInstance.
 */
package com.fenrimex.cxthb.beans;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EnsureUploadDTO {
	private static EnsureUploadDTO instance = null;
	private EnsureUploadDTO(Context context){
		this.context = context;
	}
	private static Context context = null;
	private List<PictureDTO> list = new ArrayList<>();
	/**
	 * Not synchronized; the Context of the first call is the one stored, and later arguments are
	 * ignored.
	 */
	public static EnsureUploadDTO getInstance(Context context){
		if(instance == null){
			instance = new EnsureUploadDTO(context);
		}
		return instance;
	}
	/**
	 * Callers get the live list, so additions made through it are seen by every other user of the
	 * singleton.
	 */
	public List<PictureDTO> getList() {
		return list;
	}

	public void setList(List<PictureDTO> list) {
		this.list = list;
	}
	
	public void clearList(){
		list.clear();
	}
}
