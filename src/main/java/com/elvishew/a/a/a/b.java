package com.elvishew.a.a.a;

/**
 * Built by optimus.LockscreenController for the effect page, which stores it and never reads it.
 */
public class b {
}
