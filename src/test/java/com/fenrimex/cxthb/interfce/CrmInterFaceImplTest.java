/*
 * Drives CrmInterFaceImpl.getUserInfo against the loopback CRM backend and checks what its
 * OnResponseListener receives. Each call to get records one answer as type, result and connection
 * flag. The tests seed customers through CrmBackend, send requests, then wait with Loop.await
 * until the expected number of answers has arrived. Answers are read by index, so the assertions
 * rely on them arriving in the order the requests were sent.
 */
package com.fenrimex.cxthb.interfce;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.fenrimex.cxthb.Loop;
import com.fenrimex.cxthb.app.utils.Constants;
import com.fenrimex.cxthb.beans.CustomerListDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import loopback.CrmBackend;

@RunWith(RobolectricTestRunner.class)
public class CrmInterFaceImplTest {
    /**
     * One entry per listener call, in arrival order: [0] the type code, [1] the result (a customer
     * list or a message), [2] the connection flag.
     */
    private final List<Object[]> answers = new ArrayList<Object[]>();

    private void get(String body, String userCode) {
        CrmInterFaceImpl.getInstance(RuntimeEnvironment.getApplication()).getUserInfo(body, userCode,
                new CrmInterface.OnResponseListener() {
                    public void OnResponse(int type, Object result, boolean isConnection) {
                        answers.add(new Object[]{type, result, isConnection});
                    }
                });
    }

    @Test
    public void postsTheUserCodeAndDeliversThatUsersCustomersWithPinyin() throws Exception {
        Loop.backend();
        CrmBackend.clearCustomers();
        // addCustomer returns the new customer's id, which is later compared with getMid. The
        // second customer belongs to U2 and must not appear in U1's list, which is why the list
        // size is expected to be 1.
        String id = CrmBackend.addCustomer("U1", "张三", "01", "110105850312123", "2");
        CrmBackend.addCustomer("U2", "李四", "01", "x", "0");
        get("{\"userCode\":\"U1\"}", "U1");
        Loop.await(() -> answers.size() == 1);
        assertEquals(0, answers.get(0)[0]);
        assertEquals(true, answers.get(0)[2]);
        List<CustomerListDTO> list = (List<CustomerListDTO>) answers.get(0)[1];
        assertEquals(1, list.size());
        CustomerListDTO c = list.get(0);
        assertEquals(id, c.getMid());
        assertEquals("张三", c.getCustomerName());
        // The pinyin is derived from the customer name: 张三 comes back as zhangsan.
        assertEquals("zhangsan", c.getPinyin());
        assertEquals("U1", c.getUserCode());
        assertEquals("110105850312123", c.getCertNo());
        assertEquals("2", c.getTaskNum());
    }

    @Test
    public void brokenAnswerOrEmptyBodyGivesType1AndAnEmptyListIsDelivered() throws Exception {
        // Pointing SERVERURL at a path the backend does not serve makes the first request fail
        // with type 1, the failure message and false for the connection flag.
        Constants.SERVERURL = Loop.backend() + "none/";
        get("userCode=U1", "U1");
        // Calling Loop.backend() again before the next three requests is what sends them to the
        // working backend.
        Loop.backend();
        CrmBackend.clearCustomers();
        CrmBackend.addCustomer("U1", "王五", "01", "y", "1");
        get("{\"userCode\":\"nobody\"}", "nobody");
        get("not json", "U1");
        get("userCode=U1", "U1");
        Loop.await(() -> answers.size() == 4);
        assertEquals("1 没有请求到数据 false", answers.get(0)[0] + " " + answers.get(0)[1] + " " + answers.get(0)[2]);
        // A user with no customers still gets type 0, with an empty list rather than an error.
        assertEquals(0, answers.get(1)[0]);
        assertEquals(0, ((List<CustomerListDTO>) answers.get(1)[1]).size());
        // A body that is not JSON ends as type 1 with the connection flag false.
        assertEquals(1, answers.get(2)[0]);
        assertEquals(false, answers.get(2)[2]);
        // This is the same form-style body that failed first; against the working backend it finds
        // U1's customer, and the pinyin of 王五 comes back as wangwu.
        assertEquals(0, answers.get(3)[0]);
        assertEquals("wangwu", ((List<CustomerListDTO>) answers.get(3)[1]).get(0).getPinyin());
    }
}
