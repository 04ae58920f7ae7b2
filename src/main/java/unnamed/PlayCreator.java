/*
 * Parcelable creator for Play. It rebuilds a Play from a parcel through the two-argument
 * constructor, with null as the second argument.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import app.manager.player.Play;

public class PlayCreator implements Parcelable.Creator<Play> {

    @Override
    public Play createFromParcel(Parcel in) {
        return new Play(in, null);
    }

    @Override
    public Play[] newArray(int size) {
        return new Play[size];
    }
}
