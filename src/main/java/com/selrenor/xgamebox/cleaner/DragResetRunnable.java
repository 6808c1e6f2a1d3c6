/*
 * Runs a second after a drop into the target to unblock the ball, redraw it and restore its saved
 * position.
 */
package com.selrenor.xgamebox.cleaner;

final class DragResetRunnable implements Runnable {
	final DragFloatView owner;

	DragResetRunnable(DragFloatView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.busy = false;
		owner.updateProgressIcon();
		owner.applyLayoutPosition();
		FloatWindowManager.getInstance().onDragEnd();
	}
}
