/*
 * Consumer holding two ints that, for each accepted object, passes them with that object cast to
 * ViewScaler to CameraStreamPresenter.notifySizeChanged.
 */
package com.mivilin.rescuesdk.internal;

final class SessionConsumer implements com.annimon.stream.function.Consumer{
    private final int arg$1;
    private final int arg$2;

    private SessionConsumer(int arg$1, int arg$2) {
        this.arg$1 = arg$1;
        this.arg$2 = arg$2;
    }

    public static com.annimon.stream.function.Consumer create(int arg$1, int arg$2) {
        return new SessionConsumer(arg$1, arg$2);
    }

    @Override
    public final void accept(Object arg$1) {
        // The cast throws ClassCastException for anything that is not a ViewScaler.
        CameraStreamPresenter.notifySizeChanged(this.arg$1, this.arg$2,
                (ViewScaler) arg$1);
    }
}
