/*
 * Process-wide executor with four fixed threads, created on first use. shutDown stops it and
 * clears the singleton, so the next getInstance builds a new pool.
 */
package com.evreren;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ZThreadPool {
	private ExecutorService executor;
	public static ZThreadPool instance;
	
	public static ZThreadPool getInstance(){
		if(instance == null){
			instance = new ZThreadPool();
			instance.executor = Executors.newFixedThreadPool(4);
		}
		return instance;
	}
	
	public static void shutDown(){
		if(instance != null){
			instance.executor.shutdown();
			instance.executor = null;
			instance = null;
		}
	}
	
	/**
	 * Null commands are ignored. submit keeps a task's exception in its Future, so the exception
	 * is not rethrown here.
	 */
	public void excute(Runnable command){
		if(command != null){
			executor.submit(command);
		}
	}
	
}
