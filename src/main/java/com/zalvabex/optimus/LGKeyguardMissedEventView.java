/*
 * Gives the shared KeyguardMissedEventView fixed resources: each override returns a drawable or
 * layout ID for missed calls, messages, broadcasts and their list items, and the three
 * constructors pass their arguments straight to the base class unchanged.
 */
package com.zalvabex.optimus;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvabex.common.KeyguardMissedEventView;

public class LGKeyguardMissedEventView extends KeyguardMissedEventView {
	
	public LGKeyguardMissedEventView(Context context) {
		super(context);
	}
	
	public LGKeyguardMissedEventView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LGKeyguardMissedEventView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected int getMissedCallIcon() {
		return R.drawable.lg_ic_missed_call;
	}
	
	@Override
	protected int getMissedMmsIcon() {
		return R.drawable.lg_ic_msg;
	}
	
	@Override
	protected int getBroadcastIcon() {
		return R.drawable.lg_ic_broadcast;
	}
	
	@Override
	protected int getBroadcastItemLayout() {
		return R.layout.lg_broadcast_item;
	}
	
	@Override
	protected int getEventItemLayout() {
		return R.layout.lg_event_item;
	}
}
