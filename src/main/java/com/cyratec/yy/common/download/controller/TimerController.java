/*
 * Runs a worker loop that serves two queues, always taking a queued timer request before an
 * ordinary message, and lets callers schedule one-shot or repeating timers on a java.util.Timer.
 * setTimer makes a unique timer ID, registers the handler and a ControllerTimerTask under that ID,
 * then schedules the task. Each firing runs on the Timer's own thread, which wraps the ID and
 * parameter in a TimerRequest and posts it to timerMessageQueue. run then looks up the handler by
 * that ID and calls it on the worker thread. The handler map and the task map are shared by both
 * threads, so every access locks on the map itself.
 */
package com.cyratec.yy.common.download.controller;

import android.util.Log;

import com.cyratec.yy.common.download.bean.TimeTaskLBBean;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimerController extends AsynchController {
	private String TAG = "TimerController";
    /**
     * Value for the times argument of setTimer that makes the timer repeat until killed; it is
     * also carried as remainTimes in the requests of such timers.
     */
    public int INFINITE                 = -1; //无限次数
    private Timer                       timer            = new Timer();
    private HashMap<String,TimerHandler> timerRequestMap = new HashMap<String,TimerHandler>(); // Map,key是消息名，value是处理器
    /**
     * Live scheduled tasks keyed by timer ID, used by killTimer and destroy to cancel and recycle
     * them; a counted task removes its own entry after its last firing.
     */
    private HashMap<String,ControllerTimerTask> timerMap  = new HashMap<String,ControllerTimerTask>();
    private static int index = 0; // 设置index用来区分线程名，特别是在同一个虚机内
    /**
     * Holds TimerRequests posted from the Timer thread; run checks it before the ordinary
     * messageQueue on every pass.
     */
    private MessageQueue    timerMessageQueue   = new MessageQueue();

    private Object                      timerIdLock         = new Object(); // 定时器iD锁
    /**
     * Counter behind timer IDs, read and advanced only under timerIdLock.
     */
    private int   timerIDSeed = 0;

    /**
     * Snapshot of one timer firing: the name is the timer ID, and remainTimes is how many firings
     * are left after this one, or INFINITE.
     */
    private class TimerRequest {
        private String name =""; // 定时器事件的名字
        private Object param =null; // 定时器参数
        private int remainTimes =0; // 剩余次数
        private Date activeDate = new Date(); // 激活时间

        public TimerRequest(String name,Object param,int remainTimes,Date activeDate) {
            this.name = name;
            this.param = param;
            this.remainTimes = remainTimes;
            this.activeDate = activeDate;
        }

        public String getName() {
            return name;
        }

        public Object getParam() {
            return param;
        }

        public int getRemainTimes() {
            return remainTimes;
        }

        public Date getActiveDate() {
            return activeDate;
        }

    }

    public TimerController() {
        super("TimerController" + index++);//内部标识+数
        create();
    }

    public TimerController(int threadnum) {
        super("TimerController" + index++, threadnum);//内部标识+数
        create();
    }

    public TimerController(String name) {
        super(name);
        create();
    }

    public TimerController(String name,int threadnum) {
        super(name,threadnum);
        create();
    }

    /**
     * Clears the handlers first, so timer requests still queued are no longer dispatched by run,
     * then recycles each remaining task's parameter before cancelling the Timer.
     */
    public void destroy(){

    	if (timerRequestMap != null){
    		timerRequestMap.clear();
    	}
    	
    	
    	if (timerMap != null && timerMap.size() > 0){
    		Iterator<Map.Entry<String, TimerController.ControllerTimerTask>> iterator = timerMap.entrySet().iterator();
    		while (iterator.hasNext()) {
    			Map.Entry<String, ControllerTimerTask> ent = iterator.next();
    			ControllerTimerTask bo= ent.getValue();
    			// recycle casts each task's param to TimeTaskLBBean, so every timer still
    			// registered here must have been set with such a parameter.
    			bo.recycle();
    			
    		}
    		timerMap.clear();
    	}
    	// Cancelling the Timer discards all scheduled tasks at once, and a cancelled Timer rejects
    	// later schedule calls with IllegalStateException, so setTimer cannot be used after
    	// destroy.
    	if (timer != null) timer.cancel();
		super.destroy();
    }
    
    /**
     * Counts pending work across both queues, e.g. 2 timer requests plus 3 ordinary messages gives
     * 5.
     */
    public int getMessageQueueSize(){
    	return messageQueue.getMessageSum() + timerMessageQueue.getMessageSum();
    }
    
    public int getTimeMessageQueueSize(){
    	return timerMessageQueue.getMessageSum();
    }
    
    public int getNormalMessageQueueSize(){
    	return messageQueue.getMessageSum();
    }

    /**
     * A duplicate name only logs; the new handler still replaces the old one.
     */
    private void addTimerHandler(String name,TimerHandler handler) {
        synchronized (timerRequestMap) {
            if (timerRequestMap.containsKey(name)) {
                Log.d(TAG,"TimerController内部错误，" + controllerName + "已经有处理[" + name + "]消息的处理器");
            }
            timerRequestMap.put(name,handler);
        }
    }

    private void removeTimerHandler(String name) {
        synchronized (timerRequestMap) {
            timerRequestMap.remove(name);
        }
    }

    private TimerHandler getTimerHandler(String name) {
        TimerHandler handler = null;

        synchronized (timerRequestMap) {
            handler = (TimerHandler)timerRequestMap.get(name);
        }

        return handler;
    }
    
	/**
	 * 
	 * 功能：设置定时器
	 * 参数：milliSeconds：定时器的时间（即经过milliSeconds毫秒后执行）
	 * 参数：times：延时器触发次数，INFINITE：无限次
	 * 参数：param：定时器参数，吧这些参数封装进去，传递到执行序列，到时候直接拿出来用，多任务
	 * 
	 */
    public String setTimer(int milliSeconds,int times,Object param,TimerHandler handler) {
        // Only INFINITE or a positive count is accepted; 0 or -2 throws IllegalArgumentException.
        if ((times != INFINITE) && (times <= 0)) {
            Log.e(TAG,"调用" + getName() + "的setTimer的参数times无效");
            throw new IllegalArgumentException("调用" + getName() + "的setTimer的参数times无效");
        }
        
        String timerID = getNewTimerID(); // 获取timerID
        ControllerTimerTask timerTask = new ControllerTimerTask(timerID,times,param); // 根据timerID,次数和参数，新建一个任务;
        
        // The handler is registered before scheduling so that even a zero-delay first firing finds
        // it in postTimerRequest instead of being dropped.
        addTimerHandler(timerID,handler); //  以timerID作为key的handler加入
        addTimerKey(timerID,timerTask);//以timerID作为key的TIMERTASK加入
        
        // A count of 1 uses a one-shot schedule; any other count repeats with fixed delay, using
        // milliSeconds as both first delay and period, so 500 with times 3 fires at about 500,
        // 1000 and 1500 ms; java.util.Timer rejects a negative delay or a non-positive period.
        if (1 == times) {
            timer.schedule(timerTask,milliSeconds); // 只执行一次，延时时间为milliSeconds毫秒
        } else {
            timer.schedule(timerTask,milliSeconds,milliSeconds); // 第一时间 + 后面循环
        }

        return timerID; // 返回timerID,启动成功后的timerID，今后扫描执行队列！在队列中能找到对应的handler
    }

    /**
     * Removing the handler first makes run skip requests already queued for this ID, and cancel
     * stops further firings; recycle requires param to be a TimeTaskLBBean.
     */
    public void killTimer(String timerID) {
        removeTimerHandler(timerID);

        ControllerTimerTask timerTask = removeTimerKey(timerID);
        if (timerTask != null) {
            timerTask.cancel();
            timerTask.recycle();
        }
    }

    /**
     * On a duplicate ID the existing task is kept and only an error is logged.
     */
    private void addTimerKey(String timerID,ControllerTimerTask task) {
        synchronized (timerMap) {
            if (timerMap.containsKey(timerID)) {
                Log.e(TAG,getName() + "已经有处理[" + timerID + "]时钟消息的处理器");
            } else {
                timerMap.put(timerID,task);
            }
        }
    }

    private ControllerTimerTask removeTimerKey(String timerID) {
        synchronized (timerMap) {
            return (ControllerTimerTask)timerMap.remove(timerID);
        }
    }

    /**
     * Returns the next seed starting at 1; after handing out Integer.MAX_VALUE the seed resets to
     * 0, so the following call returns 1 again.
     */
    private int getIdSeed() {
        synchronized (timerIdLock) {
            int id = timerIDSeed + 1;
            timerIDSeed = id;
            if (Integer.MAX_VALUE == id) timerIDSeed = 0;
            return id;
        }
    }

    /**
     * Builds IDs from the seed, a dash, the current milliseconds and "-timer", and retries with a
     * fresh seed while getExactHandler returns a handler for the candidate.
     */
    private String getNewTimerID() {

        // 创建唯一的队列ID
        int id = getIdSeed();

        while (true) {
            String timeID = new StringBuffer(64).append(id).append("-").append(System.currentTimeMillis())
                    .append("-timer").toString();
            if (getExactHandler(timeID) == null) {
                return timeID;
            }
            id = getIdSeed();
        }
    }

    /**
     * Called on the Timer thread by each firing; the request is dropped once the controller has
     * exited or when the timer's handler is gone, for example after killTimer.
     */
    private void postTimerRequest(TimerRequest request) {

        if (isExit()){
            Log.d(TAG,controllerName + "已经destroy，对象不可用");
            return;
        }
        
        if (this.getTimerHandler(request.getName()) == null) {
            Log.e(TAG,controllerName + "没有消息[" + request.getName() + "]的处理器");
        } else {
            timerMessageQueue.postMessage(request);
            // When the timer queue was empty the worker waits in
            // messageQueue.waitForNormalMessage, so it is notified through the ordinary queue as
            // well.
            messageQueue.notifyMessage();
        }
    }
    
    

    /**
     * Loops until isExit is set: each pass serves one timer request if any are queued, otherwise
     * waits up to 1000 ms for an ordinary message and dispatches it by its class through
     * getHandler; handler exceptions are logged and the loop goes on.
     */
    public void run() {

        while (isExit == false) {
        	//优先timer有消息则先处理
            if (timerMessageQueue.getMessageSum() > 0) {
            	
            	TimerRequest request = (TimerRequest)timerMessageQueue.waitForNormalMessage(1000);
            
                if (request != null) {
                    TimerHandler handler =  getTimerHandler(request.getName());
                    if (handler != null) {
                        try {
                            handler.process(request.getName(),request.getParam());
                        } catch (Exception e) {
                            Log.e(TAG,"控制器[" + getName() + "]的时钟调用请求[" + request.getName() +
                                    "]的处理器[" + handler.toString() + "]时发生异常：" + e.getMessage());
                        }
                    }
                    // A request carrying 0 remaining is the last firing of a counted timer, so its
                    // handler is dropped after the call; with times 3 the requests carry 2, 1 and
                    // 0.
                    if ((request.getRemainTimes() != INFINITE) && (request.getRemainTimes() == 0)) {
                        removeTimerHandler(request.getName());
                    }
                }
            } else {
            	
            	Object request = messageQueue.waitForNormalMessage(1000);
            	
                if (request != null) {
                    CHandler handler = getHandler(request.getClass());

                    if (handler != null) {
                        try {
                            handler.process(request);
                        } catch (Exception e) {
                            Log.e(TAG,"控制器[" + getName() + "]的调用请求[" +
                                    request.getClass().getName() + "]的处理器[" + handler.toString() + 
                                    "]时发生异常：" + e.getMessage());
                        }
                    } else {
                        Log.e(TAG,"控制器[" + getName() + "]的请求[" + request.getClass().getName() +
                                "]没有相应的处理器");
                    }
                }
            }
        }
    }
    
    
    
    

    /**
     * Runs on the Timer's background thread; times is the requested count and remainTimes counts
     * down from it, staying untouched for INFINITE timers.
     */
    private class ControllerTimerTask extends TimerTask {
        private String timerID = "";
        private int times = 0;
        private int remainTimes = 0;
        private Object param    = null;

        public ControllerTimerTask(String timerID,int times,Object param) {
            this.timerID = timerID;
            this.times = times;
            this.param = param;
            remainTimes = times;
        }

        @Override
        public void run() {
            TimerRequest request = null;
            if (times == INFINITE) {
                request = new TimerRequest(timerID,param,INFINITE,new Date());
            } else {
                remainTimes--;
                request = new TimerRequest(timerID,param,remainTimes,new Date());
            }
            postTimerRequest(request);
            // After the last counted firing the task removes its own map entry and cancels itself,
            // so neither killTimer nor destroy will find it to recycle.
            if ((times != INFINITE) && (remainTimes == 0)) {
                removeTimerKey(timerID);
                this.cancel();
            }
        }
        
        /**
         * Nulls the ID and recycles the parameter, which must be a TimeTaskLBBean.
         */
        public void recycle(){
        	timerID =null;
        	((TimeTaskLBBean) param).recycle();
        }
    }
}
