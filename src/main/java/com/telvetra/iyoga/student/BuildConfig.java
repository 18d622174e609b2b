package com.telvetra.iyoga.student;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
