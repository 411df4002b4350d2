/*
 * Base for reward ad managers, holding the placement, request and slot ids, a main-looper handler,
 * and a static placement-to-engine map that every manager reads and writes through its put, find
 * and remove methods. A per-manager timer can run LimitTimerTask, which reports a load timeout for
 * an engine that has not become ready and then cancels that timer.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dotc.ll.LocalLog;
import com.synovan.ad.RewardShowListener;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import mobi.melvono.base.ComponentHolder;

public abstract class RewardAdManager
{
  protected String slotId;
  int count;
  public String placementId;
  public String requestId;
  /**
   * No-op listener with every callback empty, for places that need a non-null RewardShowListener.
   */
  protected static final RewardShowListener emptyListener = new RewardShowListener() {

    public void onADClick(String placementId)
    {

    }

    public void onADFinish(String placementId, boolean completeView)
    {

    }

    public void onADShow(String placementId)
    {

    }
  };

  protected Handler mainHandler = new Handler(Looper.getMainLooper());
  private HashMap<String, RewardShowListener> listeners = new HashMap<>();
  Context context  = ComponentHolder.getContext();

  /**
   * Static and created by the first manager only, so every manager looks up the same engines.
   */
  private static HashMap<String,AdRequestBase> engineMap;
  /**
   * Stays null until the first putEngine, so before then findEngine returns null and removeEngine
   * does nothing.
   */
  private static HashMap<String,AdRequestBase> engines;

  public RewardAdManager(){
    if (engineMap == null) {
      engineMap = new HashMap<>();
    }
  }

  /**
   * After this call engines and engineMap are the same map, so lookups see every engine put.
   */
  public final synchronized void putEngine(String placementId, AdRequestBase engine) {
    engineMap.put(placementId, engine);
    if (engines == null) {
      engines = new HashMap<>();
    }
    engines = engineMap;
  }

  public final void setIds(String placementId, String requestId, String slotId) {
    this.placementId = placementId;
    this.requestId = requestId;
    this.slotId = slotId;
  }

  /**
   * Removes the engine from the shared map, which drops it for every other manager too; the result
   * is false in every case.
   */
  public final synchronized boolean removeEngine(String placementId) {
    if (engines != null) {
      engines.remove(placementId);
    }
    return false;
  }

  public final synchronized AdRequestBase findEngine(String placementId) {
    if (engines == null) {
      return null;
    }
    LocalLog.d("RewardAdManager findEngineByPlacementId:   placementId:" + placementId + " size:" + engines.size());
    return engines.get(placementId);
  }

  public Timer timer;

  // Reports a load timeout to the engine's listener once the limit time has passed
  static final class LimitTimerTask extends TimerTask
  {
    final String placementId;
    final RewardAdManager manager;

    LimitTimerTask(RewardAdManager manager, String placementId)
    {
      this.manager = manager;
      this.placementId = placementId;
    }

    /**
     * ready is set before the error is posted, so a second run for the same placement finds the
     * engine ready and posts nothing. The error goes to engine.loadListener with the engine's
     * slotId. The timer is cancelled and cleared at the end in every case, so the task fires at
     * most once per timer.
     */
    @Override
    public void run()
    {
      LocalLog.d("RewardAdManager limtTime execute");
        final AdRequestBase engine = this.manager.findEngine(this.placementId);
        String msg = "RewardAdManager callback no overTime:";
        if ((engine != null) && (!engine.ready))
        {
          LocalLog.d(" engine.mIsOverLimitTime = true");
          engine.ready = true;
          if (engine.loadListener != null)
          {
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
              public void run()
              {
                engine.loadListener.onError(engine.slotId, "Limit Time over");
              }
            });
            msg = "RewardAdManager onError  -:Limit Time over";
          }
          else
          {
            msg  = "RewardAdManager engine == null";
          }
        }
        LocalLog.d(msg);
        if (this.manager.timer != null)
        {
          this.manager.timer.cancel();
          this.manager.timer = null;
        }
    }
  }

}
