/*
 * Play time arrives in whole seconds, with the game id as a string.
 */
package cn.evvitra.ad.game.inter;

/** Told, when the game screen closes, how many seconds the game was played. */
public interface EvvitraGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int seconds);
}
