/*
 * Binds a list of customer records to rows showing a name and, when the record's task count is
 * above zero, a red marker. Tapping a row opens CustomerInfoActivity with the info page URL plus a
 * query built from that record's id, name, certificate fields and the stored user code. A view
 * holder cached in each row's tag avoids repeated view lookups when rows are recycled.
 */
package com.fenrimex.cxthb.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrimex.cxthb.R;
import com.fenrimex.cxthb.beans.CustomerListDTO;
import com.fenrimex.cxthb.ui.activity.CustomerInfoActivity;
import com.fenrimex.cxthb.ui.activity.MainTab;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomerAdapter extends BaseAdapter {

	private List<CustomerListDTO> list;
	private LayoutInflater inflater;
	/**
	 * Set once by the constructor and appended unencoded as the agentCode value of every query.
	 */
	private String UserCode = "";

	private String[] sections;

	private HashMap<String, Integer> alphaIndexer;

	private Context context;
	private String infoPageUrl;

	/**
	 * infoPageUrl: the customer info page a row opens in CustomerInfoActivity, with the row's query
	 * appended; userCode goes into that query as agentCode.
	 */
	public CustomerAdapter(Context context, List<CustomerListDTO> list, String userCode, String infoPageUrl) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.UserCode = userCode;
		this.infoPageUrl = infoPageUrl;
	}

	/**
	 * Only customerName is URL-encoded; id, certType, certNo and the user code go in as given. For
	 * example, id "7" and name "Li Na" give "?id=7&customerName=Li+Na&certType=...". A null
	 * customerName would throw from URLEncoder, which is why the click handler swaps nulls for "".
	 */
	public String getCustomerInfoUrl(String id, String customerName,
			String certType, String certNo) throws UnsupportedEncodingException {
		return "?id=" + id + "&customerName="
				+ URLEncoder.encode(customerName, "UTF-8") + "&certType="
				+ certType + "&certNo=" + certNo + "&agentCode=" + UserCode;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A recycled row already carries its holder in the tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.customerlist_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image_view);
			holder.re = (RelativeLayout) convertView.findViewById(R.id.re);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		CustomerListDTO listdto = list.get(position);
		
		holder.name.setText(listdto.getCustomerName());
		// The count arrives as text: null or "" hides the marker, while a non-numeric value makes
		// parseInt throw NumberFormatException.
		String TaskNum = listdto.getTaskNum();
		if (TaskNum != null && !TaskNum.equals("")) {
			int Num = Integer.parseInt(TaskNum);
			if (Num > 0) {
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageResource(R.drawable.icon_red_crile);
			} else {
				// INVISIBLE rather than GONE keeps the marker's space, so names stay aligned
				// whether or not the marker shows. Recycled rows must be reset here as well.
				holder.imageView.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.imageView.setVisibility(View.INVISIBLE);
		}

		holder.re
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Record fields are read from the list when the row is tapped, not when it
						// is bound, and nulls are turned into "" before the query is built.
						String CustomerName = "";
						String CertNo = "";
						String CertType = "";
						if (list.get(position).getCustomerName() == null) {
							CustomerName = "";
						} else {
							CustomerName = list.get(position).getCustomerName();
						}
						if (list.get(position).getCertNo() == null) {
							CertNo = "";
						} else {
							CertNo = list.get(position).getCertNo();
						}
						if (list.get(position).getCertType() == null) {
							CertType = "";
						} else {
							CertType = list.get(position).getCertType();
						}
						// UTF-8 is a charset every Java platform must support, so the encoding
						// exception is not reached in practice.
						try {
							context.startActivity(new Intent(context, CustomerInfoActivity.class).putExtra("customerUrl",
									infoPageUrl + getCustomerInfoUrl(list.get(position).getMid(),CustomerName, CertType,  CertNo)));
						} catch (UnsupportedEncodingException e) {
						}
						MainTab.hideTab();
					}
				});
		return convertView;
	}

	/**
	 * 判断字符串是否全部由字母组成
	 * 
	 * @param str
	 * @return false为不全是字母
	 */
	private static boolean isLetter(String str) {

		String regex = "^[a-zA-Z]+";

		Pattern pattern = Pattern.compile(regex);
		Matcher isLetter = pattern.matcher(str);

		return isLetter.matches();
	}

	// size
	public int getViewHeight() {
		// measure(0, 0) passes UNSPECIFIED specs, since that mode's value is zero. The result is
		// the row layout's natural height with no data bound.
		View view = inflater.inflate(R.layout.customerlist_item, null);
		view.measure(0, 0);
		return view.getMeasuredHeight();
	}

	private class ViewHolder {
		ImageView imageView;
		RelativeLayout re;
		TextView name;
	}

}
