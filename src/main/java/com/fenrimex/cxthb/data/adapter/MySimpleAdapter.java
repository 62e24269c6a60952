/*
 * Generic list adapter that maps each row's Map entries onto child views. The key at from[i] feeds
 * the view with id to[i], and the binding depends on the view's class: images get a Bitmap,
 * Drawable or resource id, buttons get text, a background or a checked state, text views get a
 * String, and linear layouts are emptied. The child views found for a row are cached in its tag so
 * recycled rows skip the lookups. After each row is bound, an optional AdapterListener receives
 * the position and row so callers can attach their own handlers.
 */
package com.fenrimex.cxthb.data.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrimex.cxthb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MySimpleAdapter extends BaseAdapter {
	private int layoutId;
	private List<Map<String, Object>> list;
	/**
	 * Parallel to itemName: index i pairs a view id with the map key that supplies its value, so
	 * itemName must have at least as many entries as itemId.
	 */
	private int[] itemId;
	private String[] itemName;
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Holds the views of the row being bound; it is replaced on every getView call and also stored
	 * as that row's tag.
	 */
	private ArrayList<Object> listviews;
	private int selected;

	private boolean isLv = true;
	private int mPosition;
	private View mConvertView;
	private AdapterListener mAdapterListener;

	private String calssbool = "";

	/**
	 * Called once per getView, after the built-in binding, so handlers set here see the row's
	 * final state.
	 */
	public interface AdapterListener {
		public void addListener(int position, View convertView);
	}
	
	private int PopWinID = -1;

	public MySimpleAdapter(Context context, List<Map<String, Object>> list,
			int layoutId, String[] from, int[] to, String calssbool) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.itemName = from;
		this.itemId = to;
		this.layoutInflater = LayoutInflater.from(context);
		this.calssbool = calssbool;
	}
	
	public MySimpleAdapter(Context context, List<Map<String, Object>> list,
			int layoutId, String[] from, int[] to,int PopWinID) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.itemName = from;
		this.itemId = to;
		this.layoutInflater = LayoutInflater.from(context);
		this.PopWinID = PopWinID;
	}


	public MySimpleAdapter(Context context, List<Map<String, Object>> list,
			int layoutId, String[] from, int[] to,
			AdapterListener mAdapterListener) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.itemName = from;
		this.itemId = to;
		this.layoutInflater = LayoutInflater.from(context);
		this.mAdapterListener = mAdapterListener;
	}

	public MySimpleAdapter(Context context, List<Map<String, Object>> list,
			int layoutId, String[] from, int[] to) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.itemName = from;
		this.itemId = to;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// A list view rejects a count below one, as an empty list would give.
		return Math.max(1, list.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The order of the view lookups matches itemId, and that order is what lets index i below
		// select itemName[i].
		if (convertView == null) {
			convertView = layoutInflater.inflate(layoutId, null);
			listviews = new ArrayList<Object>();
			for (int i = 0; i < itemId.length; i++) {
				View v = convertView.findViewById(itemId[i]);
				listviews.add(v);
			}
			convertView.setTag(listviews);
		} else {
			listviews = (ArrayList<Object>) convertView.getTag();
		}
		for (int i = 0; i < listviews.size(); i++) {
			Object obj = listviews.get(i);
			// 设置imageButton控件图片属性
			if (obj instanceof ImageButton) {
				Object objects = list.get(position).get(itemName[i]);
				if (objects instanceof Bitmap) {
					Bitmap b = (Bitmap) objects;
					ImageButton ib = (ImageButton) obj;
					if (b == null || b.isRecycled())
						ib.setImageResource(R.drawable.ic_launcher);
					else
						ib.setImageBitmap(b);
				} else if (objects instanceof Drawable)
					((ImageButton) obj).setImageDrawable((Drawable) objects);
				else if (objects instanceof Integer)
					((ImageButton) obj).setImageResource((Integer) objects);
				else
					((ImageButton) obj)
							.setImageResource(R.drawable.ic_launcher);
			} else if (obj instanceof Button) {
				Object objects = list.get(position).get(itemName[i]);
				// 设置普通button控件属性
				if (objects instanceof String) {
					String text = (String) (list.get(position).get(itemName[i]));
					Button button = (Button) obj;
					button.setText(text);
				} else if (objects instanceof Integer) {
					((Button) obj).setBackgroundResource((Integer) objects);
				} else if (objects instanceof Boolean) {
					((RadioButton) obj).setChecked((Boolean) list.get(position)
							.get(itemName[i]));
				}
			} else if (obj instanceof TextView) {
				// The cast means the key must hold a String or null. Any other type throws
				// ClassCastException.
				String s = (String) list.get(position).get(itemName[i]);
				// 设置TextView控件属性
				if (s != null && s.equals(""))
					((TextView) obj).setText("");
				else
					((TextView) obj).setText((String) (list.get(position).get(
							itemName[i])));
			} else if (obj instanceof ImageView) {
				Object objects = list.get(position).get(itemName[i]);
				if (objects instanceof Bitmap) {
					Bitmap b = (Bitmap) objects;
					ImageView iv = (ImageView) obj;
					if (b == null || b.isRecycled()) {
						iv.setImageResource(R.drawable.ic_launcher);
					} else {
						iv.setImageBitmap(b);
					}
				} else if (objects instanceof Drawable) {
					((ImageView) obj).setImageDrawable((Drawable) objects);
				} else if (objects instanceof Integer) {
					((ImageView) obj).setImageResource((Integer) objects);
				} else {
					((ImageView) obj).setImageResource(R.drawable.ic_launcher);
				}
			} else if (obj instanceof LinearLayout) {
				LinearLayout layout = (LinearLayout) obj;
				layout.removeAllViews();
			}

		}

		if (mAdapterListener != null) {
			// The last bound position and row are kept in fields as well as being passed to the
			// listener.
			mPosition = position;
			mConvertView = convertView;
			mAdapterListener.addListener(mPosition, mConvertView);// 接口回调
		}

		return convertView;
	}

	public boolean isLv() {
		return isLv;
	}

	public void setLv(boolean isLv) {
		this.isLv = isLv;
	}

	public void setmAdapterListener(AdapterListener mAdapterListener) {
		this.mAdapterListener = mAdapterListener;
	}

	public int getSelected() {
		return selected;
	}

	/**
	 * Redraws only when the value actually changes. Setting the same index again does not trigger
	 * notifyDataSetChanged.
	 */
	public void setSelected(int selected) {
		if (this.selected != selected) {
			this.selected = selected;
			notifyDataSetChanged();
		}
	}
}
