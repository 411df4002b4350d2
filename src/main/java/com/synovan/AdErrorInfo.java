package com.synovan;

/**
 * The detail of an ad error that an AdException carries.
 */
public class AdErrorInfo {
}
