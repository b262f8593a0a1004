/*
 * Provides three shared static dispatch targets: a cached thread pool for background work, a
 * main-thread executor backed by a Handler on the main Looper, and one Timer for delays.
 * runInBackgroundDelayed chains two of them. The Timer's single thread waits out the delay, then
 * hands the task to the pool, so a slow task does not hold up later timers. Main-thread work runs
 * inline when the caller is already on the main thread and is posted to the main queue otherwise.
 */
package com.smart.scan.library.thread;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Action 任务执行器
 */
public class TaskExecutor {

   private static class MainThreadExecutor implements Executor {
      private Handler handler = new Handler(Looper.getMainLooper());

      public void executeDelayed(@NonNull Runnable command, long delayMillis) {
         // Negative delays are clamped to zero, so they post right away.
         if (delayMillis < 0L) {
            delayMillis = 0;
         }

         if (handler != null) {
            handler.postDelayed(command, delayMillis);
         }
      }

      @Override
      public void execute(@NonNull Runnable command) {
         // On the main thread the command finishes before execute returns, ahead of messages
         // already queued. Off it, the command waits its turn in the queue.
         if (Looper.getMainLooper() == Looper.myLooper()) {
            command.run();
         } else {
            handler.post(command);
         }
      }
   }

   /**
    * 后台线程池
    */
   public static final ExecutorService cachedPool = Executors.newCachedThreadPool();

   /**
    * 主线程执行器
    */
   public static final Executor mainExecutor = new MainThreadExecutor();

   /**
    * 定时器
    */
   public static final Timer timer = new Timer();

   public static void runInBackgroundDelayed(final Runnable task, long delayMillis) {
      // A negative delay makes Timer.schedule throw IllegalArgumentException in the caller's
      // thread.
      timer.schedule(new TimerTask() {
         @Override
         public void run() {
            cachedPool.execute(task);
         }
      }, delayMillis);
   }

   public static void runInBackground(Runnable runnable) {
      cachedPool.execute(runnable);
   }

   /**
    * 在主线程中执行{@code runnable}。如果运行在主线程中，{@code runnable}在调用线程中直接执行；
    * 否则，它将post到主线程的消息队列，并等待它执行到。
    *
    * @param runnable 待执行的runnable
    */
   public static void runOnMain(Runnable runnable) {
      mainExecutor.execute(runnable);
   }

   public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
      if (mainExecutor instanceof MainThreadExecutor) {
         MainThreadExecutor mainThreadExecutor = (MainThreadExecutor) mainExecutor;
         // executeDelayed always posts, even with zero delay on the main thread, unlike runOnMain,
         // which may run inline.
         mainThreadExecutor.executeDelayed(runnable, delayMillis);
      }
   }
}
