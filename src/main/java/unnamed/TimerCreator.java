/*
 * Parcelable creator for Timer. It rebuilds a Timer from a parcel through the two-argument
 * constructor, with null as the second argument.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import app.manager.timer.Timer;

public class TimerCreator implements Parcelable.Creator<Timer> {

    @Override
    public Timer createFromParcel(Parcel source) {
        return new Timer(source, null);
    }

    @Override
    public Timer[] newArray(int size) {
        return new Timer[size];
    }
}
