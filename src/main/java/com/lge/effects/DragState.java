/*
 * Drag states passed with each touch update to steer the particle effects.
 */
package com.lge.effects;

enum DragState {
	NONE, UNLOCK, CANCEL
}
