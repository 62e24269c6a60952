/*
 * Fetches a customer list by POSTing data to Constants.SERVERURL plus HttpString.customerUrl, and
 * reports through CrmInterface.OnResponseListener. getInstance builds a new instance around the
 * given Context on every call. getUserInfo runs an HttpPostRequestAsynTask with a
 * CustomProgressDialog. Its doPostExecute parses responseObject.crmCustomList into CustomerListDTO
 * objects, and stamps each with the caller's userCode and a pinyin form of the name. The listener
 * gets type 0 with the list, which may be empty, or type 1 with a message when the response is
 * empty or not in the expected JSON shape.
 */
package com.fenrimex.cxthb.interfce;

import android.content.Context;

import com.fenrimex.cxthb.app.dialog.CustomProgressDialog;
import com.fenrimex.cxthb.app.utils.Constants;
import com.fenrimex.cxthb.beans.CustomerListDTO;
import com.fenrimex.cxthb.data.http.get.HttpString;
import com.fenrimex.cxthb.data.http.post.HttpPostRequestAsynTask;
import com.fenrimex.cxthb.search.PinyinUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmInterFaceImpl implements CrmInterface {

    private Context mContext;


    /**
     * Both constructors are private, so instances come only from getInstance.
     */
    private CrmInterFaceImpl() {
    }

    private CrmInterFaceImpl(Context mCon) {
        this.mContext = mCon;
    }

    /**
     * Not a singleton: every call returns a fresh object.
     */
    public static CrmInterface getInstance(Context mCon) {
        return new CrmInterFaceImpl(mCon);
    }


    @Override
    public void getUserInfo(final String data, final  String userCode, final CrmInterface.OnResponseListener listener) {
        // Exceptions thrown while building or starting the task are swallowed, and the listener is
        // then never called.
        try {
            // Because a dialog is passed in, GeneralAsynTask.onPreExecute neither creates nor
            // shows one; the base onPostExecute still dismisses it if it is showing.
            HttpPostRequestAsynTask model = new HttpPostRequestAsynTask(mContext, new CustomProgressDialog(mContext)) {
                private JSONObject object;

                @Override
                protected void doPostExecute(String result) {
                    // The parent passes "" for an empty response or a failed request; that is
                    // reported as an error.
                    if (result != null && !result.equals("")) {
                        try {

                            object = new JSONObject(result);

                            if (!"".equals(result)) {
                                // getJSONObject and getJSONArray throw JSONException when the key
                                // is missing, which ends in the type 1 "接口返回数据异常" reply.
                                JSONObject jsonObj = object.getJSONObject("responseObject");

                                JSONArray jsonArray = jsonObj.getJSONArray("crmCustomList");
                                if (jsonArray.length() != 0) {
                                    ArrayList<CustomerListDTO> list = new ArrayList<CustomerListDTO>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        CustomerListDTO customerListDTO = new CustomerListDTO();

                                        // A missing key here or in any getString below throws
                                        // JSONException; the whole list is then dropped, not just
                                        // this entry.
                                        String customerName = jsonObject.getString("customerName");
                                        String certType;
                                        if (jsonObject.getString("certType") == null) {
                                            certType = "";
                                        } else {
                                            certType = jsonObject.getString("certType");
                                        }

                                        String mid;
                                        if (jsonObject.getString("id") == null) {
                                            mid = "";
                                        } else {
                                            mid = jsonObject.getString("id");
                                        }

                                        String certNo = jsonObject.getString("certNo") == null ? "" : jsonObject.getString("certNo");
                                        customerListDTO.setCustomerName(customerName);
                                        customerListDTO.setCertType(certType);
                                        customerListDTO.setCertNo(certNo);
                                        customerListDTO.setMid(mid);
                                        // The pinyin is derived from customerName through
                                        // PinyinUtils and stored with the entry.
                                        customerListDTO.setPinyin(PinyinUtils.getPinyinOfWord(customerName));
                                        customerListDTO.setTaskNum(jsonObject.getString("taskNum"));
                                        // userCode comes from the caller, not from the response,
                                        // so every entry in one reply carries the same value.
                                        customerListDTO.setUserCode(userCode);
                                        list.add(customerListDTO);

                                    }

                                    // type 0 with isConnection true signals a parsed list; an
                                    // empty crmCustomList takes the else branch and also yields
                                    // type 0, with an empty list.
                                    listener.OnResponse(0, list, true);

                                } else {
                                    listener.OnResponse(0, new ArrayList<CustomerListDTO>(), true);
                                }
                            }
                        } catch (JSONException e) {
                            // Any parse failure reports type 1 with isConnection false and a
                            // message string in place of a list.
                            listener.OnResponse(1,"接口返回数据异常",false);
                        }
                    } else {
                        // Reached when the parent passes "", which happens on an empty body or an
                        // IOException in doInBackground.
                        listener.OnResponse(1, "没有请求到数据", false);
                    }
                    return;
                }
            };
            String url = Constants.SERVERURL + HttpString.customerUrl;
            // Argument order must match doInBackground: the URL goes in params[0] and the request
            // body in params[1].
            model.execute(url, data);
        } catch (Exception e) {

        }
    }
}
