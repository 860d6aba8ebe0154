package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Dispatches key and motion events to a view held weakly, doing nothing once it has been
 * collected.
 */
public final class ViewEventInjector implements ViewRef {

    private final WeakReference<View> view;


    public ViewEventInjector( WeakReference<View> view ) {
        this.view = view;
    }

    @Override
    public final void onResolutionChanged( int actionDown, int width ) {
        View view = this.view.get();
        if( view != null ) {
            // Passes its arguments on as KeyEvent(action, code).
            view.dispatchKeyEvent( new KeyEvent( actionDown, width ) );
        }
    }

    @TargetApi( Build.VERSION_CODES.HONEYCOMB_MR1 )
    @Override
    public final void onFrameStats( long downTime, long eventTime, int action, int width, int height ) {
        View view = this.view.get();
        if( view != null ) {
            // The last argument, metaState, is always 0.
            view.dispatchGenericMotionEvent( MotionEvent.obtain( downTime, eventTime, action, width, height, 0 ) );
        }
    }

    @Override
    public final WeakReference<View> getView() {
        return this.view;
    }

    @Override
    public final void setViewListener( ViewListener listener ) {
        View view = this.view.get();
        if( view != null ) {
            listener.onViewChanged( view );
        }
    }

    /**
     * Equal when the referents are equal. Two cleared references also count as equal.
     */
    @Override
    public final boolean equals( Object o ) {
        if( this == o ) {
            return true;
        } else if( o == null || getClass() != o.getClass() ) {
            return false;
        }

        ViewEventInjector that = (ViewEventInjector) o;

        if( this.view == that.view ) {
            return true;
        } else if( that.view == null || this.view == null ) {
            return false;
        } else if( this.view.getClass() != that.view.getClass() ) {
            return false;
        }

        View otherView = that.view.get();
        View thisView = this.view.get();
        return !( thisView != null ? !thisView.equals( otherView ) : otherView != null );

    }

    @Override
    public final int hashCode() {
        // Changes to 0 once the view is collected, so it should not be kept as a hash key.
        return this.view != null ? ( this.view.get() != null ? this.view.get().hashCode() : 0 ) : 0;
    }
}
