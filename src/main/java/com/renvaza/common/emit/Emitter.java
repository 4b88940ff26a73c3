/*
 * Keeps a list of listeners for each event name and calls each one with the arguments passed to
 * emit. on and once register listeners, off removes them, and emit calls them in turn. A
 * concurrent map holds one concurrent queue per event, so threads can register, remove and emit at
 * the same time. once wraps the listener in an OnceListener that unregisters itself before it
 * delegates. off(event, listener) matches either the listener itself or such a wrapper. Each
 * mutator returns this, so calls can be chained.
 */
package com.renvaza.common.emit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

/**
 * 基于Emitter的监听器
 * EventEmitter support separate listener for some event. Making sure concurrent safe.
 */
public class Emitter {

    /**
     * 事件监听器
     */
    public interface Listener {
        void call(Object... args);
    }

    //保存监听人的集合
    private ConcurrentMap<String, ConcurrentLinkedQueue<Listener>> listeners=new ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>>();

    //触发事件
    public Emitter emit(String event, Object... args){
        //通过event得到对应的的ConcurrentLinkedQueue<Listener>
        ConcurrentLinkedQueue<Listener> listenerQueue=listeners.get(event);
        // With no queue for the event, emit does nothing instead of throwing.
        if(listenerQueue!=null){
            //循环通知所有的处理者去处理这个事件
            for(Listener listener:listenerQueue){
                listener.call(args);
            }
        }
        return this;//返回自己，实现链式调用
    }

    //判断是否有这个事件的监听者
    public boolean hasListeners(String event) {
        ConcurrentLinkedQueue<Listener> eventListeners = listeners.get(event);
        // A queue stays mapped after off(event, listener) removes its last entry, so an empty
        // queue must also count as no listeners.
        return eventListeners != null && !eventListeners.isEmpty();
    }

    //获得指定事件的监听人
    public List<Listener> listeners(String event) {
        ConcurrentLinkedQueue eventListeners = listeners.get(event);
        // The caller gets a copy and cannot change the registrations through it; an unknown event
        // gives an empty list.
        return eventListeners != null
                ? new ArrayList(eventListeners)
                : new ArrayList(0);
    }

    //取消监听者
    public Emitter off() {
        listeners.clear();
        return this;
    }

    //根据事件取消
    public Emitter off(String event) {
        // This drops the whole queue for the event, including once wrappers.
        listeners.remove(event);
        return this;
    }

    //判断是否是同一个监听者
    private static boolean isSameListener(Listener listener, Listener that) {
        // The queue holds the OnceListener wrapper rather than the original, so this lets
        // off(event, original) remove a listener that was registered with once.
        return listener.equals(that)
                || (that instanceof OnceListener  && listener.equals((((OnceListener) that)).listener));
    }


    //移除指定事件的指定监听者
    public Emitter off(String event, Listener listener) {
        ConcurrentLinkedQueue<Listener> eventListeners = listeners.get(event);
        if (eventListeners != null) {
            Iterator<Listener> iterator = eventListeners.iterator();
            // Only the first match is removed, so a listener added twice for one event needs two
            // off calls.
            while (iterator.hasNext()) {
                Listener next = iterator.next();
                if (isSameListener(listener, next)) {
                    iterator.remove();
                    break;
                }
            }
        }
        return this;
    }


    //注册事件
    public Emitter on(String event, Listener listener) {
        ConcurrentLinkedQueue<Listener> eventListeners = listeners.get(event);
        // If two threads register the first listener for an event at once, putIfAbsent keeps one
        // queue. The thread that loses gets the winner's queue back and adds to it, so no listener
        // is lost.
        if (eventListeners == null) {
            ConcurrentLinkedQueue<Listener> newEventListeners = new ConcurrentLinkedQueue<Listener>();
            // 原子的
            eventListeners = listeners.putIfAbsent(event, newEventListeners);
            if (eventListeners == null) {//put返回为空，说明是新加的
                eventListeners = newEventListeners;
            }
        }
        // Duplicates are not filtered, so a listener added twice is called twice on each emit.
        eventListeners.add(listener);
        return this;
    }

    public Emitter once(String event, Listener listener) {
        return on(event, new OnceListener(event, listener));
    }

    //Once Listener是only once，这里是一个内部类型listener，只监听一次
    private class OnceListener implements Listener {

        public final Listener listener;
        public final String eventName;

        public OnceListener(String eventName, Listener listener) {
            this.eventName = eventName;
            this.listener = listener;
        }

        public void call(Object... args) {
            //执行事件的时候，先移除自己
            off(eventName, this);
            listener.call(args);
        }
    }

}
