/*
 * Creates image-loading executors that share one thread factory. Threads are named ImageLoader #1,
 * #2 and so on from a single counter shared by all pools, and run at minimum priority.
 */
package com.lorveno.mediation;

import android.annotation.SuppressLint;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("NewApi")
public final class ThreadPools {
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger counter = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "ImageLoader #" + counter.getAndIncrement());
			thread.setPriority(Thread.MIN_PRIORITY);
			return thread;
		}
	};
	
	/**
	 * These queues are static, so every executor from newFastExecutor uses the same queue, and
	 * likewise for newSlowExecutor.
	 */
	private static final BlockingQueue<Runnable> fastQueue = new LinkedBlockingQueue<Runnable>(1024);
	private static final BlockingQueue<Runnable> slowQueue = new LinkedBlockingQueue<Runnable>(1024);
	
	public static ThreadPoolExecutor newFastExecutor() {
		// Core size 2, maximum 5, and extra threads end after 60 idle seconds. Because the queue
		// is bounded, threads beyond the core start only once 1024 tasks are waiting.
		return new ThreadPoolExecutor(2, 5, 60, TimeUnit.SECONDS, fastQueue, threadFactory);
	}
	
	public static ThreadPoolExecutor newSlowExecutor() {
		return new ThreadPoolExecutor(3, 5, 60, TimeUnit.SECONDS, slowQueue, threadFactory);
	}
}
