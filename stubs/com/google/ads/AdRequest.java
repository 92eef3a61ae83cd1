package com.google.ads;

/** Stand-in for AdMob's ad request: it carries nothing. */
public class AdRequest {
}
