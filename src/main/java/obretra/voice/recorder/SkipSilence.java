/*
 * Wraps a boolean array as a Parcelable so it can travel in a Message or Intent: writeToParcel
 * writes the array and the Parcel constructor reads it back with createBooleanArray, in that
 * order. The array is stored and returned as given, not copied.
 */
package obretra.voice.recorder;

import android.os.Parcel;
import android.os.Parcelable;

public class SkipSilence implements Parcelable
{

	private boolean[] m_data;

	public SkipSilence(boolean[] values) {
		m_data = values;
	}

	public SkipSilence(Parcel in) {
		m_data = in.createBooleanArray();
	}

	public void setValue(boolean[] data) {
		m_data = data;
	}

	public boolean[] getValue() {
		return m_data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeBooleanArray(m_data);
	}

	public static final Parcelable.Creator<SkipSilence> CREATOR = new Parcelable.Creator<SkipSilence>() {
		public SkipSilence createFromParcel(Parcel in) {
			return new SkipSilence(in);
		}

		public SkipSilence[] newArray(int size) {
			return new SkipSilence[size];
		}
	};
}
