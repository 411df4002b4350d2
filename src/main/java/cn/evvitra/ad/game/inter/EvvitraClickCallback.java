/*
 * Two hooks for the host; onClick passes the tapped click view itself.
 */
package cn.evvitra.ad.game.inter;

/**
 * The host's closed loop on the game screen: told when a game page has started, and when the user taps
 * the host's click view that a tap on the played game brings up.
 */
public interface EvvitraClickCallback {
    void onGameStart();

    void onClick(android.view.View clickView);
}
