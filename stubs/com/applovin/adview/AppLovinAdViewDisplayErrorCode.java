package com.applovin.adview;

/** Stand-in for the AppLovin SDK. */
public enum AppLovinAdViewDisplayErrorCode {
}
