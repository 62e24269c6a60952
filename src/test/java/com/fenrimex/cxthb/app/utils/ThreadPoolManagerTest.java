/*
 * Checks ThreadPoolManager's static task counter: three submitted runnables are counted and all
 * run, and a null task is not counted. isExec turns false at three and true again after the
 * counter is reset.
 */
package com.fenrimex.cxthb.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManagerTest {
    @Test
    public void countsSubmittedTasksAndRunsThem() throws Exception {
        // The count is static and outlives each test, so it is reset here and again at the end.
        ThreadPoolManager.setTaskSize(0);
        assertTrue(ThreadPoolManager.getInstance().isExec());
        final CountDownLatch ran = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                public void run() {
                    ran.countDown();
                }
            });
        }
        ThreadPoolManager.getInstance().execute(null);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals(3, ThreadPoolManager.getTaskSize());
        assertFalse(ThreadPoolManager.getInstance().isExec());
        ThreadPoolManager.setTaskSize(0);
        assertTrue(ThreadPoolManager.getInstance().isExec());
    }
}
