package com.elvishew.a.b;

/**
 * Built by optimus.LockscreenController for the effect page, which stores it and never reads it.
 */
public class a {
}
