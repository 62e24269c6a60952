/*
 * Runs background tasks on one shared pool and keeps a static count of submitted tasks. The core
 * size equals the maximum size and the queue is unbounded, so the pool never grows past its core
 * size and extra tasks wait in first-in, first-out order. TaskSize goes up in execute and
 * otherwise changes only through setTaskSize; isExec reports whether it is zero.
 */
package com.fenrimex.cxthb.app.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理
 */
public class ThreadPoolManager {
    //声明
    private static ThreadPoolManager mInstance = new ThreadPoolManager();

    private ThreadPoolExecutor executor;
    private long keepAliveTime = 1L;//存活时间(1小时)
    private TimeUnit unit = TimeUnit.HOURS;
    /**
     * For example, 4 processors give 4 * 2 + 1 = 9 threads.
     */
    private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;//CPU核心数*2+1

    private int maximumPoolSize = corePoolSize;

    //单利模式
    public static ThreadPoolManager getInstance() {
        if (mInstance == null) {
            mInstance = new ThreadPoolManager();
        }
        return mInstance;
    }

    //线程池的实例化
    private ThreadPoolManager() {
        executor = new ThreadPoolExecutor(
                corePoolSize,//线程池默认的线程数
                maximumPoolSize,//线程池里最多线程能容纳的数量
                keepAliveTime,//存活时间
                unit,//存放存活时间的单位
                new LinkedBlockingQueue<Runnable>(),//阻塞队列，是个先进先出的队列，是个安全队列。
                Executors.defaultThreadFactory(),//线程的工厂
                new ThreadPoolExecutor.AbortPolicy()//拒绝策略：抛出异常
        );
    }

    private static int TaskSize =0;

    public static int getTaskSize() {
        return TaskSize;
    }

    public static void setTaskSize(int taskSize) {
        TaskSize = taskSize;
    }

    //开始执行线程池，把线程放进线程池里
    public void execute(Runnable r) {
        if (r == null) {
            return;
        }
        // Counted when submitted; remove does not lower the count.
        TaskSize++;
        executor.execute(r);
    }
    //删除线程池里的某个任务
    public void remove(Runnable r) {
        if (r == null) {
            return;
        }
        // Only drops a task still waiting in the queue; a task already running carries on.
        executor.remove(r);
    }

    //任务计数是否为0
    public Boolean isExec(){
        if(TaskSize==0){
            return true;
        }else {
            return false;
        }
    }
}
