/*
 * Renders CustomerAdapter and MySimpleAdapter into a ListView of fixed size and inspects the rows
 * they produce. Before clicking, the customer test installs a TabHost in MainTab's static field by
 * reflection, since the click hides the tab widget. It then checks the row texts, the task marker,
 * the started CustomerInfoActivity intent and the adapter's row height. The simple-adapter test
 * binds images, texts and buttons from maps by key, including a row with missing keys and an empty
 * list.
 */
package com.fenrimex.cxthb.data.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenrimex.cxthb.R;
import com.fenrimex.cxthb.beans.CustomerListDTO;
import com.fenrimex.cxthb.ui.activity.CustomerInfoActivity;
import com.fenrimex.cxthb.ui.activity.MainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * A fresh activity for each test, since JUnit builds a new test instance for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private ListView show(BaseAdapter adapter) {
        ListView lv = new ListView(activity);
        lv.setAdapter(adapter);
        // A ListView only creates child rows during layout, so it is measured and laid out at
        // exactly 480 by 2000 pixels; without this getChildAt returns null, and 2000 pixels leaves
        // room for every row used here.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 2000);
        return lv;
    }

    private static CustomerListDTO customer(String id, String name, String taskNum) {
        CustomerListDTO c = new CustomerListDTO();
        c.setMid(id);
        c.setCustomerName(name);
        c.setCertType("01");
        c.setCertNo("110105850312123");
        c.setTaskNum(taskNum);
        return c;
    }

    private int imageRes(View row, int id) {
        // Reads the resource id the drawable was created from, through its Robolectric shadow.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void customerRowsShowNameAndTaskMarkerAndAClickOpensTheCustomerPage() throws Exception {
        activity.setContentView(R.layout.tab_main);
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        tabHost.setup();
        // MainTab.tabHost is a static field; the test sets it to a live TabHost so the click
        // handler has one to hide.
        Field f = MainTab.class.getDeclaredField("tabHost");
        f.setAccessible(true);
        f.set(null, tabHost);

        CustomerAdapter adapter = new CustomerAdapter(activity, Arrays.asList(customer("C1", "张 三", "2"), customer("C2", "李四", "0"),
                customer("C3", "王五", null)), "U1", "https://h.example/thb/car/pages/customer/customerInfo.html");
        ListView lv = show(adapter);
        // taskNum 2 shows the red marker, and 0 leaves it INVISIBLE rather than GONE; null is
        // checked below by rebinding.
        View row0 = lv.getChildAt(0), row1 = lv.getChildAt(1);
        assertEquals("张 三", ((TextView) row0.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, row0.findViewById(R.id.image_view).getVisibility());
        assertEquals(R.drawable.icon_red_crile, imageRes(row0, R.id.image_view));
        assertEquals(View.INVISIBLE, row1.findViewById(R.id.image_view).getVisibility());

        row0.findViewById(R.id.re).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerInfoActivity.class.getName(), started.getComponent().getClassName());
        // The query string is form-encoded: the space in 张 三 becomes + and each Chinese character
        // is UTF-8 percent-encoded; certType and certNo come from the customer and agentCode from
        // the adapter's constructor.
        assertEquals("https://h.example/thb/car/pages/customer/customerInfo.html?id=C1&customerName=%E5%BC%A0+%E4%B8%89"
                + "&certType=01&certNo=110105850312123&agentCode=U1", started.getStringExtra("customerUrl"));
        assertEquals(View.GONE, tabHost.getTabWidget().getVisibility());
        assertEquals(row0.getHeight(), adapter.getViewHeight());
        // Recycling row0, whose marker was visible, for position 2 with a null taskNum must hide
        // the marker again.
        assertEquals(View.INVISIBLE, adapter.getView(2, row0, lv).findViewById(R.id.image_view).getVisibility());
    }

    @Test
    public void simpleAdapterBindsTextsImagesAndButtonsAndCallsTheListener() {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> a = new HashMap<String, Object>();
        a.put("img", R.drawable.icon_red_crile);
        a.put("name", "张三");
        data.add(a);
        data.add(new HashMap<String, Object>());
        final List<Integer> positions = new ArrayList<Integer>();
        // from and to pair up by index: img binds to image_view and name to the name text view.
        ListView lv = show(new MySimpleAdapter(activity, data, R.layout.customerlist_item, new String[]{"img", "name"},
                new int[]{R.id.image_view, R.id.name}, new MySimpleAdapter.AdapterListener() {
            public void addListener(int position, View convertView) {
                positions.add(position);
            }
        }));
        assertEquals("张三", ((TextView) lv.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(R.drawable.icon_red_crile, imageRes(lv.getChildAt(0), R.id.image_view));
        // A row whose map lacks both keys gets ic_launcher as the image and empty text.
        assertEquals(R.drawable.ic_launcher, imageRes(lv.getChildAt(1), R.id.image_view));
        assertEquals("", ((TextView) lv.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // The listener receives the position of each row built, here 0 and 1.
        assertEquals(true, positions.contains(0) && positions.contains(1));

        Map<String, Object> b = new HashMap<String, Object>();
        b.put("bt", "保存");
        b.put("et1", "abc");
        lv = show(new MySimpleAdapter(activity, Arrays.asList(b), R.layout.test_ac, new String[]{"bt", "et1"},
                new int[]{R.id.bt, R.id.et1}));
        assertEquals("保存", ((Button) lv.getChildAt(0).findViewById(R.id.bt)).getText().toString());
        assertEquals("abc", ((TextView) lv.getChildAt(0).findViewById(R.id.et1)).getText().toString());
        // An empty data list produces no rows.
        assertEquals(0, show(new MySimpleAdapter(activity, new ArrayList<Map<String, Object>>(), R.layout.test_ac,
                new String[0], new int[0])).getChildCount());
    }
}
