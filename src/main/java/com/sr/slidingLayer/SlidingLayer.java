/*
 * openLayer and closeLayer flip mOpened at once and call onOpen or onClose. They then either
 * animate translationX between the layer's width and 0 or jump there, and onOpened or onClosed
 * fires when that finishes. Only one animator lives at a time: each call cancels the previous one.
 * Cancelling also runs the old end listener, so those listeners check mOpened and report nothing
 * when the state has since been reversed.
 */
package com.sr.slidingLayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 从右侧滑入的详情层。关闭时不可见，打开时滑到原位。
 */
public class SlidingLayer extends FrameLayout {

	private static final int DURATION = 300;

	private boolean mOpened = false;
	private OnInteractListener mOnInteractListener;
	private ObjectAnimator mAnimator;

	public interface OnInteractListener {
		public void onOpen();

		public void onClose();

		public void onOpened();

		public void onClosed();
	}

	public SlidingLayer(Context context) {
		super(context);
		init();
	}

	public SlidingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlidingLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Starts closed. While open it takes every touch, so nothing below it gets clicked.
		setVisibility(INVISIBLE);
		setClickable(true);
	}

	public void setOnInteractListener(OnInteractListener listener) {
		mOnInteractListener = listener;
	}

	public boolean isOpened() {
		return mOpened;
	}

	public void openLayer(boolean smooth) {
		// Calling again in the same state does nothing, so listeners are never told twice.
		if (mOpened) {
			return;
		}
		mOpened = true;
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		setVisibility(VISIBLE);
		if (mOnInteractListener != null) {
			mOnInteractListener.onOpen();
		}
		// A width of 0 means the layer has not been laid out and there is no distance to slide, so
		// it opens at once.
		if (smooth && getWidth() > 0) {
			mAnimator = ObjectAnimator.ofFloat(this, "translationX", getWidth(), 0);
			mAnimator.setDuration(DURATION);
			mAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// A close started meanwhile cancels this animation and takes over.
					if (mOpened) {
						opened();
					}
				}
			});
			mAnimator.start();
		} else {
			setTranslationX(0);
			opened();
		}
	}

	public void closeLayer(boolean smooth) {
		if (!mOpened) {
			return;
		}
		mOpened = false;
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		if (mOnInteractListener != null) {
			mOnInteractListener.onClose();
		}
		if (smooth && getWidth() > 0) {
			// Starts from the current translationX, so a close that interrupts an opening slide
			// continues from where that slide stopped.
			mAnimator = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getWidth());
			mAnimator.setDuration(DURATION);
			mAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if (!mOpened) {
						closed();
					}
				}
			});
			mAnimator.start();
		} else {
			closed();
		}
	}

	private void opened() {
		if (mOnInteractListener != null) {
			mOnInteractListener.onOpened();
		}
	}

	private void closed() {
		setVisibility(INVISIBLE);
		// The hidden layer returns to offset 0, the position an instant open also uses.
		setTranslationX(0);
		if (mOnInteractListener != null) {
			mOnInteractListener.onClosed();
		}
	}
}
