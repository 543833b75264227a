package com.prirero.android.ui.player;

import androidx.lifecycle.Lifecycle;

import o.EventObserver;
import o.ObserverSource;

/**
 * Forwards ON_START to {@link PlayerFragment#onActivityStarted()}, at most once per tracker.
 */
public class PlayerFragment_LifecycleAdapter implements EventObserver {

	/**
	 * Forwarded to only after the tracker bit check in onStateChanged.
	 */
	private PlayerFragment fragment;

	PlayerFragment_LifecycleAdapter(final PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onStateChanged(final Lifecycle.Event event, final boolean onAny,
									 final ObserverSource.Tracker tracker) {
		boolean isTrackerPresent = tracker != null;

		// Catch-all callbacks are ignored; only the specific ON_START event reaches the fragment.
		if (onAny) {
			return;
		}

		switch (event) {
			case ON_START:
				// Without a tracker nothing is recorded, so every ON_START calls the fragment.
				if (isTrackerPresent) {
					// bit 1 marks that the method was already called for this tracker
					Integer calls = tracker.calledMethods.get("onActivityStarted");
					int mask = calls != null ? calls : 0;
					boolean wasCalled = (mask & 1) != 0;
					// The bit is stored before the check, so any later ON_START for this tracker
					// returns early.
					tracker.calledMethods.put("onActivityStarted", mask | 1);
					if (wasCalled) {
						return;
					}
				}
				fragment.onActivityStarted();
				break;
		}
	}
}
