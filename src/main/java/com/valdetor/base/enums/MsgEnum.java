/*
 * The three ad events are what the video views send through their holder's sendAdMsg. Because load
 * steps travel by ordinal, inserting or reordering constants changes the numbers the handler
 * receives.
 */
package com.valdetor.base.enums;

/**
 * The steps of a video load, sent to the handler by ordinal, and the ad events a shown ad reports.
 */
public enum MsgEnum {
    MSG_ID_VIDEO_START,
    MSG_ID_VIDEO_VAST_START,
    MSG_ID_VIDEO_DOWNLOAD_START,
    MSG_ID_VIDEO_PRELOAD_SUCCESS,
    MSG_ID_VIDEO_PRELOAD_FAILED,
    MSG_ID_NATIVE_VIDEO_SUCCESS,
    MSG_ID_NATIVE_VIDEO_FAILED,
    MSG_ID_AD_IMPRESSION,
    MSG_ID_AD_CLICKED,
    MSG_ID_AD_CLOSED
}
