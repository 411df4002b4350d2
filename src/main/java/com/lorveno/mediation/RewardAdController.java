/*
 * Runs one load, ready check or show request for a reward ad slot by walking the slot's configured
 * network list until one network engine takes it. operate checks the listeners and config, starts
 * a new session on load, clears AdInfoCenter, reports the request, and then hands off to
 * operateFlow at position 0. operateFlow maps each position to a list entry, which learning mode
 * reorders, and builds an engine with wrapper callbacks. It moves to the next position on an empty
 * or unknown network name, an exception, a not-ready result or a later load error. Every call to a
 * caller's listener is posted to the main looper.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.lorveno.mediation.AdRequestBase.ActionType;

import java.util.List;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.DspType;

@LocalLogTag("RewardAdController")
public final class RewardAdController {

  /**
   * Static and overwritten on every pass of operateFlow that has a show listener, so the show
   * callbacks of any engine forward to the listener from the latest such call, not to the one
   * passed when that engine was built.
   */
  static AdShowListener tempShowListener;

  /**
   * Synchronized on the class, so two operate calls never run their checks and hand-off at the
   * same time. The checks run in order: config, slot, non-empty network list, enabled. The first
   * failure goes through callbackError and returns false. Only the disabled-slot case passes the
   * learning flag and list size, so only it can save the learn index. ACTION_ISREADY needs neither
   * listener.
   */
  public static synchronized boolean operate(final Context context, final String adUnitId,
      AdLoadListener adListener, AdShowListener adShowListener, AdRequestBase.ActionType operate) {
    switch (operate) {
      case ACTION_LOAD:
        // Each load starts a new session: the stored one is reset and a fresh id from SdkInfo is
        // saved under adUnitId + "_session".
        SlotCounter.resetSession(context, adUnitId);
        String session = SdkInfo.newSessionId();
        SlotCounter.putString(context, adUnitId + "_session", session);
        if (adListener == null) {
          throw new NullPointerException("adLoadListener is null");
        }
        break;
      case ACTION_SHOW:
        if (adShowListener == null) {
          throw new NullPointerException("adShowListener is null");
        }
        break;
    }

    final AdConfig adConfig = ConfigManager.getConfig();
    if (adConfig == null) {
      callbackError(adUnitId, "no config", "OperateAd ad config is null!",
          false, 0, adListener, adShowListener);
      return false;
    }
    AdConfig.SlotConfig adUnit = adConfig.getSlot(adUnitId);
    if (adUnit == null) {
      callbackError(adUnitId, "slot config not found","OperateAd ad config adUnitId is null!",
          false, 0, adListener, adShowListener);
      return false;
    }
    final List<AdConfig.DspConfig> dspList = adUnit.getDspConfigs();
    if (dspList.isEmpty()) {
      callbackError(adUnitId, "no sequence flow", "OperateAd ad config sequence flow is empty!",
          false, 0, adListener, adShowListener);
      return false;
    }

    if (!adUnit.isEnabled()) {
      callbackError(adUnitId, "slot not enable", "OperateAd adUnitId is not enable adUnitId:",
          adConfig.isLearning(), dspList.size(), adListener, adShowListener);
      return false;
    }
    // The per-request info in the AdInfoCenter singleton is cleared for every operation that
    // passes the checks, not only for loads.
    AdInfoCenter adInfoCenter = AdInfoCenter.getInstance();
    adInfoCenter.currentInfo.clear();
    adInfoCenter.reportedInfo.clear();

    // Only loads and ready checks send a dev request report; a show leaves reportID empty and
    // skips it.
    String reportID = "";
    switch (operate) {
      case ACTION_LOAD:
        reportID = "ares_dev_request";
        break;
      case ACTION_ISREADY:
        reportID = "ares_dev_ready";
        break;
    }
    if (!StringUtil.isEmpty(reportID)) {
      AdEventReporter.reportDevRequest(reportID,
          adUnitId, "reward", SlotCounter.getSession(context, adUnitId));
    }
    return operateFlow(context, adUnit, 0, operate, adListener, adShowListener);
  }

  /**
   * Posts onError to each non-null listener on the main looper, so callers hear of the failure
   * after operate has already returned false. In learning mode it also passes the current learn
   * index and the count to SlotCounter.saveLearnIndex, the same call a successful load makes.
   */
  private static void callbackError(final String adUnitId, final String error, String msg, boolean learning, final int count, final AdLoadListener adLoadListener, final AdShowListener adShowListener) {
    LocalLog.e("Action Error callback " + msg + " adUnitId:" + adUnitId);
    if (adLoadListener != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          adLoadListener.onError(adUnitId, error);
        }
      });
    }
    if (adShowListener != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          adShowListener.onError(adUnitId, error);
        }
      });
    }
    if (learning) {
      SlotCounter.saveLearnIndex(adUnitId,
          SlotCounter.getLearnIndex(adUnitId), count);
    }
  }

  /**
   * flow is a position in the walk, not a list index. It is advanced with continue when the
   * network name is empty or unknown or the engine throws. Returns true as soon as a load is
   * started or a ready engine is found. Returns false once flow leaves the list range, after
   * callbackError. Load error callbacks re-enter at the next position, and not-ready ISREADY and
   * SHOW results recurse.
   */
  static boolean operateFlow(final Context context, final AdConfig.SlotConfig adUnit,
      int flow, ActionType operate, final AdLoadListener adLoadListener,
      final AdShowListener adShowListener) {
    while (true) {
      LocalLog.d("load adUnitID: " + adUnit.getAdUnitId() + "     index:" + flow + "      do " + operate.name());
      final String adUnitId = adUnit.getAdUnitId();
      List<AdConfig.DspConfig> dspList = adUnit.getDspConfigs();
      // Config is re-read on every pass, including passes re-entered from load error callbacks; if
      // it is null the walk stops with false and no listener is told.
      AdConfig adConfig = ConfigManager.getConfig();
      if (adConfig == null) {
        return false;
      }
      boolean learning = adConfig.isLearning();
      final int adLoadCount = dspList.size();
      // When flow reaches the list size every position has been tried, so the else branch reports
      // "flow no ad filled".
      if (0 <= flow && flow < adLoadCount) {
        // In learning mode the stored learn index decides which flow entry is requested
        int realIndex;
        if (learning) {
          int needLearnFlowIndex;
          if (operate == ActionType.ACTION_LOAD) {
            needLearnFlowIndex = SlotCounter.getLearnIndex(adUnitId);
          } else {
            // Ready checks and shows use the index saved under adUnitId + "_load", or 0 if it is
            // absent, instead of the learn index.
            needLearnFlowIndex = SlotCounter.getInt(SlotCounter.getStore(), adUnitId + "_load", 0);
          }
          // A learn index stored for a longer flow list starts the walk at flow 0.
          if (needLearnFlowIndex >= adLoadCount) {
            needLearnFlowIndex = 0;
          }
          LocalLog.d("Learn model index: " + needLearnFlowIndex + "   operate:" + operate.toString() + "     realIndex: " + flow);
          // Position 0 goes to the learned entry, and the entries before it shift up one. Example
          // with 3 entries and learn index 2: flows 0, 1, 2 map to entries 2, 0, 1. With learn
          // index 0 the order is unchanged.
          if (flow >= adLoadCount) {
            LocalLog.d("Learn model realIndex >= flowSize:      learnIndex: " + 0);
            realIndex = 0;
          } else if (flow == 0) {
            LocalLog.d("Learn model realIndex == 0      learnIndex: " + needLearnFlowIndex);
            realIndex = needLearnFlowIndex;
          } else if (flow <= needLearnFlowIndex) {
            realIndex = flow - 1;
            LocalLog.d("Learn model realIndex <= needLearnFlowIndex      learnIndex: " + realIndex);
          } else {
            LocalLog.d("Learn model realIndex > needLearnFlowIndex      learnIndex: " + flow);
            realIndex = flow;
          }
          LocalLog.d("Learn model " + adUnit.getAdUnitId() + "   request  index:" + realIndex);
        } else {
          LocalLog.d("Normal model " + adUnit.getAdUnitId() + "   request  index:" + flow);
          realIndex = flow;
        }
        AdConfig.DspConfig dspConfig = dspList.get(realIndex);
        String dspName = dspConfig.getDspName();
        if (TextUtils.isEmpty(dspName)) {
          logError(adUnitId, "netWork name is empty", "OperateAdByEngine flow netWork is empyt adUnitId:" + adUnitId + " flow:" + realIndex);
          flow += 1;
          continue;
        }
        // Only a non-null show listener replaces the static one, so a load or ready pass without
        // one keeps the listener from the last show.
        if (adShowListener != null) {
          tempShowListener = adShowListener;
        }
        AdRequestBase adRequestEngine = null;
        // The position is captured, not realIndex, so a load error resumes the walk in the same
        // learned order.
        final int currentFlow = flow;
        AdLoadListener loadCallback =
            new AdLoadListener() {
              // Reports the fill, forwards onLoad on the main looper and, in learning mode, saves
              // the learn index with the list size; nothing further is tried after a fill.
              @Override
              public void onLoad(final String adUnitId) {
                LocalLog.d("RewardAdController AD_USER_FILL");
                AdEventReporter.reportDevRequest("ares_dev_fill", adUnitId, "reward", SlotCounter.getSession(context, adUnitId));
                if (adLoadListener != null) {
                  new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                      adLoadListener.onLoad(adUnitId);
                    }
                  });
                }
                if (tempShowListener != null) {
                  LocalLog.d("RewardAdController onLoaded adTempShowListener != null");
                }
                if (learning) {
                  SlotCounter.saveLearnIndex(adUnitId,
                      SlotCounter.getLearnIndex(adUnitId), adLoadCount);
                }
              }

              // A failed load always goes on with ACTION_LOAD at the next position, whatever
              // operation built this engine. When positions run out, that call ends in
              // callbackError, which tells the load listener.
              @Override
              public void onError(final String adUnitId, final String error) {
                operateFlow(context, adUnit, currentFlow + 1,
                    ActionType.ACTION_LOAD, adLoadListener, adShowListener);
                LocalLog.d("RewardAdController AD_USER_FAIL");
                if (tempShowListener != null) {
                  LocalLog.d("RewardAdController onError adTempShowListener != null");
                }
              }
            };
            // The posted runnables read tempShowListener when they run, not when posted.
            // Impression, finish and click send a dev report before forwarding, and finish and
            // error reset the session.
            AdShowListener showCallback = new AdShowListener() {
              @Override
              public void onStart(final String adUnitId) {
                AdEventReporter.reportDevRequest("ares_dev_impression", adUnitId, "reward", SlotCounter.getSession(context, adUnitId));
                LocalLog.d("RewardAdController AD_USER_START");
                if (tempShowListener != null) {
                  new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                      tempShowListener.onStart(adUnitId);
                    }
                  });
                }
              }

              @Override
              public void onFinish(final String adUnitId, final boolean isCompletion) {
                LocalLog.d("RewardAdController AD_USER_FINISH");
                AdEventReporter.reportDevRequest("ares_dev_finish", adUnitId, "reward", SlotCounter.getSession(context, adUnitId));
                SlotCounter.resetSession(context, adUnitId);
                if (tempShowListener != null) {
                  new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                      tempShowListener.onFinish(adUnitId, isCompletion);
                    }
                  });
                }
              }

              @Override
              public void onError(final String adUnitId, final String error) {
                // Show errors end the session and are forwarded like the other show events.
                LocalLog.d("RewardAdController AD_USER_SHOW_ERROR");
                SlotCounter.resetSession(context, adUnitId);
                if (tempShowListener != null) {
                  new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                      tempShowListener.onError(adUnitId, error);
                    }
                  });
                }
              }

              @Override
              public void onClick(final String adUnitId) {
                AdEventReporter.reportDevRequest("ares_dev_click", adUnitId, "reward", SlotCounter.getSession(context, adUnitId));
                LocalLog.d("RewardAdController AD_USER_CLICK");
                if (tempShowListener != null) {
                  new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                      tempShowListener.onClick(adUnitId);
                    }
                  });
                }
              }
            };

        // Only a DspType.ZYT_REWARD name yields an engine; any other name leaves it null and the
        // entry is skipped below.
        if (DspType.ZYT_REWARD.toString().equals(dspName)) {
          adRequestEngine = new RewardAdEngine(context, dspConfig, loadCallback, showCallback);
        }

        if (tempShowListener != null) {
          LocalLog.d("RewardAdController  return rewardAdEngine adTempShowListener != null");
        }
        LocalLog.d("OperateAdByEngine create Ad Engine adUnitId:" + adUnitId + " netWork Name:" + dspName + "  flow: " + realIndex);
        if (adRequestEngine == null) {
          logError(adUnitId, "unknown netWork name", "OperateAdByEngine flow unknown netWork name adUnitId:" + adUnitId + " flow:" + realIndex);
          flow += 1;
          continue;
        }
        LocalLog.d("OperateAdByEngine Ad Engine start operate, key:" + dspConfig.getKey() + " operate:" + operate.toString() + "  adUnitId:" + adUnitId + " dspName:" + dspName + " flow:" + realIndex);
        try {
          switch (operate) {
            case ACTION_LOAD:
              // Returns true once the engine has been asked, whatever load returned; the outcome
              // arrives later through loadCallback.
              boolean load = adRequestEngine.load(adUnitId, realIndex);
              dspList.size();
              LocalLog.d((load ? "get cache," : "get cache is empty,") + "adUnitId:" + adUnitId + " flow:" + realIndex);
              return true;
            case ACTION_ISREADY:
              // A not-ready engine hands the check to the next position, where a new engine is
              // built for that entry.
              boolean isReady = adRequestEngine.isReady(adUnitId);
              if (isReady) {
                LocalLog.d("isReady true ");
                return true;
              } else {
                return operateFlow(context, adUnit, flow + 1,
                    ActionType.ACTION_ISREADY, adLoadListener, adShowListener);
              }
            case ACTION_SHOW:
              isReady = adRequestEngine.isReady(adUnitId);
              if (isReady) {
                LocalLog.d("isReady true and show ad");
                adRequestEngine.show(adUnitId);
                return true;
              } else {
                LocalLog.d("OperateAdByEngine show ad failed, load next flow  adUnitId:" + adUnitId + " flow:" + flow);
                return operateFlow(context, adUnit, flow + 1,
                    ActionType.ACTION_SHOW, adLoadListener, adShowListener);
              }
            default:
              return false;
          }
        } catch (Exception e) {
            LocalLog.w("OperateAdByEngine operate Ad failed, adUnitId: " + adUnitId + " flow: " + realIndex + " operate: " + operate.toString() + " crash with " + e.getMessage());

            switch (operate) {
              case ACTION_LOAD:
                operate = ActionType.ACTION_LOAD;
                break;
              case ACTION_ISREADY:
                operate = ActionType.ACTION_ISREADY;
                break;
              case ACTION_SHOW:
                operate = ActionType.ACTION_SHOW;
                break;
              default:
                operate = null;
                break;
            }
            // After an engine exception the loop retries with the next position and the same
            // operation.
            flow++;
        }
      } else {
        // Reached once every position has been tried or skipped; in learning mode callbackError
        // also saves the learn index with the list size.
        callbackError(adUnitId, "flow no ad filled", "learning mode OperateAdByEngine flow no ad filled  adUnitId:" + adUnitId, learning, adLoadCount, adLoadListener, adShowListener);
        return false;
      }
    }
  }

  /**
   * Skipped entries are only logged at debug level; no listener is called for them.
   */
  private static void logError(String adUnitId, String error, String msg) {
    LocalLog.d("Action Error callback " + msg + " adUnitId:" + adUnitId);
  }

}
