package com.elvator.tpstate.helper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
