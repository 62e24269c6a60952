/*
 * Writes each kind of value through PreferencesManagerUtil and reads them all back in one joined
 * string. It then checks deletion of an upload entry and the list storage of CustomerListDTO
 * objects. The list part shows that a missing key gives an empty list and that saving an empty
 * list leaves the earlier list in place. It also shows that list writes do not disturb the scalar
 * keys saved before.
 */
package com.fenrimex.cxthb.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.fenrimex.cxthb.beans.CustomerListDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferencesManagerUtilTest {

    @Test
    public void savedValuesReadBackAndSetDataListKeepsTheOtherKeys() {
        PreferencesManagerUtil p = PreferencesManagerUtil.getInstance(RuntimeEnvironment.getApplication());
        p.saveUserCode("U1");
        p.savepsId("ps");
        p.saveJESSIONID("J");
        p.saveUnitCode("3010");
        p.saveGrantCode("G");
        p.setIfLogin(true);
        p.saveCustomerType("1");
        p.saveDeviceToken("T");
        p.saveUserName("张三");
        p.saveUnitName("上海");
        p.saveLoginStr("L");
        p.saveUploadStr("pic1", "base64");
        p.saveCopyBoolean(true);
        p.saveCopyUpDataBoolean(true);
        p.saveRnVersion("1.2");
        // Joining all fifteen getters with | makes one comparison show which value came back
        // wrong; the order matches the save calls above.
        assertEquals("U1|ps|J|3010|G|true|1|T|张三|上海|L|base64|true|true|1.2", p.getUserCode() + "|" + p.getpsId()
                + "|" + p.getJESSIONID() + "|" + p.getUnitCode() + "|" + p.getGrantCode() + "|" + p.getIfLogin()
                + "|" + p.getCustomerType() + "|" + p.getDeviceToken() + "|" + p.getUserName() + "|" + p.getUnitName()
                + "|" + p.getLoginStr() + "|" + p.getUploadStr("pic1") + "|" + p.getCopyBoolean()
                + "|" + p.getCopyUpDataBoolean() + "|" + p.getRnVersion());
        p.deleUploadStr("pic1");
        // A deleted upload entry reads back as an empty string, not null.
        assertEquals("", p.getUploadStr("pic1"));

        assertTrue(p.getDataList("never-saved").isEmpty());
        CustomerListDTO c = new CustomerListDTO();
        c.setCustomerName("张三");
        c.setMid("C1");
        c.setPinyin("zhangsan");
        p.setDataList("customers", Collections.singletonList(c));
        // Saving an empty list does not replace the stored one: the read below still finds the
        // single customer.
        p.setDataList("customers", Collections.<CustomerListDTO>emptyList());
        List<CustomerListDTO> back = p.getDataList("customers");
        assertEquals(1, back.size());
        assertEquals("C1 张三 zhangsan", back.get(0).getMid() + " " + back.get(0).getCustomerName() + " " + back.get(0).getPinyin());
        assertEquals("U1", p.getUserCode());
        assertEquals(true, p.getIfLogin());
    }
}
